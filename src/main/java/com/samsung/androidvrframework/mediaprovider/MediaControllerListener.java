/*
 * Callbacks that pass a file name when its element is ready or cleaned.
 */
package com.samsung.androidvrframework.mediaprovider;

public interface MediaControllerListener {

    public void onCallbackElementReady(String file);

    public void onCallbackElementClean(String file);

}
