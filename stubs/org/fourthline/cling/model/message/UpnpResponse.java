/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): the status of a UPnP response.
 */
package org.fourthline.cling.model.message;

public class UpnpResponse {

    private final int statusCode;
    private final String statusMessage;

    public UpnpResponse(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }
}
