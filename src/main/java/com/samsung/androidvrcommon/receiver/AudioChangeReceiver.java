/*
 * register subscribes this receiver to both actions at most once, until unregister clears the
 * flag. onReceive forwards every later broadcast to whichever listener was last passed to
 * register.
 */
package com.samsung.androidvrcommon.receiver;

import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrcommon.listener.AudioChangeListener;

/**
 * Tells the listener when a wired headset or a Bluetooth A2DP device is plugged in or out. The
 * sticky headset broadcast delivered at registration is not a change and is skipped.
 */
public class AudioChangeReceiver extends BroadcastReceiver {

    private AudioChangeListener listener;
    private boolean registered = false;

    public void register(AudioChangeListener listener, Activity activity) {
        // Stored before the guard, so a second register call while already subscribed only swaps
        // the listener.
        this.listener = listener;
        if (registered || activity == null) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        activity.registerReceiver(this, filter);
        registered = true;
    }

    public void unregister(Activity activity) {
        if (!registered || activity == null) {
            return;
        }
        try {
            activity.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            L.e("AudioChangeReceiver was not registered");
        }
        registered = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast() || listener == null) {
            return;
        }
        // Plug and unplug alike reach onDevicePlugged; the intent's extras are not read.
        L.d("AudioChangeReceiver " + intent.getAction());
        listener.onDevicePlugged();
    }
}
