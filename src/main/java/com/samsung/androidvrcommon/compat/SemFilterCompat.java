/*
 * Loads the camera filter class by name and publishes it as CLASS_SemFilter, for use in other
 * compat classes' method lookups. It also reads a filter object's name through that class's
 * getFilterName method.
 */
package com.samsung.androidvrcommon.compat;

import com.samsung.androidvrcommon.common.CompatUtils;

import java.lang.reflect.Method;

public class SemFilterCompat {
    public static final Class<?> CLASS_SemFilter = CompatUtils.getClass("com.samsung.android.camera.filter.SemFilter");

    private static final Method getFilterNameMethod = CompatUtils.getMethod(CLASS_SemFilter, "getFilterName");

    public static String getFilterName(Object semFilter) {
        return CompatUtils.invoke(semFilter, null, getFilterNameMethod);
    }
}
