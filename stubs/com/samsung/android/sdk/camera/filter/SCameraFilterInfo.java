/* Compile stand-in for the Samsung camera SDK (not available here); nothing reaches it at run time. */
package com.samsung.android.sdk.camera.filter;

import android.content.Context;
import android.graphics.Bitmap;

public class SCameraFilterInfo {
    protected Context mContext;
    private final String packageName;
    private final String name;
    private final int type;

    protected SCameraFilterInfo(Context context, String packageName, String name, int type) {
        this.mContext = context;
        this.packageName = packageName;
        this.name = name;
        this.type = type;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public Bitmap getThumbnailImage() {
        return null;
    }
}
