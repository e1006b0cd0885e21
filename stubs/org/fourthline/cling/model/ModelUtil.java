/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): model helpers. No emulator is detected here.
 */
package org.fourthline.cling.model;

public class ModelUtil {

    public static final boolean ANDROID_EMULATOR = false;
}
