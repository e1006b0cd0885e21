/*
 * Serves as the base for the recommended sub-category providers: it reads from the CMH files
 * table, takes each item's id from the media_id column, and leaves query and metadata loading
 * empty for subclasses.
 */
package com.samsung.vrgallery.mediaprovider.recommended.sub;

import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrframework.mediaprovider.model.File;
import com.samsung.androidvrframework.mediaprovider.model.MediaFile;
import com.samsung.androidvrframework.mediaprovider.parser.MediaParser;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.androidvrframework.mediaprovider.provider.base.CMHProviderInterface;

public class BaseSubCategoryProvider extends BaseProviderV2 {
    public BaseSubCategoryProvider() {
        super(VRGalleryApplication.getContext());
    }

    @Override
    public Cursor query() {
        return null;
    }

    @Override
    public File parse(Cursor cursor) {
        MediaFile mediaFile = MediaParser.createFileFromCursor(cursor);
        // Overwrites the id that MediaParser set with the row's media_id value; getColumnIndex
        // returns -1 when the cursor lacks that column.
        mediaFile.setId(cursor.getInt(cursor.getColumnIndex("media_id")));
        return mediaFile;
    }

    @Override
    public Uri getUri() {
        return CMHProviderInterface.FILES_TABLE_URI;
    }

    @Override
    protected void loadMetadata(int size) {

    }
}
