/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): a service of a device.
 */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.ServiceType;

public abstract class Service {

    private final ServiceType serviceType;

    protected Service(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    /** Whether the service's actions are known, so it can be invoked. */
    public abstract boolean hasActions();
}
