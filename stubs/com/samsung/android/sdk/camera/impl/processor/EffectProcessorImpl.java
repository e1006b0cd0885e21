/* Compile stand-in for the Samsung camera SDK (not available here); nothing reaches it at run time. */
package com.samsung.android.sdk.camera.impl.processor;

public class EffectProcessorImpl {

    public static int getEffectProcessorVersion() {
        return 0;
    }
}
