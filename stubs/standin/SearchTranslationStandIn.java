/*
 * Stand-in for Samsung's intelligent-search service as the tag translation reads it: the search
 * provider (authority com.samsung.android.scs.ai.search, method "init") and the string resources
 * of the service package com.samsung.android.scs. One SQLite table "strings" (name, value) holds
 * the translations; resources() answers getIdentifier(name, "string", ...) and getString(id) from
 * it. Rows come in through insert() and through call("sql", statement); it holds none of its own.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

public class SearchTranslationStandIn extends ContentProvider {

    public static final String AUTHORITY = "com.samsung.android.scs.ai.search";
    public static final String PACKAGE = "com.samsung.android.scs";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = InMemoryDatabase.open(getContext(),
                "CREATE TABLE strings (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, value TEXT)");
        return true;
    }

    /** The service package's resources: string ids are the rows' _id, 0 when a name is missing. */
    @SuppressWarnings("deprecation")
    public Resources resources() {
        Resources base = getContext().getResources();
        return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String defType, String defPackage) {
                if (!"string".equals(defType)) {
                    return 0;
                }
                return (int) DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(_id), 0) FROM strings WHERE name = ?", new String[]{name});
            }

            @Override
            public String getString(int id) throws NotFoundException {
                try (Cursor c = db.rawQuery("SELECT value FROM strings WHERE _id = ?", new String[]{String.valueOf(id)})) {
                    if (!c.moveToFirst()) {
                        throw new NotFoundException("String resource ID #0x" + Integer.toHexString(id));
                    }
                    return c.getString(0);
                }
            }
        };
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("strings", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("strings", null, values)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("strings", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("strings", selection, selectionArgs);
    }

    /** "init" (the search service's start) needs nothing here; "sql" runs one statement. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("sql".equals(method)) {
            db.execSQL(arg);
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
