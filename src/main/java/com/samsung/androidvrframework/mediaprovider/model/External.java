/*
 * File variant with a device name, a nested File reference and an extension that is stored rather
 * than derived from the data path.
 */
package com.samsung.androidvrframework.mediaprovider.model;

public class External extends File {

    private String deviceName;

    private File specificFile;

    private String ext;

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * Overrides File.getExt, which parses the data path, so the result is whatever setExt stored
     * and null until set.
     */
    @Override
    public String getExt() {
        return this.ext;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setSpecificFile(File specificFile) {
        this.specificFile = specificFile;
    }

    public File getSpecificFile() {
        return this.specificFile;
    }

    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public String getClassz() {
        return External.class.getSimpleName();
    }
}
