package com.samsung.androidvrcommon.utils;

import android.content.Context;
import android.content.Intent;

import com.samsung.androidvrcommon.common.D;

/**
 * Hands usage records (feature, extra, value) to the platform's usage log as a broadcast.
 */
public class GSIMUtils {

    /** The broadcast the usage log listens for; its extras are app_id, feature, extra and value. */
    public static final String ACTION_USAGE_LOG = "com.samsung.androidvrcommon.action.USAGE_LOG";

    public static void insertLog(Context context, String feature, String extra, Long value) {
        Intent intent = new Intent(ACTION_USAGE_LOG);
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
