package com.samsung.androidvrvideo.audio3d;

import android.app.Activity;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.samsung.androidvrcommon.common.L;

public class Audio3DBehaviorSupport implements Audio3DBehavior {

    private AudioManager audioManager;
    private Audio3DManager manager;

    /**
     * The constructor already initializes, so init3DAudio only needs calling again for a new
     * context.
     */
    public Audio3DBehaviorSupport(Context context) {
        L.d("");
        init3DAudio(context);
    }

    public void init3DAudio(Context context) {
        L.d("");
        // Must be assigned before hasWiredDevice, which returns false while audioManager is
        // null.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The replaced manager stops listening, so one broadcast toggles 3D audio once.
        if (manager != null) {
            manager.destroy3DAudio();
        }
        manager = new Audio3DManager(context, hasWiredDevice(context));
    }

    public void create3DAudio(Activity activity, int mode) {
        L.d("");
        manager.create3DAudio(activity, mode);
        // A wired headset found here sets the wired flag; Bluetooth keeps its own flag.
        manager.set3dAudioState(hasWiredDevice(activity), Audio3D.EFFECT_3D_AUDIO_ENABLE_FLAG_WIRED);
    }

    /**
     * Below API 23 asks AudioManager directly; from 23 scans output devices for wired headset or
     * headphones. Its result feeds the wired flag only: Bluetooth devices set the Bluetooth flag
     * through the A2DP proxy and connection broadcasts, which also clear it on disconnect. The
     * context argument is not used.
     */
    private boolean hasWiredDevice(Context context) {
        if (audioManager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 23) {
            return audioManager.isWiredHeadsetOn();
        } else {
            AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (int i = 0; i < audioDevices.length; i++) {
                AudioDeviceInfo deviceInfo = audioDevices[i];
                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
                    return true;
                }
            }
        }
        return false;
    }

    public void updateSensor(int azimuth, int elevetion, int roll) {
        manager.updateSensor(azimuth, elevetion, roll);
    }

    public boolean is3dAudioEnable() {
        return manager.is3dAudioEnable();
    }

    public boolean isWiredOrBtConnected() {
        return manager.isWiredOrBtConnected();
    }

    public void set3dAudio(boolean enable) {
        manager.set3dAudio(enable);
    }
}
