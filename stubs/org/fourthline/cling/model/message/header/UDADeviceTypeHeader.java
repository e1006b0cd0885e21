/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): the search target "devices of this type".
 */
package org.fourthline.cling.model.message.header;

import org.fourthline.cling.model.types.DeviceType;

public class UDADeviceTypeHeader extends UpnpHeader<DeviceType> {

    public UDADeviceTypeHeader(DeviceType value) {
        super(value);
    }
}
