/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): the registry: remote devices in the order found;
 * each change is told to every listener. No local devices are served here.
 */
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.types.UDN;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RegistryImpl implements Registry {

    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<>();
    private final List<RemoteDevice> remoteDevices = new CopyOnWriteArrayList<>();

    public void addListener(RegistryListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    public Collection<Device> getDevices() {
        return new ArrayList<Device>(remoteDevices);
    }

    /**
     * Always null here; Cling returns its registered local device with that UDN.
     */
    public LocalDevice getLocalDevice(UDN udn, boolean rootOnly) {
        return null;
    }

    /**
     * Listeners run here on the caller's thread before this returns; Cling hands these
     * notifications to its registry listener executor.
     */
    public void addDevice(RemoteDevice device) {
        if (remoteDevices.contains(device)) {
            for (RegistryListener listener : listeners) {
                listener.remoteDeviceUpdated(this, device);
            }
            return;
        }
        remoteDevices.add(device);
        for (RegistryListener listener : listeners) {
            listener.remoteDeviceAdded(this, device);
        }
    }

    public boolean removeDevice(RemoteDevice device) {
        if (!remoteDevices.remove(device)) {
            return false;
        }
        for (RegistryListener listener : listeners) {
            listener.remoteDeviceRemoved(this, device);
        }
        return true;
    }

    public void shutdown() {
        for (RegistryListener listener : listeners) {
            listener.beforeShutdown(this);
        }
        remoteDevices.clear();
        for (RegistryListener listener : listeners) {
            listener.afterShutdown();
        }
        listeners.clear();
    }
}
