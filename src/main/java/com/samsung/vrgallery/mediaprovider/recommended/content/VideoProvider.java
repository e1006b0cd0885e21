/*
 * Loads video rows from the media store into the provider's item list, and offers static helpers
 * that list or count the same rows. Every query uses SELECTION, which keeps rows with media_type 3
 * and a non-null mime type and path, and takes its projection from the PicturesProvider field
 * list. requestAllMetadata first stores the caller's callback names. It then runs query on
 * mExecutor, turns each row into a File through parse, wraps the list in an AndroidContentList and
 * calls sendMetadataLoaded. getAllItems and countItems take their own Context and touch no
 * instance fields.
 */
package com.samsung.vrgallery.mediaprovider.recommended.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.File;
import com.samsung.androidvrframework.mediaprovider.model.MediaFile;
import com.samsung.androidvrframework.mediaprovider.parser.MediaParser;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.vrgallery.mediaprovider.files.PicturesProvider;
import com.samsung.vrgallery.utils.MediaProviderUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoProvider extends BaseContentProvider {

    @Override
    public String getDisplayName() {
        return getSimpleName();
    }

    private static final String TAG = "VideoProvider";
    public static final String SELECTION = "media_type=3 AND mime_type IS NOT NULL AND _data IS NOT NULL";
    /**
     * Sorts newest first by the date-taken column that MediaProviderUtils names, and uses _id
     * descending to order rows with the same date.
     */
    private static final String SORT_ORDER = MediaProviderUtils.getDateTakenString()
            + " DESC, " + MediaStore.Files.FileColumns._ID + " DESC";

    private static final String[] PROJECTION = PicturesProvider.getFields();

    private boolean sortDescending = false;

    /**
     * Binds the provider to the application context, so it needs no Context argument and clone can
     * build a fresh instance.
     */
    public VideoProvider() {
        super(VRGalleryApplication.getContext());
    }

    @Override
    public Cursor query() {
        if (sortDescending) {
            return mContext.getContentResolver().query(MediaProviderUtils.getBaseContentUri(),
                    PROJECTION, SELECTION, null, SORT_ORDER);
        } else {
            return mContext.getContentResolver().query(MediaProviderUtils.getBaseContentUri(),
                    PROJECTION, SELECTION, null, SORT_ORDER);
        }
    }

    @Override
    public File parse(Cursor cursor) {
        return  MediaParser.createFileFromCursor(cursor);
    }

    /**
     * Lists in ascending _id order; a null limit returns every matching row.
     */
    public static List<MediaFile> getAllItems(Context context, Integer limit) {
        return getAllItems(context, false, limit);
    }

    @Override
    public Uri getUri() {
        return MediaStore.Files.getContentUri("external");
    }

    /**
     * Reads up to limit rows into MediaFile objects and closes the cursor itself. When
     * sortDescending is true it uses SORT_ORDER, otherwise rows come in ascending _id order. A
     * null cursor gives an empty list, not null.
     */
    public static List<MediaFile> getAllItems(Context context, boolean sortDescending, Integer limit) {
        Cursor cursor;
        if (sortDescending) {
            cursor = context.getContentResolver().query(MediaProviderUtils.getBaseContentUri(),
                    PROJECTION, SELECTION, null, SORT_ORDER);
        } else {
            cursor = context.getContentResolver().query(MediaProviderUtils.getBaseContentUri(),
                PROJECTION, SELECTION, null, MediaStore.MediaColumns._ID
                    + " ASC");
        }
        List<MediaFile> list = new ArrayList<>();
        if (cursor != null) {
            int i = 0;
            // moveToNext runs before the limit test, so with limit 3 and ten rows the loop adds
            // rows 0 to 2 and then stops. A limit of 0 or less returns an empty list.
            while (cursor.moveToNext() && (limit == null || i < limit)) {
                list.add(MediaParser.createFileFromCursor(cursor));
                i++;
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Asks the provider for count(*) under SELECTION and returns that single value. It returns -1
     * when there is no cursor or no row, and 0 when no videos match.
     */
    public static int countItems(Context context) {
        int count = -1;
        Cursor cursor = context.getContentResolver().query(MediaProviderUtils.getBaseContentUri(),
                new String[]{"count(*)"}, SELECTION, null, MediaStore.MediaColumns._ID
                        + " ASC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    @Override
    public BaseProviderV2 clone() {
        return new VideoProvider();
    }

    @Override
    public int getCategoryId() {
        return 101;
    }

    @Override
    public String getSubCategoryTitle() {
        return null;
    }

    @Override
    public String getSelection() {
        return null;
    }

    @Override
    protected void loadMetadata(int size) {

    }

    /**
     * Stores the callback names before queueing the load, so the method returns before any rows
     * are read. The task reuses mListItems, so a later request clears the results of an earlier
     * one.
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
                // Resets the flag at the start of each run, so a cancel left over from an earlier
                // run does not stop this one.
                mCancelRequestMetadataProcess = false;
                L.d(TAG, "requestAllMetadata +++");
                mListItems.clear();
                mCursor = query();
                if (mCursor == null) {
                    L.e("listItems cursor is null");
                    // Returning here skips sendMetadataLoaded, so no loaded callback fires when
                    // the query yields no cursor.
                    return;
                }
                mContentSize = mCursor.getCount();

                for (int i = 0; i < mContentSize; i++) {
                    // A cancel ends the walk early, but the partial list is still wrapped and
                    // reported as loaded.
                    if(mCancelRequestMetadataProcess) {
                        break;
                    }
                    mCursor.moveToPosition(i);
                    File file = parse(mCursor);
                    // Sets the index to the cursor position, so item i matches row i of the sorted
                    // query.
                    file.setIndex(i);
                    mListItems.add(file);
                }
                mCursor.close();
                mContentList = new AndroidContentList(mListItems);
                L.d(TAG, " Content size : " + mListItems.size());
                L.d(TAG, "requestAllMetadata --- " + (System.currentTimeMillis() - time)
                        / 1000f);
                sendMetadataLoaded();
            }
        };
        mExecutor.execute(task);
    }
}
