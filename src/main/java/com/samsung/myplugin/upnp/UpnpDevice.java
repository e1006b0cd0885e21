/*
 * Wraps a Cling RemoteDevice, keeping its UDN identifier as the id and exposing the device type
 * and parts of the descriptor URL as strings. Equality and hashing go to the wrapped device, so
 * two wrappers made for the same device match, which the controller relies on for duplicate checks
 * and removal. toString prefers the friendly name and marks devices that are not fully hydrated
 * with a trailing asterisk.
 */
package com.samsung.myplugin.upnp;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.RemoteDevice;

/**
 * 
 * UpnpDevice - Cling RemoteDevice wrapper
 * 
 */
public class UpnpDevice {

	RemoteDevice remoteDevice;
	String deviceId;
	
	public UpnpDevice(RemoteDevice remoteDevice) {
		this.remoteDevice = remoteDevice;
		// The id is captured once; setId can later make it differ from the UDN, and getDeviceByID
		// matches on this value.
		this.deviceId = remoteDevice.getIdentity().getUdn().getIdentifierString();
	}

	public RemoteDevice getRemoteDevice() {
		return remoteDevice;
	}

	public String getId() {
		return this.deviceId;
	}

	public void setId(String id) {
		this.deviceId = id;
	}
	
	public String getDeviceTypeComplete() {
		return remoteDevice.getType().toString();
	}

	public String getDeviceNamespace() {
		return remoteDevice.getType().getNamespace();
	}

	public String getDeviceType() {
		return remoteDevice.getType().getType(); //MediaServer
	}

	public String getDeviceAddress() {
		return getDeviceProtocol() + "://" + getDeviceIP() + ":" + getDevicePort();
	}

	public String getDeviceProtocol() {
		return remoteDevice.getIdentity().getDescriptorURL().getProtocol();
	}

	public String getDeviceIP() {
		return remoteDevice.getIdentity().getDescriptorURL().getHost();
	}

	public int getDevicePort() {
		// A URL without a port gives -1; the protocol's default port is meant then.
		int port = remoteDevice.getIdentity().getDescriptorURL().getPort();
		return port != -1 ? port : remoteDevice.getIdentity().getDescriptorURL().getDefaultPort();
	}

	public String getDeviceAuthority() {
		return remoteDevice.getIdentity().getDescriptorURL().getAuthority();
	}

	public String getDeviceDescriptorURL() {
		return remoteDevice.getIdentity().getDescriptorURL().toString();
	}

	public String getDevicePath() {
		return remoteDevice.getIdentity().getDescriptorURL().getPath();
	}

	public String getDeviceFile() {
		return remoteDevice.getIdentity().getDescriptorURL().getFile();
	}

	@SuppressWarnings("RedundantIfStatement")
    @Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		UpnpDevice that = (UpnpDevice) o;

		// Two wrappers are equal exactly when their RemoteDevices are, consistent with hashCode
		// below.
		if (!remoteDevice.equals(that.remoteDevice)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		return remoteDevice.hashCode();
	}
	
	@Override
	public String toString() {
		
		String result;
		
		// Falls back to the display string when the details or the friendly name are missing.
		if (getRemoteDevice().getDetails()==null || getRemoteDevice().getDetails().getFriendlyName()==null) {
			result = getRemoteDevice().getDisplayString();
		} else {
			result = getRemoteDevice().getDetails().getFriendlyName();
		}
		if (!remoteDevice.isFullyHydrated()) {
			result += " *";
		}
		return result;
	}
	
	/**
	 * Same formatting for any Device, local ones included, as used when logging in
	 * localDeviceRemoved.
	 */
	public static String toString(Device device) {
		
		String result;
		if (device.getDetails()==null || device.getDetails().getFriendlyName()==null) {
			result = device.getDisplayString();
		} else {
			result = device.getDetails().getFriendlyName();
		}
		
		if (!device.isFullyHydrated()) {
			result += " *";
		}
		return result;
	}
}
