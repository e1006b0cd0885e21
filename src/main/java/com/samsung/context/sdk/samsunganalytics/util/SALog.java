/*
 * Static wrappers over android.util.Log that write every message under one shared tag, with
 * optional prefixes naming the calling class; logEngOnly prints only when SAUtils reports an eng
 * build.
 */
package com.samsung.context.sdk.samsunganalytics.util;

import android.util.Log;

public class SALog {

    private static final String TAG = "SamsungAnalytics:1.8.30";

    private SALog() {
    }

    public static void logException(Class callClass, Exception e) {
        // A null exception is ignored; otherwise it is logged at warning level as class name,
        // exception type and message, without a stack trace.
        if (e != null) {
            Log.w(TAG, "[" + callClass.getSimpleName() + "] " + e.getClass().getSimpleName() + " " + e.getMessage());
        }
    }

    public static void logEngOnly(String msg) {
        if (SAUtils.isEngBuild()) {
            Log.d(TAG, "[ENG ONLY] " + msg);
        }
    }

    public static void logDebugTagged(String callClassName, String msg) {
        logDebug("[" + callClassName + "] " + msg);
    }

    public static void logVerbose(String msg) {
        Log.v(TAG, msg);
    }

    public static void logErrorTagged(String callClassName, String msg) {
        logError("[" + callClassName + "] " + msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

}
