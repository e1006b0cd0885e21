/* Stand-in for the Samsung framework filter list (com.samsung.android.camera.filter.SemFilterManager),
 * found by name through SemFilterManagerCompat: a few named filters of each type. */
package com.samsung.android.camera.filter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SemFilterManager {
    public static final int TYPE_FILTER_BASIC = 100;
    public static final int TYPE_FILTER_EXTENDED = 101;
    public static final int TYPE_FILTER_USER_GENERATED = 102;

    public SemFilterManager(Context context) {
    }

    public List<SemFilter> getAvailableFilters(int type) {
        List<SemFilter> filters = new ArrayList<>();
        if (type == TYPE_FILTER_BASIC) {
            filters.add(new SemFilter("Greyscale", type));
            filters.add(new SemFilter("Negative", type));
            filters.add(new SemFilter("Sepia", type));
        } else if (type == TYPE_FILTER_EXTENDED) {
            filters.add(new SemFilter("Posterize", type));
        }
        return filters;
    }
}
