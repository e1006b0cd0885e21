/*
 * getUserId calls the hidden instance method on the given context and answers 0 when the method is
 * missing, throws, or the context is null.
 */
package com.samsung.androidvrcommon.utils;

import android.content.Context;

import com.samsung.androidvrcommon.common.CompatUtils;

/**
 * Hidden Context members, reached by reflection.
 */
public class ContextCompat {

    public static int getUserId(Context context) {
        return CompatUtils.invoke(context, 0, CompatUtils.getMethod(Context.class, "getUserId"));
    }
}
