/*
 * Reads a keyed object from a TimedText through getObject or semGetObject. It also reads the
 * text-index key from KEY_TEXT_INDEX or SEM_KEY_TEXT_INDEX. The choice is made from
 * BuildCompat.SEM_INT when the class loads.
 */
package com.samsung.androidvrcommon.compat;

import android.media.TimedText;

import com.samsung.androidvrcommon.common.CompatUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TimedTextCompat {
    private static final Class<?> timedTextClass = TimedText.class;

    private static Method getObjectMethod;
    private static Field keyTextIndexField;

    static {
        if (BuildCompat.SEM_INT < 0) {
            getObjectMethod = CompatUtils.getMethod(timedTextClass, "getObject", int.class);
            keyTextIndexField = CompatUtils.getField(timedTextClass, "KEY_TEXT_INDEX");
        } else {
            getObjectMethod = CompatUtils.getMethod(timedTextClass, "semGetObject", int.class);
            keyTextIndexField = CompatUtils.getField(timedTextClass, "SEM_KEY_TEXT_INDEX");
        }
    }

    /**
     * Static initializers run in textual order, so keyTextIndexField has already been set by the
     * block above when this value is read.
     */
    public static final int KEY_TEXT_INDEX = CompatUtils.getFieldValue(null, 0, keyTextIndexField);

    public static Object getObject(TimedText timedText, int key) {
        return CompatUtils.invoke(timedText, null, getObjectMethod, key);
    }
}
