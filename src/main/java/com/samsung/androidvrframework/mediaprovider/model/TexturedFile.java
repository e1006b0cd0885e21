/*
 * File with pixel width and height, a texture id, a filter id and an orientation, all plain ints
 * that are 0 until set. Image overrides the filterId accessors with its own field.
 */
package com.samsung.androidvrframework.mediaprovider.model;

public class TexturedFile extends File {

    private int width;

    private int height;

    private int textureId;

    private int filterId;

    private int orientation;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getTextureId() {
        return textureId;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public int getFilterId() {
        return this.filterId;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public String getClassz() {
        return TexturedFile.class.getSimpleName();
    }
}
