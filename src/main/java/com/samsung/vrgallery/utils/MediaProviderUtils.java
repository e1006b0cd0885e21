/*
 * Picks the media content URI, column names and id column by API level, switching at 29
 * (Build.VERSION_CODES.Q). Below 29 it uses the platform MediaStore files table; from 29 it uses a
 * separate content provider with its own column names. Callers building one query should take the
 * URI, the projection and the selection column from these methods together, so that all three come
 * from the same branch.
 */
package com.samsung.vrgallery.utils;

import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

public class MediaProviderUtils {
    public static Uri getBaseContentUri() {
        // The threshold 29 equals Build.VERSION_CODES.Q, the constant used in getFieldsForStory,
        // so all four methods switch on the same release.
        if (Build.VERSION.SDK_INT < 29) {
            return MediaStore.Files.getContentUri("external");
        } else {
            // Uri.withAppendedPath adds "media" as one more path segment after the parsed base.
            return Uri.withAppendedPath(Uri.parse("content://secmedia/"), "media");
        }
    }

    public static String getDateTakenString() {
        if (Build.VERSION.SDK_INT < 29) {
            // Capture time is read from "datetaken" below 29 and from "datetime" from 29 onward,
            // and getFieldsForStory includes whichever one applies.
            return "datetaken";
        } else {
            return "datetime";
        }
    }

    /**
     * A new array is built on each call. The two branches differ only by "media_id", which the
     * newer branch inserts at index 1 and so shifts every later column by one: DATA is at index 1
     * below Q and at index 2 from Q. Rows should therefore be read by column name, not by a fixed
     * index.
     */
    public static String[] getFieldsForStory() {
        String[] mediaTableFields;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            mediaTableFields = new String[]{
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA,//Media Paths
                    MediaStore.Files.FileColumns.SIZE,//Size
                    MediaStore.Files.FileColumns.DISPLAY_NAME,//Display Name
                    MediaStore.Files.FileColumns.MIME_TYPE,//File Type
                    MediaStore.Files.FileColumns.TITLE,
                    "bucket_id", "bucket_display_name",
                    "width",//image width
                    "height",//image height
                    MediaProviderUtils.getDateTakenString(),
                    "sef_file_type",
                    "orientation",
                    "is_360_video",
                    "latitude", "longitude", "addr", "duration",
                    "is_favorite", MediaStore.Files.FileColumns.MEDIA_TYPE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED
            };
        }else {
            mediaTableFields = new String[]{
                    MediaStore.Files.FileColumns._ID,
                    "media_id",
                    MediaStore.Files.FileColumns.DATA,//Media Paths
                    MediaStore.Files.FileColumns.SIZE,//Size
                    MediaStore.Files.FileColumns.DISPLAY_NAME,//Display Name
                    MediaStore.Files.FileColumns.MIME_TYPE,//File Type
                    MediaStore.Files.FileColumns.TITLE,
                    "bucket_id", "bucket_display_name",
                    "width",//image width
                    "height",//image height
                    MediaProviderUtils.getDateTakenString(),
                    "sef_file_type",
                    "orientation",
                    "is_360_video",
                    "latitude", "longitude", "addr", "duration",
                    "is_favorite", MediaStore.Files.FileColumns.MEDIA_TYPE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED
            };
        }
        return mediaTableFields;
    }

    /**
     * The id column returned here matches the branch in getFieldsForStory: _ID below 29, and from
     * 29 the "media_id" column that only the newer projection adds.
     */
    public static String getSelectionIdForStory() {
        if (Build.VERSION.SDK_INT < 29) {
            return MediaStore.Files.FileColumns._ID;
        } else {
            return "media_id";
        }
    }
}
