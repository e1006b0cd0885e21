/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): a UPnP device with its identity, type, details and
 * services. Devices are equal when their identities (UDNs) are.
 */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceType;

public abstract class Device<DI extends DeviceIdentity, D extends Device, S extends Service> {

    private final DI identity;
    private final DeviceType type;
    private final DeviceDetails details;

    protected Device(DI identity, DeviceType type, DeviceDetails details) {
        this.identity = identity;
        this.type = type;
        this.details = details;
    }

    public DI getIdentity() {
        return identity;
    }

    public DeviceType getType() {
        return type;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    public abstract S[] getServices();

    public S findService(ServiceType serviceType) {
        for (S service : getServices()) {
            if (service.getServiceType().equals(serviceType)) {
                return service;
            }
        }
        return null;
    }

    /** True when every service of the device is described (has its actions). */
    public boolean isFullyHydrated() {
        for (S service : getServices()) {
            if (!service.hasActions()) {
                return false;
            }
        }
        return true;
    }

    public String getDisplayString() {
        return type.getType() + " " + identity.getUdn();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Device && identity.equals(((Device) o).identity);
    }

    @Override
    public int hashCode() {
        return identity.hashCode();
    }
}
