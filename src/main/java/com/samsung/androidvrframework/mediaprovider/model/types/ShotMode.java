/*
 * Holds the sef_file_type codes that MediaParser compares against a cursor row to pick an image
 * subclass.
 */
package com.samsung.androidvrframework.mediaprovider.model.types;

public enum ShotMode {
    PANORAMA(2272),VIRTUALSHOT(2256),SURROUND(2384),VIRTUALTOUR(2128), GIF(2400), IMAGE360(2640);

    private int value;

    ShotMode(int v){
        this.value = v;
    }

    public int getValue(){
        return value;
    }
}
