/* Compile stand-in for the Samsung camera SDK (not available here); nothing reaches it at run time. */
package com.samsung.android.sdk.camera.filter;

import android.content.Context;

import java.util.List;

public abstract class SCameraFilterManager {
    protected Context mContext;

    protected SCameraFilterManager(Context context) {
        this.mContext = context;
    }

    public abstract List<SCameraFilterInfo> getAvailableFilters();

    public abstract List<SCameraFilterInfo> getAvailableFilters(String packageName);

    public abstract List<SCameraFilterInfo> getAvailableFilters(int type);

    public abstract List<SCameraFilterInfo> getAvailableFilters(String packageName, int type);

    public abstract SCameraFilter createFilter(SCameraFilterInfo filterInfo);

    public abstract SCameraFilter createFilter(String packageName, String filterName);
}
