package com.samsung.androidvrcommon.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

public class VRSettings {

    /**
     * Every table URI below is built on this authority, so it must match the provider's declared
     * authority.
     */
    public static final String VR_AUTHORITY = "com.samsung.android.hmt.vrsvc.vr";
    private VRSettings() {
    }


    /**
     *
     * VR Public Settings Table Define
     *
     */
    public static final class Public implements BaseColumns {
        /**
         * Holds only constants and static helpers and is never instantiated.
         */
        private Public() {
        }

        private static final String TAG = "VRHelper/Public";

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + VR_AUTHORITY + "/public");

        /**
         * The content URI base for a single setting. A key name is
         * appended to this Uri to retrieve its value.
         */
        public static final Uri CONTENT_ID_URI_BASE
        = Uri.parse("content://" + VR_AUTHORITY + "/public/");

        /**
         * The content URI match pattern for a single row of data.
         */
        public static final Uri CONTENT_ID_URI_PATTERN
        = Uri.parse("content://" + VR_AUTHORITY + "/public//#");

        /**
         * Newest first. getString appends " LIMIT 1" to this, so it must stay a plain ORDER BY
         * clause.
         */
        public static final String DEFAULT_SORT_ORDER = "last_updated DESC";

        public static final String COLUMN_NAME_KEY = "key";
        public static final String COLUMN_NAME_VALUE = "value";
        public static final String COLUMN_NAME_CREATED_DATE = "created_date";
        public static final String COLUMN_NAME_LAST_UPDATED = "last_updated";

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of VRSetting.
         */
        public static final String CONTENT_TYPE = "com.samsung.android.hmt.vrsvc.vr/public";

        /**
         * The MIME type of a single VRSetting.
         */
        public static final String CONTENT_ITEM_TYPE = "com.samsung.android.hmt.vrsvc.vr.item/public";

        /**
         * The ID position
         */
        public static final int ID_PATH_POSITION = 1;

        // The name of this table
        public static final String TABLE_NAME = "public";


        /**
         * Convenience function for retrieving a single setting value.
         */
        public static String getString(ContentResolver resolver, String key,
                String defaultValue) {
            Cursor c = null;
            // The default is returned unchanged on every path except a first row being found. That
            // covers a null cursor, an empty result and any exception.
            String result = defaultValue;

            try {
                // LIMIT 1 rides on the sort order, so this works only if the provider passes the
                // sort order into SQL. With "last_updated DESC", the most recently updated row for
                // the key is the one read.
                c = resolver.query(getUriFor(key), new String[] { COLUMN_NAME_KEY, COLUMN_NAME_VALUE}, null, null,
                        DEFAULT_SORT_ORDER + " LIMIT 1");

                if (c != null && c.moveToFirst()) {
                    int valueIndex = c.getColumnIndex(COLUMN_NAME_VALUE);
                    // The value column is in the projection, so its index is valid. A stored SQL
                    // NULL can make this null rather than the default, which callers must
                    // tolerate.
                    result = c.getString(valueIndex);
                }
            } catch(Exception e) {
                // Any failure is swallowed here, so callers cannot tell a provider error from an
                // absent key.
                Log.e(TAG, "key=" + key + " " + e.getMessage());
            } finally {
                // The cursor is closed on every path, including after a query or read exception.
                if(c != null) {
                    c.close();
                }
            }

            return result;
        }

        /**
         * Convenience function for retrieving a single setting value as an
         * integer. Returns the default value if the stored value is missing
         * or not a number.
         */
        public static int getInt(ContentResolver resolver, String key, int defaultValue) {

            // The default goes in as its decimal string, so a missing key parses straight back.
            // For example, default 5 becomes "5", which becomes 5.
            String value = getString(resolver, key, Integer.toString(defaultValue));

            // Empty or null values skip parsing and fall through to the default.
            if (!TextUtils.isEmpty(value)) {
                try {
                    // Out-of-range text also throws here. For example, "3000000000" exceeds int
                    // and yields the default.
                    return Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "key:" + key + " defaultValue:" + defaultValue + " message:" + e.getMessage());
                }
            }

