/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): a header of a UPnP message, holding a value.
 */
package org.fourthline.cling.model.message.header;

public abstract class UpnpHeader<T> {

    private final T value;

    protected UpnpHeader(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
