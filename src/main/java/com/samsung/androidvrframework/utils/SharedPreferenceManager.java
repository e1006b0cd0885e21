/*
 * Wraps the Pref store with an in-memory map so a key, once read or written, is served from
 * memory: setters write to Pref and then the map, getters answer from the map and fill it on a
 * miss. Any exception is logged, and getters then return their default.
 */
package com.samsung.androidvrframework.utils;

import android.content.Context;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrcommon.common.Pref;

import java.util.HashMap;

public class SharedPreferenceManager {

    /**
     * One map for all value types, keyed only by key, so a key holds whatever type was stored or
     * read last.
     */
    private final static HashMap<String, Object> cache = new HashMap<>();

    /**
     * Pref is written first, so if it throws the map keeps its old value.
     */
    public static void setInt(Context context, String key, int value) {
        try {
            Pref.setInt(context, key, value);
            cache.put(key, value);
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * On a miss the value Pref returns is cached, including the default: getInt(k, 5) on an absent
     * key caches 5, so a later getInt(k, 7) returns 5. If the key is cached as another type, the
     * cast throws and the default comes back.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        try {
            Integer value = (Integer) cache.get(key);
            if (value != null) {
                return value;
            } else {
                int data = Pref.getInt(context, key, defaultValue);
                cache.put(key, data);
                return data;
            }
        } catch (Exception e) {
            L.e(e);
        }
        return defaultValue;
    }

    public static void setLong(Context context, String key, long value) {
        try {
            Pref.setLong(context, key, value);
            cache.put(key, value);
        } catch (Exception e) {
            L.e(e);
        }
    }

    public static long getLong(Context context, String key, long defaultValue) {
        try {
            Long value = (Long) cache.get(key);
            if (value != null) {
                return value;
            } else {
                long data = Pref.getLong(context, key, defaultValue);
                cache.put(key, data);
                return data;
            }
        } catch (Exception e) {
            L.e(e);
        }
        return defaultValue;
    }

    public static void setString(Context context, String key, String value) {
        try {
            Pref.setString(context, key, value);
            cache.put(key, value);
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * An absent key reads as an empty string, which is cached and returned on later calls, since
     * only null counts as a miss.
     */
    public static String getString(Context context, String key) {
        String value = "";
        try {
            String cached = (String) cache.get(key);
            if (cached != null) {
                return cached;
            } else {
                value = Pref.getString(context, key, "");
                cache.put(key, value);
                return value;
            }
        } catch (Exception e) {
            L.e(e);
        }
        return value;
    }

    public static void setBoolean(Context context, String key, boolean value) {
        try {
            Pref.setBoolean(context, key, value);
            cache.put(key, value);
        } catch (Exception e) {
            L.e(e);
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        try {
            Boolean value = (Boolean) cache.get(key);
            if (value != null) {
                return value;
            } else {
                boolean data = Pref.getBoolean(context, key, defaultValue);
                cache.put(key, data);
                return data;
            }
        } catch (Exception e) {
            L.e(e);
        }
        return defaultValue;
    }

    /**
     * Dropping the map entry makes the next getter read Pref again.
     */
    public static void removeKey(Context context, String key) {
        try {
            Pref.removeKey(context, key);
            cache.remove(key);
        } catch (Exception e) {
            L.e(e);
        }
    }
}
