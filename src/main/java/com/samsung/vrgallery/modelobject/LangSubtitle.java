/*
 * Describes one subtitle language choice by file path, display name and index, and reports itself
 * loaded.
 */
package com.samsung.vrgallery.modelobject;

import com.samsung.androidvrframework.mediaprovider.model.Content;

public class LangSubtitle extends Content {
    private String dataPath;
    private String displayName;
    private int index;

    public String getClassz() {
        return LangSubtitle.class.getSimpleName();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    /**
     * Always returns true, whichever fields have been set.
     */
    @Override
    public boolean isLoaded() {
        return true;
    }
}
