/* Compile stand-in for the Samsung camera SDK (not available here); nothing reaches it at run time. */
package com.samsung.android.sdk.camera.impl.internal;

import android.media.Image;

import java.nio.ByteBuffer;

public class ProcessorImageUtil {

    public static Image createInstance(ByteBuffer buffer, int format, int width, int height) {
        return createInstance(buffer, format, width, height, false);
    }

    public static Image createInstance(ByteBuffer buffer, int format, int width, int height, boolean refCounted) {
        throw new UnsupportedOperationException("no camera SDK image here");
    }
}
