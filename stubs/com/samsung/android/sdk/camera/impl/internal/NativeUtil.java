/* Compile stand-in for the Samsung camera SDK (not available here); nothing reaches it at run time. */
package com.samsung.android.sdk.camera.impl.internal;

import android.content.Context;

import java.nio.ByteBuffer;

public class NativeUtil {

    public static boolean isFaceAlignmentSupported(Context context) {
        return false;
    }

    public static boolean isSupportHumanTracking(Context context) {
        return false;
    }

    public static void releaseNativeHeap(ByteBuffer buffer) {
    }
}
