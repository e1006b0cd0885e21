/*
 * Reads the SEM_INT field of Build.VERSION by reflection, once, when the class loads. SEM_INT is
 * -1 when the class or the field is absent, and the other compat classes branch on SEM_INT < 0.
 */
package com.samsung.androidvrcommon.compat;

import com.samsung.androidvrcommon.common.CompatUtils;

import java.lang.reflect.Field;

public class BuildCompat {
    private static Class<?> versionClass = CompatUtils.getClass("android.os.Build$VERSION");

    private static Field semIntField = null;

    static {
        int semInt = -1;
        try {
            if (versionClass != null) {
                semIntField = versionClass.getDeclaredField("SEM_INT");
                semInt = CompatUtils.getFieldValue(null, -1, semIntField);
            }
        } catch (NoSuchFieldException e) {
            // ignore
        }
        // A blank final may be assigned in a static block that sits above its declaration, because
        // the block only writes it and never reads it.
        SEM_INT = semInt;
    }

    public static final int SEM_INT;
}
