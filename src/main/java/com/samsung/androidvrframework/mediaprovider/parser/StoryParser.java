/*
 * Builds a Story from a story cursor row, optionally taking its file fields from a second media
 * cursor row. createFile reads that media row into a plain File, and copyFileFields transfers its
 * fields onto the Story. Both cursors must already be positioned on their rows.
 */
package com.samsung.androidvrframework.mediaprovider.parser;

import android.database.Cursor;

import com.samsung.androidvrframework.mediaprovider.model.File;
import com.samsung.androidvrframework.mediaprovider.model.Story;
import com.samsung.androidvrframework.mediaprovider.model.types.MediaType;

public class StoryParser {

    /**
     * The file fields are written first, and the story columns are applied after them. The
     * story_id and title then overwrite the id and name taken from the file row.
     */
    public static Story createEventFromCursor(Cursor cursor, Cursor fileCursor) {
        Story event = new Story();
        // When fileCursor is null, the path, size, dates and file type keep the defaults of a new
        // Story.
        if (fileCursor != null) {
            copyFileFields(event, fileCursor);
            event.setOrientation(fileCursor.getInt(fileCursor.getColumnIndex("orientation")));
        }
        event.setId(cursor.getInt(cursor.getColumnIndex("story_id")));
        event.setStartTime(cursor.getLong(cursor.getColumnIndex("start_time")));
        event.setEndTime(cursor.getLong(cursor.getColumnIndex("end_time")));
        event.setHighlightVideo(cursor.getInt(cursor.getColumnIndex("highlight_video")));
        event.setDisplayName(cursor.getString(cursor.getColumnIndex("title")));
        event.setIsVisible(cursor.getInt(cursor.getColumnIndex("is_visible")));
        return event;
    }

    /**
     * Creates a plain File regardless of shot mode. Media types other than video or image get
     * FileType.NULL.
     */
    private static File createFile(Cursor cursor) {

        File item = new File();

        item.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        item.setDataPath(cursor.getString(cursor.getColumnIndex("_data")));
        item.setDisplayName(cursor.getString(cursor.getColumnIndex("_display_name")));
        item.setMimeType(cursor.getString(cursor.getColumnIndex("mime_type")));
        item.setSize(cursor.getLong(cursor.getColumnIndex("_size")));
        item.setBucketId(cursor.getInt(cursor.getColumnIndex("bucket_id")));

        // A missing "datetaken" column gives -1, so the date is read from "datetime" instead.
        if (cursor.getColumnIndex("datetaken") < 0) {
            item.setDateTaken(cursor.getLong(cursor.getColumnIndex("datetime")));
        } else {
            item.setDateTaken(cursor.getLong(cursor.getColumnIndex("datetaken")));
        }
        // The value is converted from seconds to milliseconds, the same conversion MediaParser
        // uses.
        item.setDateModified(cursor.getLong(cursor.getColumnIndex("date_modified"))*1000);
        MediaType type = MediaType.fromInt(cursor.getInt(cursor.getColumnIndex("media_type")));
        if (type == MediaType.VIDEO) {
            item.setFileType(com.samsung.androidvrframework.mediaprovider.model.types.FileType.VIDEO);
        } else if (type == MediaType.IMAGE) {
            item.setFileType(com.samsung.androidvrframework.mediaprovider.model.types.FileType.IMAGE);
        } else {
            item.setFileType(com.samsung.androidvrframework.mediaprovider.model.types.FileType.NULL);
        }

        item.setParsed(true);

        return item;
    }

    /**
     * Orientation is not read by createFile, so createEventFromCursor sets it separately after
     * this copy.
     */
    private static void copyFileFields(File dest, Cursor cursor) {
        File source = createFile(cursor);

        dest.setId(source.getId());
        dest.setDataPath(source.getDataPath());
        dest.setDisplayName(source.getDisplayName());
        dest.setMimeType(source.getMimeType());
        dest.setFileType(source.getFileType());
        dest.setSize(source.getSize());
        dest.setBucketId(source.getBucketId());
        dest.setDateModified(source.getDateModified());
        dest.setParsed(source.isParsed());
        dest.setDateTaken(source.getDateTaken());

    }
}
