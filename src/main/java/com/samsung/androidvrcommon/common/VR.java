/*
 * Gives static helpers for a content provider's four tables. Secure, Global and Public each hold
 * text values keyed by a path segment after the table name. Their typed put and get methods turn
 * booleans, ints and longs into decimal or "true"/"false" text and back, and fall back to the
 * caller's default when data is missing, empty or cannot be parsed. Each write tries an update at
 * the per-key URI first and inserts only if no row changed. App keeps per-package rows with mode,
 * version code and platform, and has insert, read, update, list and delete helpers.
 */
package com.samsung.androidvrcommon.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.samsung.androidvrcommon.utils.Utils;

/**
 * Works only as a namespace: the private constructor blocks instances, and every member is static
 * or a nested holder class.
 */
public class VR {

    /**
     * Both authority constants hold the same string, so every table below goes to one provider and
     * the tables differ only by the table segment in the path.
     */
    public static final String VR_AUTHORITY = "com.samsung.android.hmt.vrsvc.vr";
    public static final String VR_SECURE_AUTHORITY = "com.samsung.android.hmt.vrsvc.vr";

    private VR(){}

    /**
     * Key-value table under the "secure" path. Each key's row is found through the URI from
     * getUriFor(key), never through a selection clause.
     */
    public static final class Secure implements BaseColumns {
        private Secure(){}

        public static final String TABLE_NAME = "secure";
        public static final String CONTENT_TYPE =
                VR.VR_SECURE_AUTHORITY + "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE =
                VR.VR_SECURE_AUTHORITY + ".item/" + TABLE_NAME;
        public static final Uri CONTENT_URI =
                Uri.parse("content://" + VR.VR_SECURE_AUTHORITY + "/" + TABLE_NAME);
        /**
         * getString appends " LIMIT 1" to this order, so if several rows match a key, the one with
         * the newest last_updated wins.
         */
        public static final String DEFAULT_SORT_ORDER = "last_updated DESC";

        public static final String COLUMN_NAME_KEY = "key";
        public static final String COLUMN_NAME_VALUE = "value";
        public static final String COLUMN_NAME_CREATED_DATE = "created_date";
        public static final String COLUMN_NAME_LAST_UPDATED = "last_updated";

        public static final int ID_PATH_POSITION = 1;
        /**
         * The trailing slash marks the base that getUriFor appends each key to.
         */
        public static final Uri CONTENT_ID_URI_BASE
                = Uri.parse("content://" + VR.VR_SECURE_AUTHORITY + "/" + TABLE_NAME + "/");
        public static final Uri CONTENT_ID_URI_PATTERN
                = Uri.parse("content://" + VR.VR_SECURE_AUTHORITY + "/" + TABLE_NAME + "//#");

        /**
         * Stores the value as the text "true" or "false" through putString, which is the only form
         * getBoolean will parse back.
         */
        public static void putBoolean(ContentResolver resolver, String key, boolean value) {
            String string = Boolean.toString(value);
            putString(resolver, key, string);
        }

        /**
         * The default goes to getString as text, so a missing row gives back the default's own
         * text, which then parses back to the same boolean. Only exact lowercase "true" or "false"
         * is parsed. A stored "TRUE" or "1" falls to the last branch and returns defaults.
         */
        public static boolean getBoolean(ContentResolver resolver, String key, boolean defaults) {
            String string = getString(resolver, key, Boolean.toString(defaults));
            // An empty value, or a null one from a row whose value column is null, cannot be
            // parsed, so the default is used.
            if (TextUtils.isEmpty(string)) {
                return defaults;
            } else if (string.equals("true") || string.equals("false")) {
                return Boolean.parseBoolean(string);
            } else {
                L.d("IllegalState!! result=" + string);
                return defaults;
            }
        }

        /**
         * Writes the decimal text, for example -5 becomes "-5", which getInt parses back.
         */
        public static void putInt(ContentResolver resolver, String key, int value) {
            String string = Integer.toString(value);
            putString(resolver, key, string);
        }

        /**
         * A stored "12a", or "2147483648" (one past Integer.MAX_VALUE), makes parseInt throw
         * NumberFormatException, which is caught below and gives defaults. A missing row returns
         * Integer.toString(defaults), which parses back cleanly.
         */
        public static int getInt(ContentResolver resolver, String key, int defaults) {
            String string = getString(resolver, key, Integer.toString(defaults));
            if (TextUtils.isEmpty(string)) {
                return defaults;
            } else {
                try {
                    return Integer.parseInt(string);
                } catch (NumberFormatException e) {
                    L.d("key:" + key + " defaultValue:" + defaults + " message:"
                            + e.getMessage());
                    return defaults;
                }
            }
        }

