/*
 * Lazily creates one shared filter-index store, bound to the current Unity activity, and returns
 * that same instance on every later call.
 */
package com.samsung.androidvrframework.imagefilter.manager;

import com.samsung.androidvrframework.imagefilter.manager.impl.ImageFilterManagerImpl;
import com.unity3d.player.UnityPlayer;

public class ImageFilterManagerFactory {
    private static ImageFilterManager imageFilterManager;

    public static ImageFilterManager getImageFilterManager() {
        // The first call must come after UnityPlayer.currentActivity is set, since the constructor
        // calls a method on it.
        if (null == imageFilterManager) {
            imageFilterManager = new ImageFilterManagerImpl(UnityPlayer.currentActivity);
        }
        return imageFilterManager;
    }
}
