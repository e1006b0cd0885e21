package com.samsung.androidvrframework.mediaprovider.model;

/**
 * An Image with no fields of its own; only its type tag "Panorama" differs.
 */
public class Panorama extends Image {

    public Panorama() {
    }

    @Override
    public String getClassz() {
        return Panorama.class.getSimpleName();
    }
}
