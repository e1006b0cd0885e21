/*
 * Calls the static ActivityThread.getPackageManager with a null target; the result is an untyped
 * Object, or null if the lookup or the call fails.
 */
package com.samsung.androidvrcommon.utils;

import com.samsung.androidvrcommon.common.CompatUtils;

/**
 * Hidden ActivityThread members, reached by reflection.
 */
public class ActivityThreadCompat {

    public static Object getPackageManager() {
        return CompatUtils.invoke(null, null,
                CompatUtils.getMethod(CompatUtils.getClass("android.app.ActivityThread"), "getPackageManager"));
    }
}
