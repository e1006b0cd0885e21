/*
 * Static helpers that read and write single values in the app's default SharedPreferences for a
 * given Context. Each getter's third argument is the fallback returned when the key is absent, and
 * each setter or remove commits one key per edit through apply().
 */
package com.samsung.androidvrcommon.common;

import android.content.Context;
import android.preference.PreferenceManager;

public class Pref {
    public static String getString(Context ctx, String key, String value) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, value);
    }

    public static void setString(Context ctx, String key, String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getString sees the new value.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).apply();
    }

    public static void removeKey(Context ctx, String key) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().remove(key).apply();
    }

    public static int getInt(Context ctx, String key, int value) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(key, value);
    }

    public static void setInt(Context ctx, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt(key, value).apply();
    }

    public static long getLong(Context ctx, String key, long value) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getLong(key, value);
    }

    public static void setLong(Context ctx, String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putLong(key, value).apply();
    }

    /**
     * The primitive result is autoboxed, so this Boolean is never null.
     */
    public static Boolean getBoolean(Context ctx, String key, boolean value) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(key, value);
    }

    public static void setBoolean(Context ctx, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(key, value).apply();
    }
}
