/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): a service this stack itself would serve,
 * implemented by an instance of T.
 */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.ServiceType;

public class LocalService<T> extends Service {

    private final T implementation;

    public LocalService(ServiceType serviceType, T implementation) {
        super(serviceType);
        this.implementation = implementation;
    }

    @Override
    public boolean hasActions() {
        return implementation != null;
    }
}
