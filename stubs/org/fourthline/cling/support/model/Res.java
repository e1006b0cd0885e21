/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): a resource of a DIDL object: its URL, protocol info and,
 * for media with a length, a duration "H:MM:SS.fff".
 */
package org.fourthline.cling.support.model;

public class Res {

    private final ProtocolInfo protocolInfo;
    private final String value;
    private String duration;

    public Res(ProtocolInfo protocolInfo, String value) {
        this.protocolInfo = protocolInfo;
        this.value = value;
    }

    public ProtocolInfo getProtocolInfo() {
        return protocolInfo;
    }

    public String getValue() {
        return value;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