            return defaultValue;
        }

        /**
         * Convenience function for retrieving a single setting value as a
         * long integer. Returns the default value if the stored value is
         * missing or not a number.
         */
        public static long getLong(ContentResolver resolver, String key, long defaultValue) {

            // The default goes in as a string, the same way as in getInt.
            String value = getString(resolver, key, Long.toString(defaultValue));
            if (!TextUtils.isEmpty(value)) {
                try {
                    return Long.parseLong(value);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "key:" + key + " defaultValue:" + defaultValue + " message:" + e.getMessage());
                }
            }

            return defaultValue;
        }

        /**
         * Convenience function for retrieving a single setting value as a
         * boolean value. Returns the default value unless the stored value
         * is exactly "true" or "false".
         */
        public static boolean getBoolean(ContentResolver resolver, String key, boolean defaultValue) {

            String value = getString(resolver, key, Boolean.toString(defaultValue));
            if (!TextUtils.isEmpty(value)) {
                // The match is exact and case-sensitive, so "TRUE" or "1" logs and returns the
                // default. Boolean.parseBoolean alone would turn any other text into false.
                if(value.equals("true") || value.equals("false"))
                    return Boolean.parseBoolean(value);
                else
                    Log.e(TAG, "IllegalState!! result="+value);
            }

            return defaultValue;
        }

        /**
         * Construct the content URI for a particular name/value pair,
         * useful for monitoring changes with a ContentObserver.
         */
        public static Uri getUriFor(String name) {
            return getUriFor(CONTENT_ID_URI_BASE, name);
        }

        /**
         * Construct the content URI for a particular name/value pair,
         * useful for monitoring changes with a ContentObserver.
         */
        public static Uri getUriFor(Uri uri, String name) {
            return Uri.withAppendedPath(uri, name);
        }
    }

    /**
     *
     * VR Global Settings Table Define
     *
     */
    public static final class Global implements BaseColumns {
        /**
         * Mirrors Public except for the "global" path, MIME types and log tag. Changes to one
         * table's helpers should be made to both.
         */
        private Global() {
        }

        private static final String TAG = "VRHelper/Global";

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + VR_AUTHORITY + "/global");

        /**
         * The content URI base for a single setting. A key name is
         * appended to this Uri to retrieve its value.
         */
        public static final Uri CONTENT_ID_URI_BASE
        = Uri.parse("content://" + VR_AUTHORITY + "/global/");

        /**
         * The content URI match pattern for a single row of data.
         */
        public static final Uri CONTENT_ID_URI_PATTERN
        = Uri.parse("content://" + VR_AUTHORITY + "/global//#");

        public static final String DEFAULT_SORT_ORDER = "last_updated DESC";

        public static final String COLUMN_NAME_KEY = "key";
        public static final String COLUMN_NAME_VALUE = "value";
        public static final String COLUMN_NAME_CREATED_DATE = "created_date";
        public static final String COLUMN_NAME_LAST_UPDATED = "last_updated";

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of VRSetting.
         */
        public static final String CONTENT_TYPE = "com.samsung.android.hmt.vrsvc.vr/global";

        /**
         * The MIME type of a single VRSetting.
         */
        public static final String CONTENT_ITEM_TYPE = "com.samsung.android.hmt.vrsvc.vr.item/global";

        /**
         * The ID position
         */
        public static final int ID_PATH_POSITION = 1;

        // The name of this table
        public static final String TABLE_NAME = "global";


        /**
         * Convenience function for retrieving a single setting value.
         */
        public static String getString(ContentResolver resolver, String key,
                String defaultValue) {
            Cursor c = null;
            String result = defaultValue;

            try {
                // This is the same query as in Public. It reads only the newest row for the key,
                // relying on the provider honouring LIMIT in the sort order.
                c = resolver.query(getUriFor(key), new String[] { COLUMN_NAME_KEY, COLUMN_NAME_VALUE}, null, null,
                        DEFAULT_SORT_ORDER + " LIMIT 1");

                // A null cursor or no row leaves the default in place.
                if (c != null && c.moveToFirst()) {
                    int valueIndex = c.getColumnIndex(COLUMN_NAME_VALUE);
                    result = c.getString(valueIndex);
                }
            } catch(Exception e) {
                // Errors are logged and the default is returned instead of rethrowing.
                Log.e(TAG, "key=" + key + " " + e.getMessage());
            } finally {
                if(c != null) {
                    c.close();
                }
            }

            return result;
        }

        /**
         * Convenience function for retrieving a single setting value as an
         * integer. Returns the default value if the stored value is missing
         * or not a number.
         */
        public static int getInt(ContentResolver resolver, String key, int defaultValue) {

            // Missing or unparseable values, including int overflow, return the default.
            String value = getString(resolver, key, Integer.toString(defaultValue));

            if (!TextUtils.isEmpty(value)) {
                try {
                    return Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "key:" + key + " defaultValue:" + defaultValue + " message:" + e.getMessage());
                }
            }

            return defaultValue;
        }

        /**
         * Convenience function for retrieving a single setting value as a
         * long integer. Returns the default value if the stored value is
         * missing or not a number.
         */
        public static long getLong(ContentResolver resolver, String key, long defaultValue) {

            String value = getString(resolver, key, Long.toString(defaultValue));
            if (!TextUtils.isEmpty(value)) {
                try {
                    return Long.parseLong(value);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "key:" + key + " defaultValue:" + defaultValue + " message:" + e.getMessage());
                }
            }

            return defaultValue;
        }

        /**
         * Convenience function for retrieving a single setting value as a
         * boolean value. Returns the default value unless the stored value
         * is exactly "true" or "false".
         */
        public static boolean getBoolean(ContentResolver resolver, String key, boolean defaultValue) {

            String value = getString(resolver, key, Boolean.toString(defaultValue));
            if (!TextUtils.isEmpty(value)) {
                // Only exact lowercase "true" or "false" is accepted. Anything else returns the
                // default.
                if(value.equals("true") || value.equals("false"))
                    return Boolean.parseBoolean(value);
                else
                    Log.e(TAG, "IllegalState!! result="+value);
            }

            return defaultValue;
        }

        /**
         * Construct the content URI for a particular name/value pair,
         * useful for monitoring changes with a ContentObserver.
         */
        public static Uri getUriFor(String name) {
            return getUriFor(CONTENT_ID_URI_BASE, name);
        }

        /**
         * Construct the content URI for a particular name/value pair,
         * useful for monitoring changes with a ContentObserver.
         */
        public static Uri getUriFor(Uri uri, String name) {
            return Uri.withAppendedPath(uri, name);
        }
    }
}
