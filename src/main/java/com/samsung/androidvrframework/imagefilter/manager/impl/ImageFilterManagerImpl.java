/*
 * Keeps each file's filter index as an int in a private shared-preferences file, keyed by file
 * name, with every write applied asynchronously.
 */
package com.samsung.androidvrframework.imagefilter.manager.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.androidvrframework.imagefilter.manager.ImageFilterManager;

public class ImageFilterManagerImpl implements ImageFilterManager {
    private SharedPreferences preferences;

    public ImageFilterManagerImpl(Context context) {
        // MODE_PRIVATE keeps the file private to the app; the application context avoids holding the
        // activity.
        this.preferences = context.getApplicationContext().getSharedPreferences("filter_images.data", Context.MODE_PRIVATE);
    }

    public boolean remove(String filename) {
        boolean isKeyExists = false;
        // -1 marks a missing key, so a stored value of -1 counts as absent and is not removed;
        // true is returned only when a removal was issued.
        if (this.preferences.getInt(String.valueOf(filename), -1) != -1) {
            isKeyExists = true;
            this.preferences.edit().remove(filename).apply();
        }
        return isKeyExists;
    }

    public void put(String filename, int value) {
        this.preferences.edit().putInt(filename, value).apply();
    }

    public int get(String filename) {
        // A file with no stored index reads as 0, unlike the -1 marker used in remove.
        return this.preferences.getInt(String.valueOf(filename), 0);
    }
}
