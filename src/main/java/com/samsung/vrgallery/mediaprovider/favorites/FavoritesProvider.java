/*
 * Lists favorite images and videos (MediaStore media_type 1 and 3) from the media content uri,
 * sorted by the inherited sort field and order. Each row is parsed directly into a media file,
 * with no second lookup. countItems gives the size of the same set without loading rows.
 */
package com.samsung.vrgallery.mediaprovider.favorites;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrframework.mediaprovider.model.MediaFile;
import com.samsung.androidvrframework.mediaprovider.parser.MediaParser;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.androidvrframework.mediaprovider.provider.base.impl.SortableProvider;
import com.samsung.vrgallery.mediaprovider.files.PicturesProvider;
import com.samsung.vrgallery.utils.MediaProviderUtils;

public class FavoritesProvider extends SortableProvider {
    /**
     * Shares the projection of PicturesProvider, read once when the class loads.
     */
    private static final String[] fields = PicturesProvider.getFields();

    public FavoritesProvider() {
        super(VRGalleryApplication.getContext());
        mContext = VRGalleryApplication.getContext();
    }

    public static FavoritesProvider create() {
        return new FavoritesProvider();
    }

    @Override
    public Cursor query() {
        // The sort field and order come from the sortable base, and _id is added in the same
        // direction to break ties. If the field were datetaken and the order printed DESC, the
        // clause would be "datetaken DESC, _id DESC".
        String order = String.format("%s %s, _id %s", sortFilterField.getProviderField(), sortFilterOrder.toString(), sortFilterOrder.toString());
        Cursor cursor = mContext.getContentResolver().query(
                MediaProviderUtils.getBaseContentUri(), fields,
                "(media_type=1 OR media_type=3) AND mime_type IS NOT NULL AND is_favorite= 1 AND _data IS NOT NULL",
                null,
                order);
        return cursor;
    }

    @Override
    public MediaFile parse(Cursor cursor) {
        return MediaParser.createFileFromCursor(cursor);
    }

    @Override
    public BaseProviderV2 clone() {
        return FavoritesProvider.create();
    }

    @Override
    public Uri getUri() {
        return MediaStore.Files.getContentUri("external");
    }

    @Override
    protected void loadMetadata(int index) {
    }

    public static int countItems(Context context) {
        Cursor cursor = context.getContentResolver().query(
                MediaProviderUtils.getBaseContentUri(), new String[]{"count(*)"},
                "(media_type=1 OR media_type=3) AND mime_type IS NOT NULL AND is_favorite= 1 AND _data IS NOT NULL",
                null,
                null);
        // Returns -1 when the cursor is null or has no row; otherwise it returns the count(*)
        // value from column 0.
        int result = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
            cursor.close();
        }
        return result;
    }
}
