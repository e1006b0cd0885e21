/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): a device found on the network.
 */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;

public class RemoteDevice extends Device<RemoteDeviceIdentity, RemoteDevice, RemoteService> {

    private final RemoteService[] services;

    public RemoteDevice(RemoteDeviceIdentity identity, DeviceType type, DeviceDetails details,
                        RemoteService... services) {
        super(identity, type, details);
        this.services = services;
    }

    @Override
    public RemoteService[] getServices() {
        return services;
    }
}
