/*
 * Stand-in for the Samsung Analytics SDK's preference helper (not served): its own preferences file.
 */
package com.samsung.context.sdk.samsunganalytics.internal.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE);
    }
}
