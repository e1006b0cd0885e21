/*
 * Stand-in for Samsung's content hub provider (authority com.samsung.cmh): one SQLite database
 * with the tables the project's queries name: files (the media columns with datetaken and
 * media_id), story, tagview, scene, faces (path external/faces) and persons (path
 * internal/persons). The table is the last segment of the URI path. Unlike the media provider it
 * places the selection verbatim after WHERE, so GROUP BY / HAVING written into a selection work.
 * Rows come in through insert() and through call("sql", statement); it holds none of its own.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;

public class ContentHubStandIn extends ContentProvider {

    public static final String AUTHORITY = "com.samsung.cmh";
    /** The package the app checks for; "My tags" needs at least this version code. */
    public static final String PACKAGE = "com.samsung.cmh";
    public static final int VERSION_CODE = 305200000;

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = InMemoryDatabase.open(getContext(),
                "CREATE TABLE files (" + MediaProviderStandIn.FILES_COLUMNS + ")",
                "CREATE TRIGGER files_media_id AFTER INSERT ON files WHEN new.media_id IS NULL"
                        + " BEGIN UPDATE files SET media_id = new._id WHERE _id = new._id; END",
                "CREATE TABLE story (_id INTEGER PRIMARY KEY AUTOINCREMENT, story_id INTEGER,"
                        + " start_time INTEGER, end_time INTEGER, highlight_video INTEGER DEFAULT 0, media_id INTEGER,"
                        + " title TEXT, creation_time INTEGER, is_visible INTEGER DEFAULT 1,"
                        + " is_recommended INTEGER DEFAULT 1, new_content INTEGER DEFAULT 0, is_shared INTEGER DEFAULT 0,"
                        + " _data TEXT, datetaken INTEGER, media_type INTEGER, mime_type TEXT)",
                "CREATE TABLE tagview (_id INTEGER PRIMARY KEY AUTOINCREMENT, media_id INTEGER,"
                        + " tag_type INTEGER, tag_data TEXT, datetaken INTEGER, _data TEXT)",
                "CREATE TABLE scene (_id INTEGER PRIMARY KEY AUTOINCREMENT, scene_id INTEGER,"
                        + " scene_name TEXT, parent_id INTEGER)",
                "CREATE TABLE faces (_id INTEGER PRIMARY KEY AUTOINCREMENT, media_id INTEGER,"
                        + " group_id INTEGER, person_id INTEGER)",
                "CREATE TABLE persons (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getLastPathSegment();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String sql = SQLiteQueryBuilder.buildQueryString(false, table(uri), projection, selection, null, null, sortOrder, null);
        return db.rawQuery(sql, selectionArgs);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        changed(uri);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(table(uri), values, selection, selectionArgs);
        changed(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(table(uri), selection, selectionArgs);
        changed(uri);
        return count;
    }

    /** Runs one SQL statement (method "sql", the statement as arg) and notifies the change. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        db.execSQL(arg);
        changed(Uri.parse("content://" + AUTHORITY));
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private void changed(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
