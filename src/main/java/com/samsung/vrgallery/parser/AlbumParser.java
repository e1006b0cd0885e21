/*
 * Builds a Folder from the cursor's current row by reading the image id, bucket id, data path and
 * bucket name. It then fills the item count with a separate image-count query for that bucket.
 */
package com.samsung.vrgallery.parser;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.samsung.androidvrframework.mediaprovider.model.Folder;
import com.samsung.vrgallery.mediaprovider.album.AlbumImagesProvider;

public class AlbumParser {

    public static Folder createFromCursor(Cursor cursor, Context context) {
        Folder folder = new Folder();
        folder.setId(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
        folder.setBucketId(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)));
        folder.setDataPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
        folder.setItemCount(AlbumImagesProvider.countImagesFromAlbum(context, folder.getBucketId()));
        String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
        // An empty or null bucket name is stored as "0", so the display name is never empty.
        folder.setDisplayName(TextUtils.isEmpty(displayName) ? "0" : displayName);
        return folder;
    }
}
