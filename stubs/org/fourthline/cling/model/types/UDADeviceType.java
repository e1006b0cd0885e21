/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): a device type of the UPnP forum namespace.
 */
package org.fourthline.cling.model.types;

public class UDADeviceType extends DeviceType {

    public static final String DEFAULT_NAMESPACE = "schemas-upnp-org";

    public UDADeviceType(String type) {
        super(DEFAULT_NAMESPACE, type, 1);
    }
}
