/* Compile stand-in for the Samsung camera SDK (not available here); nothing reaches it at run time. */
package com.samsung.android.sdk.camera.filter;

import android.graphics.Bitmap;
import android.media.Image;
import android.util.Range;

import com.samsung.android.sdk.camera.impl.filter.CameraFilterContext;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A filter with named integer parameters; processing goes through its filter context.
 */
public class SCameraFilter {
    /**
     * Each processImage overload first sets this filter's info, with null beside it, on
     * mFilterContext, which must be set beforehand, then processes through it; setParameter only
     * fills the map.
     */
    protected CameraFilterContext mFilterContext;
    protected Hashtable<String, Integer> mFilterParameterMap = new Hashtable<>();
    protected ArrayList<FilterParameterInfo> mFilterParameterInfoList = new ArrayList<>();
    private final SCameraFilterInfo filterInfo;

    protected SCameraFilter(SCameraFilterInfo filterInfo) {
        this.filterInfo = filterInfo;
    }

    public void setParameter(String name, int value) {
        mFilterParameterMap.put(name, value);
    }

    public Bitmap processImage(Bitmap bitmap) {
        mFilterContext.setFilter(filterInfo, null);
        return mFilterContext.processImage(bitmap);
    }

    public void processImage(String inputFileName, String outputFileName) {
        mFilterContext.setFilter(filterInfo, null);
        mFilterContext.processImage(inputFileName, outputFileName);
    }

    public Image processImage(Image image) {
        mFilterContext.setFilter(filterInfo, null);
        return mFilterContext.processImage(image);
    }

    public static class FilterParameterInfo {
        public final String mParameterName;
        public final Range<Integer> mParameterRange;
        public final int mParameterDefault;

        public FilterParameterInfo(String name, Range<Integer> range, int defaultValue) {
            mParameterName = name;
            mParameterRange = range;
            mParameterDefault = defaultValue;
        }
    }
}
