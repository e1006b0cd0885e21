/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): a service type of the UPnP forum namespace.
 */
package org.fourthline.cling.model.types;

public class UDAServiceType extends ServiceType {

    public UDAServiceType(String type, int version) {
        super(UDADeviceType.DEFAULT_NAMESPACE, type, version);
    }
}
