/*
 * A plain holder with no logic: each of the four ints stays 0 until its setter runs. Setters
 * neither check nor convert, so units and ranges are whatever the filling code uses.
 */
package com.samsung.androidvrcommon.utils;

/**
 * Size, rotation and duration of a video clip, as read by Utils.getVideoClipInfo.
 */
public class ClipInfo {

    private int width;
    private int height;
    private int orientation;
    private int duration;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
