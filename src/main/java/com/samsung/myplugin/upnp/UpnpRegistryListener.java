/*
 * Provides a registry listener whose callbacks are empty except localDeviceRemoved, which forwards
 * to the overridable deviceRemoved hook and then logs the device's name. Subclasses can override
 * the two hooks; nothing in this class calls deviceAdded.
 */
package com.samsung.myplugin.upnp;

import android.util.Log;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

public class UpnpRegistryListener extends DefaultRegistryListener {

	@Override
	public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device) {
	}

	@Override
	public void remoteDeviceDiscoveryFailed(Registry registry, RemoteDevice device, Exception ex) {
	}

	@Override
	public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
	}

	@Override
	public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
	}

	@Override
	public void localDeviceRemoved(Registry registry, LocalDevice device) {
		
		// The hook runs before the log line, so an override sees the device first.
		deviceRemoved(device);
		Log.d("TESTE", "localDeviceRemoved: " + UpnpDevice.toString(device));
	}

	public void deviceAdded(Device device) {}
	
	public void deviceRemoved(Device device) {}
}
