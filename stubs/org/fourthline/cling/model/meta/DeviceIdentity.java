/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): what identifies a device: its UDN.
 */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.UDN;

public class DeviceIdentity {

    private final UDN udn;

    public DeviceIdentity(UDN udn) {
        this.udn = udn;
    }

    public UDN getUdn() {
        return udn;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceIdentity && udn.equals(((DeviceIdentity) o).udn);
    }

    @Override
    public int hashCode() {
        return udn.hashCode();
    }
}
