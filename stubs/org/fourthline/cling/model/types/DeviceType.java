/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): a device type, "urn:<namespace>:device:<type>:<version>".
 */
package org.fourthline.cling.model.types;

public class DeviceType {

    private final String namespace;
    private final String type;
    private final int version;

    /**
     * Checks nothing here; Cling throws IllegalArgumentException on a namespace or type with
     * illegal characters.
     */
    public DeviceType(String namespace, String type, int version) {
        this.namespace = namespace;
        this.type = type;
        this.version = version;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceType && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return "urn:" + namespace + ":device:" + type + ":" + version;
    }
}
