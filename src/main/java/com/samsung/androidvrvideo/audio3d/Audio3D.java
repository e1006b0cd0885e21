/*
 * Drives a head-tracked 3D audio effect through one of two back ends chosen by sepVersion: a
 * SoundAlive effect object when it is negative, otherwise AudioManager parameter strings built on
 * paramKey. create must come first, because until then neither back end is set and init, release
 * and the orientation calls do nothing. Every public method takes the static lock, which all
 * instances share, so calls from different threads or instances do not interleave.
 */
package com.samsung.androidvrvideo.audio3d;

import android.content.Context;
import android.media.AudioManager;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrcommon.compat.BuildCompat;
import com.samsung.androidvrcommon.compat.SoundAliveCompat;

public class Audio3D {

    /**
     * Bit flags that Audio3DManager ORs into one mask: wired alone gives 1, Bluetooth alone gives
     * 2, both give 3.
     */
    public static final int EFFECT_3D_AUDIO_ENABLE_FLAG_WIRED = 1;
    public static final int EFFECT_3D_AUDIO_ENABLE_FLAG_BT = 1 << 1;

    private static Object lock = new Object();

    private static final int sepVersion = BuildCompat.SEM_INT;

    private static String paramKey;
    private Object soundAliveInstance = null;
    private AudioManager audioManager = null;

    static {
        // The prefix is fixed once per process from the build value, and every parameter string is
        // this prefix followed by "index,value".
        if (sepVersion < 2900) { // Low version
            paramKey = "audioEffectParam;MySpaceSetHMT=";
        } else { // Higher version
            paramKey = "g_effect_param_key;hmt=";
        }
    }

    public void create(Context context, int audioSession, int audioMode) {
        L.d("create");
        // Releases any earlier SoundAlive object first, so repeated create calls do not leave one
        // held; audioManager is simply overwritten.
        destroy();

        synchronized (lock) {
            // Only this branch uses audioSession and audioMode; the AudioManager branch needs just
            // the context.
            if (sepVersion < 0) {
                soundAliveInstance = SoundAliveCompat.newInstance(audioSession, audioMode);
                if (soundAliveInstance != null) {
                    SoundAliveCompat.setEnabled(soundAliveInstance, true);
                }
            } else { // Higher version
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
        }
    }

    public void destroy() {
        L.d("destroy");
        synchronized (lock) {
            if (soundAliveInstance != null) {
                SoundAliveCompat.release(soundAliveInstance);
                soundAliveInstance = null;
            }
        }
    }

    public void init(int mode, int audioMode) {
        synchronized (lock) {
            L.d("init() sepVersion : " + sepVersion);
            setEnabled(true);
        }
    }

    /**
     * angle : radian
     */
    public void exec(float azimuth, float elevation, float roll) {
        synchronized (lock) {
            // Converts radians to whole degrees, truncating toward zero: 1.0 rad gives 57 and -0.5
            // rad gives -28.
            setOrientation((int) (azimuth * 57.29577957795135f),
                    (int) (elevation * 57.29577957795135f), (int) (roll * 57.29577957795135f));
        }
    }

    public void execDegree(int azimuth, int elevation, int roll) {
        synchronized (lock) {
            setOrientation(azimuth, elevation, roll);
        }
    }

    public void release() {
        synchronized (lock) {
            L.d("release");
            setEnabled(false);
        }
    }

    /**
     * Callers hold the lock. Writes index 0 as 1 or 0, which with the AudioManager back end is
     * paramKey followed by "0,1" or "0,0". A null back end makes this a no-op.
     */
    private void setEnabled(boolean enable) {
        if (sepVersion < 0) { // Low version
            if (soundAliveInstance != null) {
                SoundAliveCompat.setHMT(soundAliveInstance, 0, enable ? 1 : 0);
            }
        } else { // Higher version
            if (audioManager != null) {
                audioManager.setParameters(paramKey + "0," + (enable ? "1" : "0"));
            }
        }
    }

    /**
     * angle : degree
     */
    private void setOrientation(int azimuth, int elevation, int roll) {
        // Sets index 0 on again before each update, then writes indices 3, 4 and 5: execDegree(90,
        // -10, 0) sends paramKey+"3,90", paramKey+"4,-10" and paramKey+"5,0".
        if (sepVersion < 0) { // Low version
            if (soundAliveInstance != null) {
                SoundAliveCompat.setHMT(soundAliveInstance, 0, 1);
                SoundAliveCompat.setHMT(soundAliveInstance, 3, azimuth);
                SoundAliveCompat.setHMT(soundAliveInstance, 4, elevation);
                SoundAliveCompat.setHMT(soundAliveInstance, 5, roll);
            }
        } else { // Higher version
            if (audioManager != null) {
                audioManager.setParameters(paramKey + "0,1");
                audioManager.setParameters(paramKey + "3," + azimuth);
                audioManager.setParameters(paramKey + "4," + elevation);
                audioManager.setParameters(paramKey + "5," + roll);
            }
        }
    }
}
