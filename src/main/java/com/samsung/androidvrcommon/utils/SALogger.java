package com.samsung.androidvrcommon.utils;

import android.app.Application;

import com.samsung.androidvrcommon.common.CompatUtils;
import com.samsung.androidvrcommon.common.L;

/**
 * Starts Samsung Analytics where the device has it; elsewhere it does nothing.
 */
public class SALogger {

    public static final String SAMSUNG_ANALYTICS_CLASS = "com.samsung.context.sdk.samsunganalytics.SamsungAnalytics";

    public static void init(Application application) {
        Class<?> analyticsClass = CompatUtils.getClass(SAMSUNG_ANALYTICS_CLASS);
        if (analyticsClass == null) {
            L.d("Samsung Analytics is not available");
            return;
        }
        CompatUtils.invoke(null, null, CompatUtils.getMethod(analyticsClass, "setConfiguration", Application.class), application);
    }
}
