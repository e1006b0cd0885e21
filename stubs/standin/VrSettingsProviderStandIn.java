/*
 * Stand-in for the VR service's settings provider (authority com.samsung.android.hmt.vrsvc.vr):
 * key/value tables global, public and secure, addressed as content://AUTHORITY/TABLE/KEY. A query
 * gives the rows of that key in the order asked for; update and insert write the key's value.
 * Rows come in through insert() and call("sql", statement); it holds none of its own.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;

public class VrSettingsProviderStandIn extends ContentProvider {

    public static final String AUTHORITY = "com.samsung.android.hmt.vrsvc.vr";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        String columns = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT,"
                + " created_date INTEGER DEFAULT (strftime('%s','now')), last_updated INTEGER DEFAULT (strftime('%s','now')))";
        db = InMemoryDatabase.open(getContext(), "CREATE TABLE global" + columns, "CREATE TABLE public" + columns,
                "CREATE TABLE secure" + columns);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(uri.getPathSegments().get(0));
        return builder.query(db, projection, "key = ?", new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        values.put("key", uri.getLastPathSegment());
        db.insert(uri.getPathSegments().get(0), null, values);
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(uri.getPathSegments().get(0), values, "key = ?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(uri.getPathSegments().get(0), "key = ?", new String[]{uri.getLastPathSegment()});
    }

    /** Runs one SQL statement (method "sql", the statement as arg). */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        db.execSQL(arg);
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
