/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): the descriptive details of a device.
 */
package org.fourthline.cling.model.meta;

public class DeviceDetails {

    private final String friendlyName;

    public DeviceDetails(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
