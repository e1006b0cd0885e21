package com.samsung.vrgallery.modelobject;

import com.samsung.androidvrframework.mediaprovider.model.File;

/**
 * Keeps its own index and display name. The getters read these fields, not File's. It always
 * reports loaded.
 */
public class Subtitle extends File {
    private String displayName3;
    private int index3;

    public int getIndex() {
        return index3;
    }

    public void setIndex(int index) {
        index3 = index;
    }

    public String getDisplayName() {
        return displayName3;
    }

    public void setDisplayName(String displayName) {
        displayName3 = displayName;
    }
    @Override
    public String getClassz() {
        return Subtitle.class.getSimpleName();
    }

    @Override
    public boolean isLoaded() {
        return true;
    }
}
