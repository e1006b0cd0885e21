/*
 * Lookups chain into calls: getClass feeds getMethod, getField or getConstructor, and their result
 * feeds invoke, getFieldValue or newInstance. A failure at any step therefore reaches the last
 * call as null and comes out as its default. Catching Throwable also absorbs linkage and
 * initialization errors, not only reflective exceptions.
 */
package com.samsung.androidvrcommon.common;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers for members that exist only on some devices. Every call accepts a null class,
 * member or target and then answers null (or the given default) instead of throwing.
 */
public class CompatUtils {

    /**
     * Class.forName also initializes the class, so an ExceptionInInitializerError from a static
     * block also ends as null.
     */
    public static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Class.getMethod finds only public methods, inherited ones included, and the parameter types
     * must match exactly; int.class and Integer.class differ.
     */
    public static Method getMethod(Class<?> targetClass, String name, Class<?>... parameterTypes) {
        if (targetClass == null || name == null) {
            return null;
        }
        try {
            return targetClass.getMethod(name, parameterTypes);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Field getField(Class<?> targetClass, String name) {
        if (targetClass == null || name == null) {
            return null;
        }
        try {
            return targetClass.getField(name);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Constructor<?> getConstructor(Class<?> targetClass, Class<?>... parameterTypes) {
        if (targetClass == null) {
            return null;
        }
        try {
            return targetClass.getConstructor(parameterTypes);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * A null target reads a static field. The cast is unchecked, so a value of the wrong type
     * fails at the caller's assignment rather than here.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getFieldValue(Object target, T defaultValue, Field field) {
        if (field == null) {
            return defaultValue;
        }
        try {
            return (T) field.get(target);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T newInstance(Constructor<?> constructor, Object... args) {
        if (constructor == null) {
            return null;
        }
        try {
            return (T) constructor.newInstance(args);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * An exception thrown by the called method also yields defaultValue, but a method that returns
     * null gives null, not the default.
     */
    @SuppressWarnings("unchecked")
    public static <T> T invoke(Object target, T defaultValue, Method method, Object... args) {
        if (method == null) {
            return defaultValue;
        }
        try {
            return (T) method.invoke(target, args);
        } catch (Throwable e) {
            return defaultValue;
        }
    }
}
