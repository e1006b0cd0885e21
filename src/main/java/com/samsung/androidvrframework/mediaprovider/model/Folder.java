/*
 * File that also stores an item count, set by the caller rather than computed from any contents;
 * getClassz returns "Folder".
 */
package com.samsung.androidvrframework.mediaprovider.model;

public class Folder extends File {

    private int itemCount;

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public String getClassz() {
        return Folder.class.getSimpleName();
    }
}
