/*
 * Callback pair the controller uses to report media servers appearing and disappearing.
 */
package com.samsung.myplugin.callback;

import com.samsung.myplugin.upnp.UpnpDevice;

public interface OnDeviceChangeListener {

    public void onDeviceAdded(UpnpDevice device);

    public void onDeviceRemoved(UpnpDevice device);
}
