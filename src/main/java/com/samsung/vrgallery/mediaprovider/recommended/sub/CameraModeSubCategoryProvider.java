/*
 * Builds one sub-category entry for each camera mode found in the media library, shown with that
 * mode's newest item. An SQL CASE in PROJECTION labels each files-table row as Panorama, Surround
 * shot, 360° image, 360° video, Image or Video, and the selection groups rows by that label.
 * requestAllMetadata runs generateId on mExecutor, which fills mListItems from that grouped query;
 * the task then wraps the list and sends the loaded callback. countCameraMode repeats the grouping
 * with a one-column query and counts entries by the same rule generateId uses to add them.
 */
package com.samsung.vrgallery.mediaprovider.recommended.sub;

import android.content.Context;
import android.database.Cursor;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.mediaprovider.filter.FilterField;
import com.samsung.androidvrframework.mediaprovider.filter.FilterOrder;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.types.CategoryContentType;
import com.samsung.androidvrframework.mediaprovider.model.types.FileType;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.androidvrframework.mediaprovider.provider.base.CMHProviderInterface;
import com.samsung.androidvrframework.utils.translation.TagTranslator;
import com.samsung.vrgallery.modelobject.SubCategory;
import com.samsung.vrgallery.parser.SubCategoryParser;
import com.samsung.vrgallery.utils.CMHCategory;

public class CameraModeSubCategoryProvider extends BaseSubCategoryProvider {
    /**
     * Holds the cursor only while generateId walks it; that method closes it at the end.
     */
    Cursor categoryCursor;
    /**
     * The CASE tests run in order, so a row that fits several gets the first label. For example, a
     * row with sef_file_type 2272 becomes Panorama even if its path contains /360photos/. Rows
     * that fit no branch get a null imageType, which the selection drops. parse reads media_id
     * from this projection for the item id.
     */
    private static final String[] PROJECTION = {
            "case when (sef_file_type = 2272) then 'Panorama' " +
                    "when (sef_file_type = 2384) then 'Surround shot' " +
                    "when ((sef_file_type = 2640 OR LOWER(_data) LIKE '%/360photos/%' OR (LOWER(_display_name) LIKE '%\\_360.%' AND media_type = 1)) AND mime_type IS NOT NULL) then '360\u00b0 image' "+
                    "when (is_360_video = 1 OR LOWER(_data) LIKE '%/360videos/%' OR LOWER(_display_name) LIKE '%_360_sbs.%' OR LOWER(_display_name) LIKE '%_360_lr.%' OR (LOWER(_display_name) LIKE '%360.%' AND media_type = 3)) AND mime_type IS NOT NULL  then '360\u00b0 video' "+
                    "when (sef_file_type != 2256 AND sef_file_type != 2128 AND media_type = 1 AND mime_type IS NOT NULL) then 'Image' " +
                    "when (media_type = 3 AND mime_type IS NOT NULL) then 'Video' end AS imageType",
            "media_id",
            "_id",
            "_data",
            "_size",
            "_display_name",
            "mime_type",
            "title",
            "bucket_id",
            "bucket_display_name",
            "width",
            "height",
            "datetaken",
            "sef_file_type",
            "orientation",
            "is_360_video",
            "latitude",
            "longitude",
            "addr",
            "duration",
            "is_favorite",
            "media_type",
            "date_modified"
    };

    public static CameraModeSubCategoryProvider create() {
        return new CameraModeSubCategoryProvider();
    }

