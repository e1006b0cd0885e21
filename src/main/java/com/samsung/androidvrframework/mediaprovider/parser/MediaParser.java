/*
 * Turns one media-store cursor row into a typed media object. The media_type and sef_file_type
 * columns choose Video, Image, Panorama, Gif or a sphere-parsed result, and the shared columns are
 * then read onto that object. updateFileFields reuses createFileFromCursor to refresh an existing
 * object in place, so both methods read the columns the same way. The cursor must already be
 * positioned on the row to read.
 */
package com.samsung.androidvrframework.mediaprovider.parser;

import android.database.Cursor;

import com.samsung.androidvrframework.imagefilter.manager.ImageFilterManagerFactory;
import com.samsung.androidvrframework.mediaprovider.model.Gif;
import com.samsung.androidvrframework.mediaprovider.model.Image;
import com.samsung.androidvrframework.mediaprovider.model.MediaFile;
import com.samsung.androidvrframework.mediaprovider.model.Panorama;
import com.samsung.androidvrframework.mediaprovider.model.Video;
import com.samsung.androidvrframework.mediaprovider.model.types.MediaType;
import com.samsung.androidvrframework.mediaprovider.model.types.ShotMode;
import com.samsung.androidvrframework.utils.sphere.SphereXMLParser;

public class MediaParser {

    /**
     * Builds a fresh object from the row and copies a subset of its fields onto item. Size,
     * favorite and the 360 flag on item stay as they were.
     */
    public static void updateFileFields(MediaFile item, Cursor cursor) {
        MediaFile temp = createFileFromCursor(cursor);
        item.setId(temp.getId());
        item.setDataPath(temp.getDataPath());
        item.setSefFileType(temp.getSefFileType());
        item.setDisplayName(temp.getDisplayName());
        item.setMimeType(temp.getMimeType());
        item.setMediaType(temp.getMediaType());
        item.setBucketId(temp.getBucketId());
        item.setDateModified(temp.getDateModified());
        item.setMimeType(temp.getMimeType());
        item.setHeight(temp.getHeight());
        item.setWidth(temp.getWidth());
        item.setDateTaken(temp.getDateTaken());
        item.setOrientation(temp.getOrientation());
        item.setFileType(temp.getFileType());
        item.setFilterId(temp.getFilterId());
        // The cast of temp holds because a VIDEO row always yields a Video in
        // createFileFromCursor.
        if(item.getMediaType() == MediaType.VIDEO &&  item instanceof  Video){
            ((Video)item).setDuration(((Video)temp).getDuration());
        }
        item.setLatitude(temp.getLatitude());
        item.setLongitude(temp.getLongitude());

    }

    public static MediaFile createFileFromCursor(Cursor cursor) {
        MediaFile item = null;
        // The row must be an image or a video. Only those two media types create an object before
        // the field setters below run.
        MediaType type = MediaType.fromInt(cursor.getInt(cursor.getColumnIndex("media_type")));
        int sef_file_type = cursor.getInt(cursor.getColumnIndex("sef_file_type"));
        String mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
        String dataPath = cursor.getString(cursor.getColumnIndex("_data"));
        if (type == MediaType.VIDEO) {
            item = new Video();
        } else if (type == MediaType.IMAGE) {
            // A surround shot with a non-empty path is built by the sphere XML parser. If that
            // parser yields nothing, a plain Image is used instead.
            if (sef_file_type == ShotMode.SURROUND.getValue()  && dataPath != null && !dataPath.equals("")) {
                SphereXMLParser parser = new SphereXMLParser(dataPath);
                parser.startParsing();
                item = parser.getResult();

                if(item == null)
                    item = new Image();
            }else if(sef_file_type == ShotMode.PANORAMA.getValue() && dataPath != null && !dataPath.equals("") ){
                item = new Panorama();
            }else if(sef_file_type == ShotMode.GIF.getValue() || (mimeType != null && mimeType.contains("gif"))){
                item = new Gif();
            }else {
                item = new Image();
                // The IMAGE360 shot mode sets the 360 flag only when the path is non-empty.
                if(sef_file_type == ShotMode.IMAGE360.getValue() && dataPath != null && !dataPath.equals("")){
                    item.setIs360(true);
                }
            }
        }

        item.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        item.setDataPath(dataPath);
        item.setSefFileType(sef_file_type);
        item.setDisplayName(cursor.getString(cursor.getColumnIndex("_display_name")));
        item.setSize(cursor.getLong(cursor.getColumnIndex("_size")));
        item.setMimeType(mimeType);
        item.setBucketId(cursor.getInt(cursor.getColumnIndex("bucket_id")));
        item.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
        item.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
        // getColumnIndex returns -1 for a missing column, so rows without "datetaken" read their
        // date from "datetime".
        if (cursor.getColumnIndex("datetaken") < 0) {
            item.setDateTaken(cursor.getLong(cursor.getColumnIndex("datetime")));
        } else {
            item.setDateTaken(cursor.getLong(cursor.getColumnIndex("datetaken")));
        }
        // date_modified is stored in seconds and converted to milliseconds, for example 1500000000
        // becomes 1500000000000. Because the value is a long, the multiplication does not
        // overflow.
        item.setDateModified(cursor.getLong(cursor.getColumnIndex("date_modified"))*1000);
        item.setOrientation(cursor.getInt(cursor.getColumnIndex("orientation")));
        // This flag applies to every media type and is never cleared later in this method.
        if (cursor.getInt(cursor.getColumnIndex("is_360_video")) > 0) {
            item.setIs360(true);
        }
        item.setFavorite(cursor.getInt(cursor.getColumnIndex("is_favorite")) > 0 ? true : false);
        item.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
        item.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));

        item.setMediaType(MediaType.fromInt(cursor.getInt(cursor.getColumnIndex("media_type"))));
        if (item instanceof Video) {
            item.setFileType(com.samsung.androidvrframework.mediaprovider.model.types.FileType.VIDEO);
            ((Video) item).setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
            // A path under /360videos/ or a name such as clip_360.mp4 marks the video as 360.
            if (item.getDataPath() != null && item.getDataPath().toLowerCase().contains("/360videos/")) {
                item.setIs360(true);
            }else if (item.getDisplayName() != null && (item.getDisplayName().toLowerCase().contains("_360.") || item.getDisplayName().toLowerCase().contains("_360_tb.") || item.getDisplayName().toLowerCase().contains("_360_sbs.") || item.getDisplayName().toLowerCase().contains("_360_lr."))) {
                item.setIs360(true);
            }
        } else if (item instanceof Image) {
            // The filter id is looked up by the item id as text, for example id 42 is looked up as
            // "42".
            item.setFileType(com.samsung.androidvrframework.mediaprovider.model.types.FileType.IMAGE);
            item.setFilterId(ImageFilterManagerFactory.getImageFilterManager().get(String.valueOf(item.getId())));
            // Overwriting sef_file_type with IMAGE360 makes later shot-mode checks treat a photo
            // found by its path or name as 360.
            if ((item.getDataPath() != null && item.getDataPath().toLowerCase().contains("/360photos/")) || (item.getDisplayName() != null && item.getDisplayName().toLowerCase().contains("_360."))) {
                item.setIs360(true);
                item.setSefFileType(ShotMode.IMAGE360.getValue());
            }
            // Only images get this treatment. A zero dimension becomes -1, while videos keep a
            // zero as read.
            if (item.getHeight() == 0){
                item.setHeight(-1);
            }
            if (item.getWidth() == 0){
                item.setWidth(-1);
            }
        }
        item.setParsed(true);
        return item;
    }
}
