package com.samsung.androidvrframework.mediaprovider.cache.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.samsung.androidvrcommon.common.L;

/**
 * A BitmapDrawable that keeps track of whether it is being displayed or cached.
 * When the drawable has been displayed and is no longer being displayed or cached,
 * {@link android.graphics.Bitmap#recycle()} will be called on this drawable's bitmap.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {
    private int cacheCount = 0;

    private int displayCount = 0;

    /**
     * Set on first display and never cleared, so a bitmap that was only ever cached is never
     * recycled here.
     */
    private boolean displayed;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * Notify the drawable that the displayed state has changed. Internally a
     * count is kept so that the drawable knows when it is no longer being
     * displayed.
     *
     * @param isDisplayed Whether or not the drawable is being displayed.
     */
    public void setIsDisplayed(boolean isDisplayed) {

        // Counts change under the lock; recycleIfUnused then takes the same lock itself.
        synchronized (this) {
            if (isDisplayed) {
                displayCount++;
                displayed = true;
            } else {
                displayCount--;
            }
        }

        // Check to see if recycle() can be called
        recycleIfUnused();
    }

    /**
     * Notify the drawable that the cache state has changed. Internally a count
     * is kept so that the drawable knows when it is no longer being cached.
     *
     * @param isCached Whether or not the drawable is in the cache.
     */
    public void setIsCached(boolean isCached) {
        synchronized (this) {
            if (isCached) {
                cacheCount++;
            } else {
                cacheCount--;
            }
        }

        // Check to see if recycle() can be called
        recycleIfUnused();
    }

    /**
     * Recycles only when both counts are at or below zero, the drawable has been displayed at
     * least once and the bitmap is not recycled yet; later calls do nothing.
     */
    private synchronized void recycleIfUnused() {
        if (cacheCount <= 0 && displayCount <= 0 && displayed
                && hasValidBitmap()) {

            L.d("No longer being used or cached so recycling. "
                    + toString());
            getBitmap().recycle();
        }
    }

    private synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

}
