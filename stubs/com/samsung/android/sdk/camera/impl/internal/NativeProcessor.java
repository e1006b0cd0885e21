/* Compile stand-in for the Samsung camera SDK (not available here); nothing reaches it at run time. */
package com.samsung.android.sdk.camera.impl.internal;

public class NativeProcessor {

    public static boolean checkCoreBaseLoaded() {
        return false;
    }
}
