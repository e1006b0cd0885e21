/* Compile stand-in for the Samsung camera SDK (not available here); nothing reaches it at run time. */
package com.samsung.android.sdk;

public class SsdkVendorCheck {

    /**
     * Not a Samsung device, so the SDK's device-only paths stay off.
     */
    public static boolean isSamsungDevice() {
        return false;
    }
}
