/*
 * Callback that AudioChangeReceiver fires for each headset or A2DP broadcast.
 */
package com.samsung.androidvrcommon.listener;

public interface AudioChangeListener {
    void onDevicePlugged();
}
