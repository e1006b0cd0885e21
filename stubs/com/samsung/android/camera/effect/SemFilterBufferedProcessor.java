/* Compile stand-in for the Samsung framework's camera effect processor
 * (com.samsung.android.camera.effect.SemFilterBufferedProcessor), named only by the camera SDK
 * files; nothing reaches it at run time. */
package com.samsung.android.camera.effect;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class SemFilterBufferedProcessor {

    public SemFilterBufferedProcessor() {
    }

    public void initialize() {
    }

    public void release() {
    }

    public void setEffect(int effect) {
    }

    public void setEffect(String effectPath) {
    }

    public void setFilterParameter(String parameter) {
    }

    public Bitmap processImage(Bitmap bitmap) {
        throw new UnsupportedOperationException("no camera effect engine here");
    }

    public void processImage(String inputFileName, String outputFileName) {
        throw new UnsupportedOperationException("no camera effect engine here");
    }

    public ByteBuffer processImage(ByteBuffer buffer, int size) {
        throw new UnsupportedOperationException("no camera effect engine here");
    }
}
