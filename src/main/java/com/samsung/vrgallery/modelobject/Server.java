/*
 * A File that carries a server IP address string and reports Server as its class name.
 */
package com.samsung.vrgallery.modelobject;

import com.samsung.androidvrframework.mediaprovider.model.File;

public class Server extends File {
    private String ip;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public String getClassz() {
        return Server.class.getSimpleName();
    }
}
