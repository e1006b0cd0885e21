/*
 * Image subtype with no extra state, told apart only by getClassz returning "Gif".
 */
package com.samsung.androidvrframework.mediaprovider.model;

public class Gif extends Image {

    public Gif() {
    }

    @Override
    public String getClassz() {
        return Gif.class.getSimpleName();
    }

}
