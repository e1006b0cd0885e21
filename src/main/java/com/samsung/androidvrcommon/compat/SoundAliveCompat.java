/*
 * Creates, enables and releases a sound effect object bound to an audio session, by reflection. It
 * chooses SoundAlive or SemSoundAlive from BuildCompat.SEM_INT once, when the class loads. The
 * constructor and every method are then resolved from the chosen class.
 */
package com.samsung.androidvrcommon.compat;

import com.samsung.androidvrcommon.common.CompatUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class SoundAliveCompat {
    private static Class<?> soundAliveClass;

    private static final Constructor<?> soundAliveConstructor;
    private static final Method setEnabledMethod;
    private static final Method releaseMethod;
    private static final Method setHMTMethod;

    static {
        if (BuildCompat.SEM_INT < 0) {
            soundAliveClass = CompatUtils.getClass("android.media.audiofx.SoundAlive");
        } else {
            soundAliveClass = CompatUtils.getClass("android.media.audiofx.SemSoundAlive");
        }

        soundAliveConstructor = CompatUtils.getConstructor(soundAliveClass, int.class, int.class);
        setEnabledMethod = CompatUtils.getMethod(soundAliveClass, "setEnabled", boolean.class);
        releaseMethod = CompatUtils.getMethod(soundAliveClass, "release");
        setHMTMethod = CompatUtils.getMethod(soundAliveClass, "setHMT", int.class, int.class);
    }

    /**
     * priority and audioSession go, in that order, to the chosen class's (int, int) constructor.
     * The returned Object is what setEnabled, release and setHMT expect as their first argument.
     */
    public static Object newInstance(int priority, int audioSession) {
        return CompatUtils.newInstance(soundAliveConstructor, priority, audioSession);
    }

    public static void setEnabled(Object soundAlive, boolean enabled) {
        CompatUtils.invoke(soundAlive, null, setEnabledMethod, enabled);
    }

    public static void release(Object soundAlive) {
        CompatUtils.invoke(soundAlive, null, releaseMethod);
    }

    @Deprecated
    public static void setHMT(Object soundAlive, int command, int value) {
        CompatUtils.invoke(soundAlive, null, setHMTMethod, command, value);
    }
}