        /**
         * Long counterpart of putInt. The text must stay in long range for getLong to read it
         * back.
         */
        public static void putLong(ContentResolver resolver, String key, long value) {
            String string = Long.toString(value);
            putString(resolver, key, string);
        }

        /**
         * Same flow as getInt but with Long.parseLong, so a value written by putInt also reads
         * back here, while one past Long.MAX_VALUE gives defaults.
         */
        public static long getLong(ContentResolver resolver, String key, long defaults) {
            String string = getString(resolver, key, Long.toString(defaults));
            if (TextUtils.isEmpty(string)) {
                return defaults;
            } else {
                try {
                    return Long.parseLong(string);
                } catch (NumberFormatException e) {
                    L.d("key:" + key + " defaultValue:" + defaults + " message:"
                            + e.getMessage());
                    return defaults;
                }
            }
        }

        /**
         * Upsert: a row for the key is updated if one exists, otherwise inserted at the same
         * per-key URI, so the provider must read the key from the URI path on insert. Only
         * IllegalArgumentException is caught. Any other exception from the resolver reaches the
         * caller.
         */
        public static void putString(ContentResolver resolver, String key, String value) {
            try {
                Uri uri = getUriFor(key);

                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_VALUE, value);

                // No selection is passed because the key in the URI picks the row. A count of 0
                // means no row exists yet for this key.
                int updated = resolver.update(uri, values, null, null);
                if (updated <= 0) {
                    resolver.insert(uri, values);
                }
            } catch (IllegalArgumentException e) {
                L.d(e.getMessage());
            }
        }

