/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): a resource's protocol info,
 * "<protocol>:<network>:<contentFormat>:<additionalInfo>", e.g. "http-get:*:video/mp4:*".
 */
package org.fourthline.cling.support.model;

public class ProtocolInfo {

    private final String contentFormat;

    public ProtocolInfo(String protocolInfoString) {
        String[] fields = protocolInfoString.split(":", 4);
        this.contentFormat = fields.length > 2 ? fields[2] : "*";
    }

    public String getContentFormat() {
        return contentFormat;
    }
}
