/*
 * Adds a string tag to an AudioAttributes.Builder through an addTag method found by reflection.
 * The method is resolved once, when the class loads, and every call reuses it.
 */
package com.samsung.androidvrcommon.compat;

import android.media.AudioAttributes;

import com.samsung.androidvrcommon.common.CompatUtils;

import java.lang.reflect.Method;

public class AudioAttributesBuilderCompat {
    private static final Class<?> builderClass = AudioAttributes.Builder.class;

    private static final Method addTagMethod = CompatUtils.getMethod(builderClass, "addTag", String.class);

    public static AudioAttributes.Builder addAudioTag(Object builder, String tag) {
        return CompatUtils.invoke(builder, null, addTagMethod, tag);
    }
}
