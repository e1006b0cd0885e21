package com.samsung.androidvrframework.imagefilter;

import android.content.Context;
import android.graphics.Bitmap;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrcommon.compat.SemFilterBufferedProcessorCompat;
import com.samsung.androidvrcommon.compat.SemFilterCompat;
import com.samsung.androidvrcommon.compat.SemFilterManagerCompat;
import com.samsung.androidvrframework.mediaprovider.filter.FilterOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Applies and lists the framework filters. A filter id numbers the filters of the basic, extended
 * and user-generated types in that order, from 1; 0 is no filter. Without the framework filters
 * the list is empty and processFilter answers with an unchanged copy.
 */
public class ImageFilterController {
    private static final String TAG = "ImageFilterController";
    private static final int[] FILTER_TYPES = {SemFilterManagerCompat.TYPE_FILTER_BASIC,
            SemFilterManagerCompat.TYPE_FILTER_EXTENDED, SemFilterManagerCompat.TYPE_FILTER_USER_GENERATED};

    private static ImageFilterController instance;

    private final Object filterManager;

    private ImageFilterController(Context context) {
        filterManager = SemFilterManagerCompat.newInstance(context);
    }

    public static synchronized ImageFilterController getInstance(Context context) {
        if (instance == null) {
            instance = new ImageFilterController(context);
        }
        return instance;
    }

    /**
     * Returns a new bitmap, never null; the source is left as it is.
     */
    public Bitmap processFilter(Bitmap source, int filterId) {
        List<Object> filters = new ArrayList<>();
        for (int type : FILTER_TYPES) {
            filters.addAll(getFilters(type));
        }
        Bitmap result = null;
        if (filterId > 0 && filterId <= filters.size()) {
            Object processor = SemFilterBufferedProcessorCompat.newInstance();
            SemFilterBufferedProcessorCompat.initialize(processor);
            SemFilterBufferedProcessorCompat.setFilter(processor, filters.get(filterId - 1));
            result = SemFilterBufferedProcessorCompat.processImage(processor, source);
        }
        if (result == null || result == source) {
            L.d(TAG, "processFilter: no filter " + filterId + ", unchanged copy");
            result = source.copy(source.getConfig(), true);
        }
        return result;
    }

    /**
     * The filters of one type as items of the source picture, sorted by id (order 1: descending)
     * and cut to [offset, offset + limit); a limit of 0 or less keeps all.
     */
    public List<ImageFilter> getImageFilterList(int filterType, String sourcePath, String sourceKey,
                                                int sortOrder, int offset, int limit) {
        List<ImageFilter> list = new ArrayList<>();
        int filterId = 0;
        for (int type : FILTER_TYPES) {
            for (Object filter : getFilters(type)) {
                filterId++;
                if (type == filterType) {
                    list.add(new ImageFilter(filterId, SemFilterCompat.getFilterName(filter), sourcePath, sourceKey));
                }
            }
        }
        if (FilterOrder.fromInt(sortOrder) == FilterOrder.DESC) {
            Collections.reverse(list);
        }
        int from = Math.max(0, Math.min(offset, list.size()));
        int to = limit > 0 ? Math.min(list.size(), from + limit) : list.size();
        return new ArrayList<>(list.subList(from, to));
    }

    private List<Object> getFilters(int type) {
        List<Object> filters = SemFilterManagerCompat.getAvailableFilters(filterManager, type);
        return filters != null ? filters : Collections.emptyList();
    }
}
