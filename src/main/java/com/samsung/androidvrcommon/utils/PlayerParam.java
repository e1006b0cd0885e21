package com.samsung.androidvrcommon.utils;

/**
 * Player-mode parameters read from the JSON file vr.gallery.player on external storage.
 */
public class PlayerParam {

    private String url;

    public String getUrl() {
        return url;
    }
}
