/*
 * Filters a bitmap in a background task and reports the outcome to a listener. doInBackground gets
 * the filtered image from ImageFilterController, recycles the source, then passes the result
 * through an optional extra operation. onPostExecute sends a non-null result to onFilterSuccess
 * and a null one to onFilterFailed.
 */
package com.samsung.androidvrframework.imagefilter.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.samsung.androidvrframework.imagefilter.ImageFilterController;
import com.samsung.androidvrframework.mediaprovider.cache.util.AsyncTask;

public class ApplyFilterTask extends AsyncTask<Void, Void, Bitmap> {

    private final Context context;
    private final int filterType;
    private final FilterListener listener;
    private final Bitmap sourceBitmap;
    private RunExtraOperation extraOperation;

    public ApplyFilterTask(Context context, int filterType,
                           Bitmap sourceBitmap, FilterListener listener) {
        this.sourceBitmap = sourceBitmap;
        this.listener = listener;
        this.filterType = filterType;
        this.context = context;

        // Fields are assigned before this check. A null listener or source bitmap fails
        // construction, while context and filterType go unchecked.
        if (listener == null || sourceBitmap == null) {
            throw new NullPointerException();
        }
    }

    public void setRunExtraOperation(RunExtraOperation extraOperation) {
        this.extraOperation = extraOperation;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap result = ImageFilterController
                .getInstance(context)
                .processFilter(sourceBitmap, filterType);
        // The source is recycled right after filtering, so the caller must not use it afterwards.
        sourceBitmap.recycle();

        // The extra operation gets the filtered bitmap, which may be null, and its return value
        // replaces that bitmap.
        if (extraOperation != null) {
            result = extraOperation.runExtraOperation(result);
        }

        return result;

    }

    @Override
    protected void onPostExecute(Bitmap filteredBitmap) {
        super.onPostExecute(filteredBitmap);

        if(filteredBitmap != null) {
            listener.onFilterSuccess(filteredBitmap);
        } else {
            listener.onFilterFailed("Filtered bitmap is null! :(");
        }

    }
}
