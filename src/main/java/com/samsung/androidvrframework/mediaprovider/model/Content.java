/*
 * Abstract base of the content models, holding what they share: display name, position index,
 * loaded flag, numeric id and a DecodeUtils cancel listener. The subclasses here override
 * getClassz to return their own simple class name, which acts as a string type tag.
 */
package com.samsung.androidvrframework.mediaprovider.model;

import com.samsung.androidvrframework.utils.DecodeUtils;

public abstract class Content {

    private String displayName;

    private int index;

    private boolean loaded;

    private long id;

    private DecodeUtils.CancelListener cancelListener;

    public DecodeUtils.CancelListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(DecodeUtils.CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getIndex() {
        return index;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * For example a Video returns "Video" and a Gif returns "Gif", so callers can branch on the
     * type by string.
     */
    public abstract String getClassz();
}
