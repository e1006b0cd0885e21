/*
 * Reads device feature flags as strings, booleans and ints from a feature store that is reached
 * only by reflection. The static block chooses the store class and its getter names once, from
 * BuildCompat.SEM_INT. Each public getter then fetches the store's singleton through getInstance
 * and invokes the chosen getter on it. The overloads without a default pass a fixed default
 * argument to CompatUtils.invoke: null for strings, false for booleans and 0 for ints.
 */
package com.samsung.androidvrcommon.compat;

import com.samsung.androidvrcommon.common.CompatUtils;

import java.lang.reflect.Method;

public class FloatingFeatureCompat {
    private static final Class<?> featureClass;

    private static final Method booleanWithDefaultMethod;
    private static final Method booleanMethod;
    private static final Method intWithDefaultMethod;
    private static final Method intMethod;
    private static final Method getInstanceMethod;
    private static final Method stringWithDefaultMethod;
    private static final Method stringMethod;

    static {
        // A negative SEM_INT, such as BuildCompat's -1 when the field is absent, selects
        // FloatingFeature with getEnableStatus and getInteger. Otherwise SemFloatingFeature is
        // used with getBoolean and getInt.
        if (BuildCompat.SEM_INT < 0) {
            featureClass = CompatUtils.getClass("com.samsung.android.feature.FloatingFeature");
            booleanWithDefaultMethod = CompatUtils.getMethod(featureClass, "getEnableStatus", String.class, boolean.class);
            booleanMethod = CompatUtils.getMethod(featureClass, "getEnableStatus", String.class);
            intWithDefaultMethod = CompatUtils.getMethod(featureClass, "getInteger", String.class, int.class);
            intMethod = CompatUtils.getMethod(featureClass, "getInteger", String.class);
        } else {
            featureClass = CompatUtils.getClass("com.samsung.android.feature.SemFloatingFeature");
            booleanWithDefaultMethod = CompatUtils.getMethod(featureClass, "getBoolean", String.class, boolean.class);
            booleanMethod = CompatUtils.getMethod(featureClass, "getBoolean", String.class);
            intWithDefaultMethod = CompatUtils.getMethod(featureClass, "getInt", String.class, int.class);
            intMethod = CompatUtils.getMethod(featureClass, "getInt", String.class);
        }

        // getInstance and both getString overloads have the same names on the two classes, so they
        // are resolved after the branch, from whichever class it picked.
        getInstanceMethod = CompatUtils.getMethod(featureClass, "getInstance");
        stringWithDefaultMethod = CompatUtils.getMethod(featureClass, "getString", String.class, String.class);
        stringMethod = CompatUtils.getMethod(featureClass, "getString", String.class);
    }

    /**
     * The method is invoked as a static method with a null target, and the result is not cached,
     * so every getter looks up the singleton again.
     */
    private static Object getFeatureInstance() {
        return CompatUtils.invoke(null, null, getInstanceMethod);
    }

    public static String getString(String key) {
        return CompatUtils.invoke(getFeatureInstance(), null, stringMethod, key);
    }

    /**
     * def is passed twice: as the default argument of CompatUtils.invoke and as the store getter's
     * own second argument. For example, getString("k", "x") calls the store's getString("k", "x")
     * and also uses "x" as the default.
     */
    public static String getString(String key, String def) {
        return CompatUtils.invoke(getFeatureInstance(), def, stringWithDefaultMethod, key, def);
    }

    public static boolean getBoolean(String key) {
        return CompatUtils.invoke(getFeatureInstance(), false, booleanMethod, key);
    }

    public static boolean getBoolean(String key, boolean def) {
        return CompatUtils.invoke(getFeatureInstance(), def, booleanWithDefaultMethod, key, def);
    }

    public static int getInt(String key) {
        return CompatUtils.invoke(getFeatureInstance(), 0, intMethod, key);
    }

    public static int getInt(String key, int def) {
        return CompatUtils.invoke(getFeatureInstance(), def, intWithDefaultMethod, key, def);
    }
}
