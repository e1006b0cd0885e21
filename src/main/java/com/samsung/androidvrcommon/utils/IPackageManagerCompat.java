/*
 * getApplicationInfo first tries the signature with long flags, widening flags (128 becomes 128L).
 * If that method is absent it calls the int signature, and it answers null when neither exists or
 * the call fails.
 */
package com.samsung.androidvrcommon.utils;

import android.content.pm.ApplicationInfo;

import com.samsung.androidvrcommon.common.CompatUtils;

import java.lang.reflect.Method;

/**
 * Hidden IPackageManager members, reached by reflection; the flags are a long from API 33.
 */
public class IPackageManagerCompat {

    public static ApplicationInfo getApplicationInfo(Object packageManager, String packageName, int flags, int userId) {
        Class<?> managerClass = CompatUtils.getClass("android.content.pm.IPackageManager");
        Method method = CompatUtils.getMethod(managerClass, "getApplicationInfo", String.class, long.class, int.class);
        if (method != null) {
            return CompatUtils.invoke(packageManager, null, method, packageName, (long) flags, userId);
        }
        // Reached only when the long-flag variant was not found.
        method = CompatUtils.getMethod(managerClass, "getApplicationInfo", String.class, int.class, int.class);
        return CompatUtils.invoke(packageManager, null, method, packageName, flags, userId);
    }
}
