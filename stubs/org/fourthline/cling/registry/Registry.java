/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): the devices a UPnP stack knows, and their listeners.
 */
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.types.UDN;

import java.util.Collection;

public interface Registry {

    void addListener(RegistryListener listener);

    void removeListener(RegistryListener listener);

    Collection<Device> getDevices();

    LocalDevice getLocalDevice(UDN udn, boolean rootOnly);

    void addDevice(RemoteDevice device);

    boolean removeDevice(RemoteDevice device);

    void shutdown();
}
