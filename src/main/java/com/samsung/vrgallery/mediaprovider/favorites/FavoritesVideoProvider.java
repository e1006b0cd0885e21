/*
 * Lists favorite videos only (MediaStore media_type 3) from the media content uri in the chosen
 * sort order, parsing each row directly into a media file. countItems counts the same set, and
 * setSortOptions sets the field and order that query reads.
 */
package com.samsung.vrgallery.mediaprovider.favorites;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrframework.mediaprovider.filter.FilterField;
import com.samsung.androidvrframework.mediaprovider.filter.FilterOrder;
import com.samsung.androidvrframework.mediaprovider.model.MediaFile;
import com.samsung.androidvrframework.mediaprovider.parser.MediaParser;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.androidvrframework.mediaprovider.provider.base.impl.SortableProvider;
import com.samsung.vrgallery.mediaprovider.files.PicturesProvider;
import com.samsung.vrgallery.utils.MediaProviderUtils;

/*Return only videos for Favorites folder*/
public class FavoritesVideoProvider extends SortableProvider {
    /**
     * Same projection as PicturesProvider, read once at class load.
     */
    private static final String[] fields = PicturesProvider.getFields();

    public FavoritesVideoProvider() {
        super(VRGalleryApplication.getContext());
        mContext = VRGalleryApplication.getContext();
    }

    public static FavoritesVideoProvider create() {
        return new FavoritesVideoProvider();
    }

    @Override
    public Cursor query() {
        // The sort field comes first, then _id in the same direction as a tie-breaker, e.g.
        // "datetaken DESC, _id DESC" if those are the field and order names.
        String order = String.format("%s %s, _id %s", sortFilterField.getProviderField(), sortFilterOrder.toString(), sortFilterOrder.toString());
        Cursor cursor = mContext.getContentResolver().query(
                MediaProviderUtils.getBaseContentUri(), fields,
                "(media_type=3) AND mime_type IS NOT NULL AND is_favorite= 1 AND _data IS NOT NULL",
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
        return FavoritesVideoProvider.create();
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
                "(media_type=3) AND mime_type IS NOT NULL AND is_favorite= 1 AND _data IS NOT NULL",
                null,
                null);
        // Stays -1 when the cursor is null or empty; otherwise it holds the single count(*) value.
        int result = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
            cursor.close();
        }
        return result;
    }
    /*********** Sorting implementation ***********/

    @Override
    public void setSortOptions(int field, int order) {
        // Maps the integer codes to the filter enums. query reads them on each call, so options
        // set after a load apply only to the next query.
        this.sortFilterField = FilterField.fromInt(field);
        this.sortFilterOrder = FilterOrder.fromInt(order);
    }
}
