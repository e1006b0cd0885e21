/* Stand-in for the Samsung framework filter engine
 * (com.samsung.android.camera.filter.SemFilterBufferedProcessor), found by name through
 * SemFilterBufferedProcessorCompat: applies the set filter to every pixel of a new bitmap. */
package com.samsung.android.camera.filter;

import android.graphics.Bitmap;

public class SemFilterBufferedProcessor {
    private SemFilter filter;
    private boolean initialized;

    public SemFilterBufferedProcessor() {
    }

    public void initialize() {
        initialized = true;
    }

    public void setFilter(SemFilter filter) {
        this.filter = filter;
    }

    public void setFilterParameter(String parameter) {
    }

    /**
     * A new bitmap; null before initialize() or setFilter().
     */
    public Bitmap processImage(Bitmap bitmap) {
        if (!initialized || filter == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = filter.apply(pixels[i]);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
