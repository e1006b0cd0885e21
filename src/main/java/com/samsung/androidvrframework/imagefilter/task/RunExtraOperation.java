/*
 * Hook given a filtered bitmap that returns the bitmap to deliver in its place.
 */
package com.samsung.androidvrframework.imagefilter.task;

import android.graphics.Bitmap;

public interface RunExtraOperation {
    Bitmap runExtraOperation(Bitmap filteredBitmap);
}
