/*
 * Drives a camera filter processor class, loaded by name, through reflection. newInstance builds a
 * processor with its no-argument constructor. The other wrappers take that object and call
 * initialize, setFilter, setFilterParameter and processImage on it. The setFilter lookup names
 * SemFilterCompat.CLASS_SemFilter as its parameter type, so loading this class also initializes
 * SemFilterCompat.
 */
package com.samsung.androidvrcommon.compat;

import android.graphics.Bitmap;

import com.samsung.androidvrcommon.common.CompatUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class SemFilterBufferedProcessorCompat {
    private static final Class<?> processorClass = CompatUtils.getClass("com.samsung.android.camera.filter.SemFilterBufferedProcessor");

    private static final Constructor<?> processorConstructor = CompatUtils.getConstructor(processorClass);
    private static final Method initializeMethod = CompatUtils.getMethod(processorClass, "initialize");
    private static final Method setFilterMethod = CompatUtils.getMethod(processorClass, "setFilter", SemFilterCompat.CLASS_SemFilter);
    private static final Method setFilterParameterMethod = CompatUtils.getMethod(processorClass, "setFilterParameter", String.class);
    private static final Method processImageMethod = CompatUtils.getMethod(processorClass, "processImage", Bitmap.class);

    public static Object newInstance() {
        return CompatUtils.newInstance(processorConstructor);
    }

    public static void initialize(Object processor) {
        CompatUtils.invoke(processor, null, initializeMethod);
    }

    /**
     * filter is passed as the single argument of a setFilter method whose parameter type is the
     * SemFilter class loaded by SemFilterCompat.
     */
    public static void setFilter(Object processor, Object filter) {
        CompatUtils.invoke(processor, null, setFilterMethod, filter);
    }

    public static void setFilterParameter(Object processor, String parameter) {
        CompatUtils.invoke(processor, null, setFilterParameterMethod, parameter);
    }

    /**
     * The Bitmap that processImage yields is returned as is, with null as the default argument.
     */
    public static Bitmap processImage(Object processor, Bitmap bitmap) {
        return CompatUtils.invoke(processor, null, processImageMethod, bitmap);
    }
}
