/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): a device this stack itself would serve.
 */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;

public class LocalDevice extends Device<DeviceIdentity, LocalDevice, LocalService> {

    private final LocalService[] services;

    public LocalDevice(DeviceIdentity identity, DeviceType type, DeviceDetails details,
                       LocalService... services) {
        super(identity, type, details);
        this.services = services;
    }

    @Override
    public LocalService[] getServices() {
        return services;
    }
}
