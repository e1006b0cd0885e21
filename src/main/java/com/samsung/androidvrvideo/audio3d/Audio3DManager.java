/*
 * Tracks whether a wired headset or a Bluetooth A2DP device is connected and turns 3D audio on or
 * off to match. Connection changes come from the constructor's initial checks, the A2DP proxy
 * callback and the registered broadcast receiver. Each passes through set3dAudioState, which
 * updates the bit mask enabledFlags and starts audio while any bit is set, or stops it when none
 * is. start and stop record enabled3dAudio, notify VideoController and drive the Audio3D instance.
 * create3DAudio stores audioMode and creates the back end, and destroy3DAudio unregisters the
 * receiver, so it must be called at most once.
 */
package com.samsung.androidvrvideo.audio3d;

import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrcommon.utils.Utils;
import com.samsung.androidvrvideo.VideoController;

import java.util.List;

public class Audio3DManager {

    private Audio3D audio3D;
    /**
     * Bit mask of Audio3D.EFFECT_3D_AUDIO_ENABLE_FLAG_* values for the outputs currently
     * connected; a non-zero value means some headset is connected.
     */
    private int enabledFlags = 0;
    private Context context;
    private boolean enabled3dAudio = false;
    /**
     * Stays 0 until create3DAudio, so any start triggered from the constructor passes mode 0.
     */
    private int audioMode;

