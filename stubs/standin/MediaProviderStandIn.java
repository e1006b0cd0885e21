/*
 * Stand-in for the platform media provider (authorities "secmedia" and "media"): one SQLite table
 * "files" of image and video rows with the columns the project's projections name, and a "tag"
 * table for the cmh/tag paths. Like the platform's, it wraps selections in parentheses, accepts SQL
 * expressions in projections and binds arguments. Rows come in through insert() and through
 * call("sql", statement); it holds none of its own. Each change is notified on the media URIs.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

public class MediaProviderStandIn extends ContentProvider {

    public static final String[] AUTHORITIES = {"secmedia", "media"};
    static final String FILES_COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, media_id INTEGER, _data TEXT, _size INTEGER,"
            + " _display_name TEXT, mime_type TEXT, title TEXT, bucket_id INTEGER, bucket_display_name TEXT,"
            + " width INTEGER, height INTEGER, datetaken INTEGER, datetime INTEGER, sef_file_type INTEGER,"
            + " orientation INTEGER DEFAULT 0, is_360_video INTEGER DEFAULT 0, latitude REAL DEFAULT 0,"
            + " longitude REAL DEFAULT 0, addr TEXT, duration INTEGER DEFAULT 0, is_favorite INTEGER DEFAULT 0,"
            + " media_type INTEGER, date_modified INTEGER";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = InMemoryDatabase.open(getContext(),
                "CREATE TABLE files (" + FILES_COLUMNS + ", resumePos INTEGER DEFAULT 0)",
                "CREATE TRIGGER files_media_id AFTER INSERT ON files WHEN new.media_id IS NULL"
                        + " BEGIN UPDATE files SET media_id = new._id WHERE _id = new._id; END",
                "CREATE TABLE tag (_id INTEGER PRIMARY KEY AUTOINCREMENT, media_id INTEGER,"
                        + " tag_type INTEGER, tag_data TEXT, datetime INTEGER)");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPath() != null && uri.getPath().contains("cmh/tag") ? "tag" : "files";
    }

    private static String typeOf(Uri uri) {
        String path = String.valueOf(uri.getPath());
        return path.contains("/images/") ? "media_type = 1" : path.contains("/video/") ? "media_type = 3" : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        if (typeOf(uri) != null) {
            builder.appendWhere(typeOf(uri));
        }
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if ("files".equals(table(uri)) && !values.containsKey("bucket_id") && values.getAsString("_data") != null) {
            values.put("bucket_id", new File(values.getAsString("_data")).getParent().toLowerCase().hashCode());
        }
        long id = db.insert(table(uri), null, values);
        changed();
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(table(uri), values, selection, selectionArgs);
        changed();
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(table(uri), selection, selectionArgs);
        changed();
        return count;
    }

    /** Runs one SQL statement (method "sql", the statement as arg) and notifies the change. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        db.execSQL(arg);
        changed();
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private void changed() {
        Context context = getContext();
        context.getContentResolver().notifyChange(MediaStore.Files.getContentUri("external"), null);
    }
}
