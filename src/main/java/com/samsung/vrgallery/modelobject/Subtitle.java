/*
 * A File describing one subtitle by display name and index, which always reports itself loaded.
 */
package com.samsung.vrgallery.modelobject;

import com.samsung.androidvrframework.mediaprovider.model.File;

public class Subtitle extends File {
    /**
     * The display name is kept in this class's own field, which the accessors below read and
     * write.
     */
    private String displayName;
    private int index;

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
    @Override
    public String getClassz() {
        return Subtitle.class.getSimpleName();
    }

    @Override
    public boolean isLoaded() {
        return true;
    }
}
