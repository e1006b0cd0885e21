/*
 * Callback pair that receives either the filtered bitmap or an error message.
 */
package com.samsung.androidvrframework.imagefilter.task;

import android.graphics.Bitmap;

public interface FilterListener {
    void onFilterSuccess(Bitmap result);

    void onFilterFailed(String errorMessage);
}