    /**
     * mContentSize is taken from the built list, so it counts sub-category entries, not media
     * rows. When generateId finds no cursor, the task still ends with an empty list and sends the
     * loaded callback.
     */
    @Override
    public void requestAllMetadata(String gameObject, String metadataLoadedCallback,
                                   String additionalMetadataCallback, String sizeChangedCallback) {
        mGameObject = gameObject;
        mMetadataLoadedCallback = metadataLoadedCallback;
        mSizeChangedCallback = sizeChangedCallback;
        mAdditionalMetadataCallback = additionalMetadataCallback;

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                // Clears any earlier cancel so that this run's loop in generateId can proceed.
                mCancelRequestMetadataProcess = false;

                mListItems.clear();
                generateId();

                mContentList = new AndroidContentList(mListItems);
                mContentSize = mListItems.size();
                L.d(" Content size : " + mListItems.size());
                L.d("requestAllMetadata --- " + "time:" + (System.currentTimeMillis() - time)
                        / 1000f);
                sendMetadataLoaded();
            }
        };
        mExecutor.execute(task);
    }

    /**
     * Turns each grouped label row into a SubCategory entry, newest first, and holds back the
     * Image entry so it is added last.
     */
    private void generateId() {
        // The GROUP BY and HAVING are carried inside the selection string, so each imageType label
        // yields only rows whose datetaken equals that label's maximum.
        categoryCursor = mContext.getContentResolver().query(CMHProviderInterface.FILES_TABLE_URI,
                PROJECTION,
                "_data IS NOT NULL AND imageType IS NOT NULL group by imageType having datetaken = max(datetaken)",
                null, String.format("%s %s, _id %s", FilterField.DATE.getProviderField(),
                        FilterOrder.DESC, FilterOrder.DESC));

        if (categoryCursor == null) {
            L.e("listItems cursor is null");
            return;
        }
        int index = 0;
        // Tracks the newest date among Panorama, Surround shot and Image rows, and the cursor
        // position of that row. pos stays -1 when no such row has a date above 0.
        long date_panorama = 0;
        int pos = -1;
        while (categoryCursor.moveToNext() && !mCancelRequestMetadataProcess) {
            String imageType = categoryCursor.getString(0);
            SubCategory mediaFile = parse(categoryCursor);
            // For example, with Panorama at 500 and Image at 300, pos ends on the Panorama row, so
            // the Image entry shows the panorama.
            if (("Panorama".equals(imageType) || "Surround shot".equals(imageType) || "Image".equals(imageType))
                    && (mediaFile.getDateTaken() > date_panorama)) {
                date_panorama = mediaFile.getDateTaken();
                pos = categoryCursor.getPosition();
            }
            // Plain Image rows only feed the comparison above; their entry is built after the
            // loop.
            if ("Image".equals(imageType)) {
                continue;
            }
            // A label that has a string resource in SUB_CATEGORY_STRING_MAP is shown localised;
            // any other label falls back to TagTranslator.
            Integer resId = CMHCategory.SUB_CATEGORY_STRING_MAP.get(imageType);
            mediaFile.setDisplayName(resId != null ? mContext.getString(resId) :
                    TagTranslator.getInstance(mContext).getTranslatedString(imageType));
            mediaFile.setTag(imageType);
            mediaFile.setCategoryContentType(CategoryContentType.CAMERAMODE);
            mediaFile.setBucketId(4);
            // Counts only the entries actually added, so indexes stay contiguous even though Image
            // rows are skipped.
            mediaFile.setIndex(index);
            mediaFile.setFileType(FileType.SUBCATEGORY);
            mListItems.add(mediaFile);
            index++;
        }
        // The Image entry uses the newest of panorama, surround shot and plain image
        if (pos != -1) {
            // Re-reading the saved position is why the cursor stays open until after this block.
            categoryCursor.moveToPosition(pos);
            SubCategory mediaFile = parse(categoryCursor);
            mediaFile.setDisplayName(mContext.getString(CMHCategory.SUB_CATEGORY_STRING_MAP.get("Image")));
            mediaFile.setTag("Image");
            mediaFile.setCategoryContentType(CategoryContentType.CAMERAMODE);
            mediaFile.setBucketId(4);
            // Gives the Image entry the next free index, which places it after every other mode.
            mediaFile.setIndex(index);
            mediaFile.setFileType(FileType.SUBCATEGORY);
            mListItems.add(mediaFile);
        }
        categoryCursor.close();
    }

    @Override
    public SubCategory parse(Cursor cursor) {
        // Applies the same media_id rule as the base class, but through SubCategoryParser, so the
        // result is a SubCategory with the date taken that generateId compares.
        SubCategory mediaFile = SubCategoryParser.createFileFromCursor(cursor);
        mediaFile.setId(cursor.getInt(cursor.getColumnIndex("media_id")));

        return mediaFile;
    }

    @Override
    public BaseProviderV2 clone() {
        // Returns a fresh provider with no loaded items or callback names.
        return new CameraModeSubCategoryProvider();
    }

    /**
     * Returns -1, never 0, when the query yields no cursor or no rows. The finally block closes
     * the cursor on every path.
     */
    public static int countCameraMode(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CMHProviderInterface.FILES_TABLE_URI,
                    new String[]{"case when (sef_file_type = 2272) then 'Panorama' " +
                            "when (sef_file_type = 2384) then 'Surround shot' " +
                            "when ((sef_file_type = 2640 OR LOWER(_data) LIKE '%/360photos/%' OR (LOWER(_display_name) LIKE '%\\_360.%' AND media_type = 1)) AND mime_type IS NOT NULL) then '360\u00b0 image' "+
                            "when (is_360_video = 1 OR LOWER(_data) LIKE '%/360videos/%' OR LOWER(_display_name) LIKE '%_360_sbs.%' OR LOWER(_display_name) LIKE '%_360_lr.%' OR (LOWER(_display_name) LIKE '%360.%' AND media_type = 3)) AND mime_type IS NOT NULL  then '360\u00b0 video' "+
                            "when (sef_file_type != 2256 AND sef_file_type != 2128 AND media_type = 1 AND mime_type IS NOT NULL) then 'Image' " +
                            "when (media_type = 3 AND mime_type IS NOT NULL) then 'Video' end AS imageType"},
                    "_data IS NOT NULL AND imageType IS NOT NULL group by imageType having datetaken = max(datetaken)",
                    null, null);

            if (cursor != null && cursor.getCount() > 0) {
                int count = 0;
                boolean isSURROUND = false;
                boolean isIMAGE = false;
                while (cursor.moveToNext()) {
                    if ("Surround shot".equals(cursor.getString(0)) || "Panorama".equals(cursor.getString(0))) {
                        isSURROUND = true;
                    } else if ("Image".equals(cursor.getString(0))) {
                        isIMAGE = true;
                    }
                    // The selection already drops null labels, so this counts every grouped row.
                    if (cursor.getString(0) != null) {
                        count++;
                    }
                }
                // A panorama or surround shot also yields an Image entry when no plain image exists
                if (isSURROUND && ! isIMAGE) {
                    // For example, rows Panorama and Video give 2, and the missing Image adds 1,
                    // for 3. generateId builds the same three entries: Panorama, Video, and Image.
                    count++;
                }
                return count;
            }
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected void loadMetadata(int size) {

    }

    @Override
    public Cursor query() {
        return null;
    }
}
