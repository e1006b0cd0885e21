package com.samsung.androidvrcommon.utils;

import android.content.Context;
import android.content.Intent;

import com.samsung.androidvrcommon.common.D;
import com.samsung.androidvrcommon.common.L;

/**
 * Hands usage records (feature, extra, value) to the platform's usage log as a broadcast.
 */
public class GSIMUtils {

    public static final String ACTION_USE_APP_FEATURE_SURVEY = "com.samsung.android.providers.context.log.action.USE_APP_FEATURE_SURVEY";
    public static final String CONTEXT_PROVIDER_PACKAGE = "com.samsung.android.providers.context";

    public static void insertLog(Context context, String feature, String extra, Long value) {
        if (context == null) {
            L.e("insertLog: no context for " + feature);
            return;
        }
        Intent intent = new Intent(ACTION_USE_APP_FEATURE_SURVEY);
        intent.setPackage(CONTEXT_PROVIDER_PACKAGE);
        intent.putExtra("app_id", D.GSIM_PACKAGE_NAME);
        intent.putExtra("feature", feature);
        if (extra != null) {
            intent.putExtra("extra", extra);
        }
        if (value != null) {
            intent.putExtra("value", value);
        }
        context.sendBroadcast(intent);
    }
}
