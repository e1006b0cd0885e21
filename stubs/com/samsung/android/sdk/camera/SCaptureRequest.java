/* Compile stand-in for the Samsung camera SDK (not available here); nothing reaches it at run time. */
package com.samsung.android.sdk.camera;

public final class SCaptureRequest {

    public static final class Key<T> {
    }
}
