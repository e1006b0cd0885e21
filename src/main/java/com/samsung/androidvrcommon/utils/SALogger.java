package com.samsung.androidvrcommon.utils;

import android.app.Application;

import com.samsung.androidvrcommon.common.L;

/**
 * Entry point of the Samsung Analytics logging; the analytics SDK is not part of this build, so
 * init only records that it was asked for.
 */
public class SALogger {

    public static void init(Application application) {
        L.d("SALogger.init: Samsung Analytics is not available for " + application.getPackageName());
    }
}
