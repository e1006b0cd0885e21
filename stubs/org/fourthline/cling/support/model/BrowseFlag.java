/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): what a Browse lists.
 */
package org.fourthline.cling.support.model;

public enum BrowseFlag {
    DIRECT_CHILDREN("BrowseDirectChildren");

    private final String protocolString;

    BrowseFlag(String protocolString) {
        this.protocolString = protocolString;
    }

    @Override
    public String toString() {
        return protocolString;
    }
}