    /**
     * Init State for 3D Audio
     */
    public Audio3DManager(Context context, boolean enable) {
        this.context = context;
        audio3D = new Audio3D();
        // Runs before create3DAudio. If a wired headset is already connected, start3DAudio reaches
        // an Audio3D that has no back end yet, so only the state field and the notification take
        // effect.
        set3dAudioState(enable, Audio3D.EFFECT_3D_AUDIO_ENABLE_FLAG_WIRED);
        // The initial Bluetooth state arrives asynchronously: any connected A2DP device sets the
        // BT flag, none clears it. The proxy is closed once read; broadcasts bring later changes.
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) bluetoothAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                List<BluetoothDevice> list = proxy.getConnectedDevices();
                bluetoothAdapter.closeProfileProxy(profile, proxy);
                if (list != null && list.size() > 0) {
                    set3dAudioState(true, Audio3D.EFFECT_3D_AUDIO_ENABLE_FLAG_BT);
                } else {
                    set3dAudioState(false, Audio3D.EFFECT_3D_AUDIO_ENABLE_FLAG_BT);
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
            }
        }, BluetoothProfile.A2DP);
        // connectionReceiver is non-null here even though it is declared below, because field
        // initializers run before the constructor body.
        registerHeadsetReceivers();
    }

    private final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(intentAction)) {
                // -1 is the fallback when the extra is missing, and onBluetoothState ignores it,
                // as it does every state other than connected and disconnected.
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                int previousState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, -1);
                L.d("Bluetooth Connection stage " + previousState + "->" + state);
                onBluetoothState(state);
            }
            else if (Intent.ACTION_HEADSET_PLUG.equals(intentAction)) {
                // Any value other than 1, including the -1 fallback, counts as unplugged.
                int state = intent.getIntExtra("state", -1);
                onHeadsetPlug(state);
            }
        }
    };

    private void registerHeadsetReceivers() {
        IntentFilter connfilter = new IntentFilter();
        connfilter.addAction(Intent.ACTION_HEADSET_PLUG);
        connfilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        IntentFilter filter = new IntentFilter(connfilter);
        context.registerReceiver(connectionReceiver, filter);
    }

    private void onHeadsetPlug(int state) {
        boolean isPlugged = (state == 1);
        set3dAudioState(isPlugged, Audio3D.EFFECT_3D_AUDIO_ENABLE_FLAG_WIRED);
    }

    private void onBluetoothState(int state) {
        // Intermediate states such as connecting or disconnecting leave the mask unchanged.
        if (state == BluetoothProfile.STATE_CONNECTED) {
            set3dAudioState(true, Audio3D.EFFECT_3D_AUDIO_ENABLE_FLAG_BT);
            L.d("handleIntentBTPlug connected");
        } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
            set3dAudioState(false, Audio3D.EFFECT_3D_AUDIO_ENABLE_FLAG_BT);
            L.d("handleIntentBTPlug disconnected");
        }
    }

    /**
     * Computes the new mask first, passes whether it is non-zero to update3dAudioState, then
     * stores it. Starting from mask 1 (wired): a Bluetooth connect gives 3 and starts; a wired
     * unplug gives 3&~1 = 2 and starts again; a Bluetooth disconnect gives 0 and stops. Start or
     * stop runs on every call, even when the mask does not change.
     */
    public void set3dAudioState(boolean enable, int flag) {
        if (enable) {
            update3dAudioState((enabledFlags | flag) != 0);
            enabledFlags = enabledFlags | flag;
            L.d("update3dAudioState : " + enabledFlags);
        } else {
            update3dAudioState((enabledFlags & ~flag) != 0);
            enabledFlags = enabledFlags & ~flag;
            L.d("update3dAudioState : " + enabledFlags);
        }
    }

    /***
     * Update State on change headset state Turn On/Off 3D for video
     */
    public void update3dAudioState(boolean enable) {
        L.d("update3dAudioState enable : " + enable);
        // true starts with the stored audioMode and false stops; neither path checks the current
        // enabled3dAudio value.
        if (enable) {
            start3DAudio(audioMode);
        } else if (!enable) {
            stop3DAudio();
        }
    }

    /***
     * Return info about 3d Audio state
     */
    public boolean is3dAudioEnable() {
        return enabled3dAudio;
    }

    /***
     * To Check Headset state
     */
    public boolean isWiredOrBtConnected() {
        return enabledFlags != 0;
    }

    public void set3dAudio(boolean enable) {
        // A user toggle is refused when nothing is connected or when it matches the current state,
        // so each accepted call flips the state once.
        if (enabledFlags == 0) {
            L.d("Cannot set 3D audio - no wired / BT connection");
            return;
        }
        if (enabled3dAudio == enable) {
            L.d("Cannot set 3D audio - already " + (enabled3dAudio ? "enabled" : "disabled"));
            return;
        }
        update3dAudioState(enable);
    }

    /**
     * Turn on 3D Audio
     */
    public boolean start3DAudio(int audioMode) {
        L.d("start3DAudio");
        // When unsupported, enabled3dAudio stays as it was and no notification is sent.
        if (!isSupported3DAudio()) {
            return false;
        }
        enabled3dAudio = true;
        // Listeners learn of the change before audio3D.init switches the effect on.
        VideoController.getInstance().notifyOn3dAudioEnableChanged(true);
        L.d("start3DAudio success");
        audio3D.init(0, audioMode);
        return true;
    }

    /***
     * Turn off 3D Audio
     */
    public boolean stop3DAudio() {
        L.d("stop3DAudio");
        if (!isSupported3DAudio()) {
            return false;
        }
        enabled3dAudio = false;
        VideoController.getInstance().notifyOn3dAudioEnableChanged(false);
        audio3D.release();
        return false;
    }

    /**
     * Create 3D Audio with the given mode
     */
    public void create3DAudio(Activity activity, int mode) {
        if (!isSupported3DAudio()) {
            return;
        }
        // Stored for the later start3DAudio calls that connection changes trigger.
        audioMode = mode;
        audio3D.create(activity, 0, audioMode);
    }

    /**
     * Destroy 3D Audio; the manager also stops listening for headset broadcasts.
     */
    public void destroy3DAudio() {
        // Runs before the support check because the constructor registers the receiver whatever
        // the support result; a second call would make unregisterReceiver throw
        // IllegalArgumentException.
        context.unregisterReceiver(connectionReceiver);
        if (!isSupported3DAudio()) {
            return;
        }
        audio3D.destroy();
    }

    /**
     * Update updateSensor rotation angle
     */
    public void updateSensor(int yaw, int pitch, int roll) {
        // Angles are whole degrees; yaw becomes azimuth and pitch becomes elevation.
        audio3D.execDegree(yaw, pitch, roll);
    }

    /***
     * Verify if API is at least 21 or if the device is not trlteatt/trltevzw
     *
     * @return True if device supports 3D audio
     */
    private boolean isSupported3DAudio() {
        String sndSupport = "";
        String sndModel = Utils.getSystemProperties("ro.build.product", "unknown");
        // Returns false only for builds below API 21 whose ro.build.product matches one of the two
        // listed names. Every other device counts as supported, including when the lookup returns
        // its "unknown" default.
        if (Build.VERSION.SDK_INT < 21 && ("trlteatt".equals(sndModel) || "trltevzw".equals(sndModel))) {
            sndSupport = "false";
        } else {
            sndSupport = "true";
        }
        L.d("isSupport3DAudio " + sndSupport);
        return !("false".equals(sndSupport));
    }

}
