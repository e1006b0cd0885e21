/*
 * Creates a camera filter manager from a Context and lists its available filters of a given type,
 * all by reflection. The three filter-type codes are read from the manager class's static fields,
 * with 100, 101 and 102 as defaults. These codes pair with the int argument of
 * getAvailableFilters.
 */
package com.samsung.androidvrcommon.compat;

import android.content.Context;

import com.samsung.androidvrcommon.common.CompatUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class SemFilterManagerCompat {
    private static final Class<?> managerClass = CompatUtils.getClass("com.samsung.android.camera.filter.SemFilterManager");

    private static final Constructor<?> managerConstructor = CompatUtils.getConstructor(managerClass, Context.class);
    private static final Method getAvailableFiltersMethod = CompatUtils.getMethod(managerClass, "getAvailableFilters", int.class);

    /**
     * These Field statics must come before the constants below, because static fields initialize
     * in textual order and the constants read them.
     */
    private static final Field basicTypeField = CompatUtils.getField(managerClass, "TYPE_FILTER_BASIC");
    private static final Field extendedTypeField = CompatUtils.getField(managerClass, "TYPE_FILTER_EXTENDED");
    private static final Field userGeneratedTypeField = CompatUtils.getField(managerClass, "TYPE_FILTER_USER_GENERATED");

    public static final int TYPE_FILTER_BASIC = CompatUtils.getFieldValue(null, 100, basicTypeField);
    public static final int TYPE_FILTER_EXTENDED = CompatUtils.getFieldValue(null, 101, extendedTypeField);
    public static final int TYPE_FILTER_USER_GENERATED = CompatUtils.getFieldValue(null, 102, userGeneratedTypeField);

    public static Object newInstance(Context context) {
        return CompatUtils.newInstance(managerConstructor, context);
    }

    public static List<Object> getAvailableFilters(Object manager, int filterType) {
        return CompatUtils.invoke(manager, null, getAvailableFiltersMethod, filterType);
    }
}
