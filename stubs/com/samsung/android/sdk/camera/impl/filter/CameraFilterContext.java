/* Compile stand-in for the Samsung camera SDK (not available here); nothing reaches it at run time. */
package com.samsung.android.sdk.camera.impl.filter;

import android.graphics.Bitmap;
import android.media.Image;

import com.samsung.android.sdk.camera.filter.SCameraFilterInfo;

public interface CameraFilterContext {

    void initialize();

    void deinitialize();

    void setFilter(SCameraFilterInfo filterInfo, String parameter);

    Bitmap processImage(Bitmap bitmap);

    void processImage(String inputFileName, String outputFileName);

    Image processImage(Image image);
}
