package com.samsung.androidvrvideo.utils;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * Looks up the bundled movie clips (res/raw) by name.
 */
public class ResourcesUtils {

    /**
     * Returns 0 when there is no raw resource of that name.
     */
    public static int getResId(String name) {
        Activity activity = UnityPlayer.currentActivity;
        return activity.getResources().getIdentifier(name, "raw", activity.getPackageName());
    }
}