        /**
         * Returns the newest stored text for the key, or defaults if there is no provider, no
         * matching row, or any exception at all. The cursor is always closed in finally.
         */
        public static String getString(ContentResolver resolver, String key, String defaults) {
            String value = defaults;
            Cursor cursor = null;
            try {
                // The key column is requested but never read. Only the value column decides the
                // result.
                cursor = resolver.query(getUriFor(key), new String[]{COLUMN_NAME_KEY, COLUMN_NAME_VALUE},
                        null, null, DEFAULT_SORT_ORDER+" LIMIT 1");
                if (cursor != null && cursor.moveToFirst()) {
                    // If the provider's cursor lacks the value column, getColumnIndex returns -1
                    // and getString throws. The catch then leaves value at defaults.
                    value = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_VALUE));
                }
            } catch (Exception e) {
                L.d("key=" + key + " " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return value;
        }

        public static Uri getUriFor(String key) {
            return getUriFor(CONTENT_ID_URI_BASE, key);
        }

        /**
         * Lets callers build a key URI on any base URI, not just this table's base.
         */
        public static Uri getUriFor(Uri uri, String key) {
            return Uri.withAppendedPath(uri, key);
        }
    }

    /**
     * Same key-value layout and behaviour as Secure, but rows live under the "global" path of the
     * same authority.
     */
    public static final class Global implements BaseColumns {
        private Global(){}

        public static final String TABLE_NAME = "global";
        public static final String CONTENT_TYPE =
                VR.VR_SECURE_AUTHORITY + "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE =
                VR.VR_SECURE_AUTHORITY + ".item/" + TABLE_NAME;
        public static final Uri CONTENT_URI =
                Uri.parse("content://" + VR.VR_SECURE_AUTHORITY + "/" + TABLE_NAME);
        /**
         * Newest row first. getString adds " LIMIT 1" to take only that row.
         */
        public static final String DEFAULT_SORT_ORDER = "last_updated DESC";

        public static final String COLUMN_NAME_KEY = "key";
        public static final String COLUMN_NAME_VALUE = "value";
        public static final String COLUMN_NAME_CREATED_DATE = "created_date";
        public static final String COLUMN_NAME_LAST_UPDATED = "last_updated";

        /**
         * Index of the key in the path segments ["global", key].
         */
        public static final int ID_PATH_POSITION = 1;
        public static final Uri CONTENT_ID_URI_BASE
                = Uri.parse("content://" + VR.VR_SECURE_AUTHORITY + "/" + TABLE_NAME + "/");
        public static final Uri CONTENT_ID_URI_PATTERN
                = Uri.parse("content://" + VR.VR_SECURE_AUTHORITY + "/" + TABLE_NAME + "//#");

        /**
         * Writes "true" or "false" through this table's putString.
         */
        public static void putBoolean(ContentResolver resolver, String key, boolean value) {
            String string = Boolean.toString(value);
            putString(resolver, key, string);
        }

        /**
         * Accepts only exact lowercase "true" or "false". Anything else that is not empty returns
         * defaults, as does a missing row, through the stringified default.
         */
        public static boolean getBoolean(ContentResolver resolver, String key, boolean defaults) {
            String string = getString(resolver, key, Boolean.toString(defaults));
            if (TextUtils.isEmpty(string)) {
                return defaults;
            } else if (string.equals("true") || string.equals("false")) {
                return Boolean.parseBoolean(string);
            } else {
                L.d("IllegalState!! result=" + string);
                return defaults;
            }
        }

        /**
         * Decimal text form, read back by getInt or getLong.
         */
        public static void putInt(ContentResolver resolver, String key, int value) {
            String string = Integer.toString(value);
            putString(resolver, key, string);
        }

        /**
         * Text that is not a decimal int, or is out of int range, is caught and gives defaults
         * instead of an exception.
         */
        public static int getInt(ContentResolver resolver, String key, int defaults) {
            String string = getString(resolver, key, Integer.toString(defaults));
            if (TextUtils.isEmpty(string)) {
                return defaults;
            } else {
                try {
                    return Integer.parseInt(string);
                } catch (NumberFormatException e) {
                    L.d("key:" + key + " defaultValue:" + defaults + " message:"
                            + e.getMessage());
                    return defaults;
                }
            }
        }

        /**
         * Decimal text form of a long.
         */
        public static void putLong(ContentResolver resolver, String key, long value) {
            String string = Long.toString(value);
            putString(resolver, key, string);
        }

        /**
         * Unparsable or out-of-range text gives defaults.
         */
        public static long getLong(ContentResolver resolver, String key, long defaults) {
            String string = getString(resolver, key, Long.toString(defaults));
            if (TextUtils.isEmpty(string)) {
                return defaults;
            } else {
                try {
                    return Long.parseLong(string);
                } catch (NumberFormatException e) {
                    L.d("key:" + key + " defaultValue:" + defaults + " message:"
                            + e.getMessage());
                    return defaults;
                }
            }
        }

        /**
         * Updates the key's row and falls back to insert when the count is zero or less.
         * Exceptions other than IllegalArgumentException reach the caller.
         */
        public static void putString(ContentResolver resolver, String key, String value) {
            try {
                Uri uri = getUriFor(key);

                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_VALUE, value);

                int updated = resolver.update(uri, values, null, null);
                if (updated <= 0) {
                    resolver.insert(uri, values);
                }
            } catch (IllegalArgumentException e) {
                L.d(e.getMessage());
            }
        }

        /**
         * Any exception, including a SecurityException from the provider, is swallowed here and
         * gives defaults.
         */
        public static String getString(ContentResolver resolver, String key, String defaults) {
            String value = defaults;
            Cursor cursor = null;
            try {
                cursor = resolver.query(getUriFor(key), new String[]{COLUMN_NAME_KEY, COLUMN_NAME_VALUE},
                        null, null, DEFAULT_SORT_ORDER+" LIMIT 1");
                if (cursor != null && cursor.moveToFirst()) {
                    // A null value column returns null here, and the typed getters turn that into
                    // their default.
                    value = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_VALUE));
                }
            } catch (Exception e) {
                L.d("key=" + key + " " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return value;
        }

        public static Uri getUriFor(String key) {
            return getUriFor(CONTENT_ID_URI_BASE, key);
        }

        public static Uri getUriFor(Uri uri, String key) {
            return Uri.withAppendedPath(uri, key);
        }
    }

    /**
     * Same key-value layout and behaviour as Secure, under the "public" path and built from
     * VR_AUTHORITY, which holds the same string as VR_SECURE_AUTHORITY.
     */
    public static final class Public implements BaseColumns {
        private Public(){}

        public static final String TABLE_NAME = "public";
        public static final String CONTENT_TYPE =
                VR.VR_AUTHORITY + "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE =
                VR.VR_AUTHORITY + ".item/" + TABLE_NAME;
        public static final Uri CONTENT_URI =
                Uri.parse("content://" + VR.VR_AUTHORITY + "/" + TABLE_NAME);
        public static final String DEFAULT_SORT_ORDER = "last_updated DESC";

        public static final String COLUMN_NAME_KEY = "key";
        public static final String COLUMN_NAME_VALUE = "value";
        public static final String COLUMN_NAME_CREATED_DATE = "created_date";
        public static final String COLUMN_NAME_LAST_UPDATED = "last_updated";

        public static final int ID_PATH_POSITION = 1;
        /**
         * Slash-ended base that getUriFor appends keys to. Path segment 1 is then the key.
         */
        public static final Uri CONTENT_ID_URI_BASE = Uri.parse("content://" + VR.VR_AUTHORITY + "/" + TABLE_NAME + "/");
        public static final Uri CONTENT_ID_URI_PATTERN = Uri.parse("content://" + VR.VR_AUTHORITY + "/" + TABLE_NAME + "//#");


        /**
         * Writes "true" or "false" through this table's putString.
         */
        public static void putBoolean(ContentResolver resolver, String key, boolean value) {
            String string = Boolean.toString(value);
            putString(resolver, key, string);
        }

        /**
         * Only exact lowercase "true" or "false" is parsed. Any other text that is not empty
         * returns defaults.
         */
        public static boolean getBoolean(ContentResolver resolver, String key, boolean defaults) {
            String string = getString(resolver, key, Boolean.toString(defaults));
            if (TextUtils.isEmpty(string)) {
                return defaults;
            } else if (string.equals("true") || string.equals("false")) {
                return Boolean.parseBoolean(string);
            } else {
                L.d("IllegalState!! result=" + string);
                return defaults;
            }
        }

        /**
         * Decimal text form for getInt.
         */
        public static void putInt(ContentResolver resolver, String key, int value) {
            String string = Integer.toString(value);
            putString(resolver, key, string);
        }

        /**
         * NumberFormatException from bad or overflowing text is caught and gives defaults.
         */
        public static int getInt(ContentResolver resolver, String key, int defaults) {
            String string = getString(resolver, key, Integer.toString(defaults));
            if (TextUtils.isEmpty(string)) {
                return defaults;
            } else {
                try {
                    return Integer.parseInt(string);
                } catch (NumberFormatException e) {
                    L.d("key:" + key + " defaultValue:" + defaults + " message:"
                            + e.getMessage());
                    return defaults;
                }
            }
        }

        /**
         * Decimal text form for getLong.
         */
        public static void putLong(ContentResolver resolver, String key, long value) {
            String string = Long.toString(value);
            putString(resolver, key, string);
        }

        /**
         * Same fallback rules as getInt, with long range.
         */
        public static long getLong(ContentResolver resolver, String key, long defaults) {
            String string = getString(resolver, key, Long.toString(defaults));
            if (TextUtils.isEmpty(string)) {
                return defaults;
            } else {
                try {
                    return Long.parseLong(string);
                } catch (NumberFormatException e) {
                    L.d("key:" + key + " defaultValue:" + defaults + " message:"
                            + e.getMessage());
                    return defaults;
                }
            }
        }

        /**
         * Update first and insert only if no row changed. Both calls use the same key URI.
         */
        public static void putString(ContentResolver resolver, String key, String value) {
            try {
                Uri uri = getUriFor(key);

                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_VALUE, value);

                int updated = resolver.update(uri, values, null, null);
                if(updated <= 0) {
                    resolver.insert(uri, values);
                }
            }catch(IllegalArgumentException e) {
                L.d(e.getMessage());
            }
        }

        /**
         * Reads the newest row for the key, and falls back to defaults on a null cursor, no row,
         * or any exception.
         */
        public static String getString(ContentResolver resolver, String key, String defaults) {
            String value = defaults;
            Cursor cursor = null;
            try {
                cursor = resolver.query(getUriFor(key), new String[] {COLUMN_NAME_KEY, COLUMN_NAME_VALUE},
                        null, null, DEFAULT_SORT_ORDER+" LIMIT 1");
                if (cursor != null && cursor.moveToFirst()) {
                    value = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_VALUE));
                }
            } catch (Exception e) {
                L.d("key=" + key + " " + e.getMessage());
            } finally {
                if(cursor != null) {
                    cursor.close();
                }
            }
            return value;
        }

        /**
         * Appends the key unescaped to the public base.
         */
        public static Uri getUriFor(String key) {
            return getUriFor(CONTENT_ID_URI_BASE, key);
        }

        public static Uri getUriFor(Uri uri, String key) {
            return Uri.withAppendedPath(uri, key);
        }
    }

    /**
     * Table with one entry per package (name, mode, version code, platform), addressed by package
     * name in the URI path.
     */
    public static final class App implements BaseColumns {
        private App(){}

        public static final String TABLE_NAME = "app";
        public static final String CONTENT_TYPE =
                VR.VR_AUTHORITY + "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE =
                VR.VR_AUTHORITY + ".item/" + TABLE_NAME;
        public static final Uri CONTENT_URI =
                Uri.parse("content://" + VR.VR_AUTHORITY + "/" + TABLE_NAME);
        /**
         * Oldest row first. get adds " LIMIT 1", so if several rows share a package name, the
         * earliest created one is read.
         */
        public static final String DEFAULT_SORT_ORDER = "created_date ASC";

        public static final String COLUMN_NAME_VR_MODE = "vr_mode";
        public static final String COLUMN_NAME_PACKAGE_NAME = "package_name";
        public static final String COLUMN_NAME_CREATED_DATE = "created_date";
        public static final String COLUMN_NAME_LAST_UPDATED = "last_updated";
        public static final String COLUMN_NAME_VERSION_CODE = "version_code";
        public static final String COLUMN_NAME_PLATFORM = "platform";

        /**
         * Full projection of the table, including BaseColumns._ID.
         */
        public static final String[] ALL_COLUMNS = new String[] {
                _ID,
                COLUMN_NAME_CREATED_DATE,
                COLUMN_NAME_LAST_UPDATED,
                COLUMN_NAME_PACKAGE_NAME,
                COLUMN_NAME_VR_MODE,
                COLUMN_NAME_VERSION_CODE,
                COLUMN_NAME_PLATFORM
        };

        public static final int ID_PATH_POSITION = 1;
        /**
         * Unlike the key-value tables, this base has no trailing slash. getUriFor still appends
         * the package name as a new path segment.
         */
        public static final Uri CONTENT_ID_URI_BASE
                = Uri.parse("content://" + VR.VR_AUTHORITY + "/" + TABLE_NAME);
        public static final Uri CONTENT_ID_URI_PATTERN
                = Uri.parse("content://" + VR.VR_AUTHORITY + "/" + TABLE_NAME + "//#");

        /**
         * Probes for the provider with an empty projection. A null cursor from
         * ContentResolver.query means no provider answered, and any thrown exception also counts
         * as absent.
         */
        public static boolean isVRAppProviderExists(Context context) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(App.CONTENT_URI, new String[0], null, null, null);
                if (cursor == null) {
                    return false;
                } else {
                    return true;
                }
            } catch (Exception e) {
                L.d("VRAppProvider : Not supported");
                return false;
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        /**
         * Reads the mode value from the package's application meta-data and the version string
         * from Utils, then parses the version into an int. A version string that is not numeric
         * throws NumberFormatException here, before the other put's catch blocks. The platform
         * column is always set to a fixed string.
         */
        public static void put(Context context, String packageName) {
            put(context.getContentResolver(),
                    packageName,
                    Utils.getApplicationMetaData(context, packageName, "com.samsung.android.vr.application.mode"),
                    Integer.parseInt(Utils.getPackageVersion(context, packageName)),
                    "oculus");
        }

        /**
         * Insert only, with no update fallback, so whether a second put for the same package adds
         * a row or fails depends on the provider. A full database or a rejected URI is caught.
         * Other exceptions reach the caller.
         */
        public static void put(ContentResolver resolver, String packageName, String vrMode, int versionCode, String platform) {
            try {
                ContentValues values = new ContentValues();
                values.put(App.COLUMN_NAME_PACKAGE_NAME, packageName);
                values.put(App.COLUMN_NAME_VR_MODE, vrMode);
                values.put(App.COLUMN_NAME_VERSION_CODE, versionCode);
                values.put(App.COLUMN_NAME_PLATFORM, platform);

                resolver.insert(App.CONTENT_ID_URI_BASE, values);

            } catch (SQLiteFullException e) {
                L.e(e.getMessage(), e);
            } catch (IllegalArgumentException e) {
                L.e(e.getMessage(), e);
            }
        }

        /**
         * Reads one caller-chosen column for the package from its oldest matching row.
         * SecurityException is rethrown, so a caller without permission sees the failure instead
         * of defaultVal. Every other exception gives defaultVal.
         */
        public static String get(ContentResolver resolver, String packageName, String getColumn, String defaultVal) {
            String result = defaultVal;

            Cursor cursor = null;
            try {
                cursor = resolver.query(
                        getUriFor(packageName),
                        new String[] {
                                App.COLUMN_NAME_PACKAGE_NAME, getColumn
                        },
                        null,
                        null,
                        App.DEFAULT_SORT_ORDER+" LIMIT 1");

                if ( cursor != null && cursor.moveToFirst() ) {
                    // If getColumn is not in the cursor, getColumnIndex returns -1 and getString
                    // throws. The generic catch then keeps defaultVal.
                    result = cursor.getString( cursor.getColumnIndex( getColumn ) );
                }
            } catch(SecurityException e){
                throw e;
            } catch (Exception e) {
                L.e("packageName=" + packageName + " " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }

        /**
         * Update only: when no row exists for the package, nothing is inserted. The zero count is
         * only reported, so callers that need the row created must use put.
         */
        public static void update(ContentResolver resolver, String packageName, String vrMode, int versionCode, String platform) {
            try{
                Uri uri = getUriFor(packageName);
                ContentValues values = new ContentValues();
                values.put(App.COLUMN_NAME_PACKAGE_NAME, packageName);
                values.put(App.COLUMN_NAME_VR_MODE, vrMode);
                values.put(App.COLUMN_NAME_VERSION_CODE, versionCode);
                values.put(App.COLUMN_NAME_PLATFORM, platform);
                // No selection is passed because the package name in the URI picks the row.
                int updatedCount = resolver.update(uri, values, null, null);
                if (updatedCount <= 0) {
                    L.e("update failed. packageName=" + packageName);
                }
            }catch(SQLiteFullException e){
                L.e(e.getMessage(), e);
            }catch(IllegalArgumentException e){
                L.e(e.getMessage());
            }
        }

        /**
         * Returns package names in created_date order. Three outcomes: an empty array when the
         * query gives no cursor, null when a non-security exception occurs, and SecurityException
         * rethrown. Callers must check for null.
         */
        public static String[] getList(ContentResolver resolver) {
            String[] res = new String[0];
            Cursor cursor = null;
            try {
                cursor = resolver.query(CONTENT_URI, new String[]{COLUMN_NAME_PACKAGE_NAME}, null, null, DEFAULT_SORT_ORDER);
                if (cursor == null) {
                    return res;
                }
                // The array is sized from the row count before iterating, so each row fills one
                // slot. A row with a null package name leaves a null element.
                res = new String[cursor.getCount()];
                int i = 0;
                while (cursor.moveToNext()) {
                    String packageName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PACKAGE_NAME));
                    res[i] = packageName;
                    i++;
                }
            } catch (SecurityException e) {
                throw e;
            } catch (Exception e) {
                L.e(e.getMessage());
                res = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return res;
        }

        /**
         * Deletes the package's rows by URI alone. Returns the provider's count (0 if nothing
         * matched), -1 for any exception other than SecurityException, which is rethrown.
         */
        public static int remove(ContentResolver resolver, String packageName) {
            int deleteCount = 0;
            try{
                deleteCount = resolver.delete(
                        getUriFor(packageName),
                        null,
                        null);
            } catch(SecurityException e){
                throw e;
            } catch (Exception e) {
                L.e("packageName=" + packageName + " " + e.getMessage());
                deleteCount = -1;
            }
            return deleteCount;
        }

        /**
         * Deleting at the table URI with no selection targets every row. The return values follow
         * the same rules as remove: a count, -1 on a caught error, and SecurityException rethrown.
         */
        public static int removeAll(ContentResolver resolver) {
            int deleteCount = 0;
            try{
                deleteCount = resolver.delete(
                        CONTENT_URI,
                        null,
                        null);
            } catch(SecurityException e){
                throw e;
            } catch (Exception e) {
                L.e("Remove all" + e.getMessage());
                deleteCount = -1;
            }

            return deleteCount;
        }

        public static Uri getUriFor(String packageName) {
            return getUriFor(CONTENT_ID_URI_BASE, packageName);
        }

        /**
         * The package name is appended as already encoded and is not escaped.
         */
        public static Uri getUriFor(Uri uri, String packageName) {
            return Uri.withAppendedPath(uri, packageName);
        }
    }
}
