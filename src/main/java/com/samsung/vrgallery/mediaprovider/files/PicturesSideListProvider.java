/*
 * Builds a fixed list of six date-period categories for a side list, without querying the media
 * store. requestAllMetadata queues a task on mExecutor that fills mListItems with Folder entries
 * named from string resources, wraps them in an AndroidContentList and calls sendMetadataLoaded.
 * query and parse return null and loadMetadata does nothing, because no entry comes from a cursor.
 */
package com.samsung.vrgallery.mediaprovider.files;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.samsung.android.app.vr.gallery.R;
import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.Folder;
import com.samsung.androidvrframework.mediaprovider.model.types.FileType;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;

import java.util.LinkedList;
import java.util.List;

public class PicturesSideListProvider extends BaseProviderV2 {
    /**
     * Static and overwritten by both init and each constructor call; the task uses it to read the
     * label strings.
     */
    private static Context appContext;
    /**
     * Cleared at the start of every load.
     */
    private List<Integer> selectedIndices = new LinkedList<>();

    /**
     * Initializes the Provider with the application Context to be able to access
     * global resources.
     *
     * @param context
     */
    public static void init(Context context) {
        appContext = context;
    }

    public PicturesSideListProvider() {
        super(VRGalleryApplication.getContext());
        appContext = VRGalleryApplication.getContext();
    }

    /**
     * Static creation method
     */
    public static PicturesSideListProvider create() {
        return new PicturesSideListProvider();
    }

    @Override
    public Cursor query() {
        // The category entries are built in memory, so there is no cursor to return.
        return null;
    }

    /**
     * Requests all metadata and fills the metadata fields.
     */
    @Override
    public void requestAllMetadata(final String gameObject, final String metadataLoadedCallback,
            final String additionalMetadataCallback, final String sizeChangedCAllback) {
        // Cleared here and again inside the task, so a later callback never sees entries left from
        // an earlier load.
        mListItems.clear();

        mGameObject = gameObject;
        mMetadataLoadedCallback = metadataLoadedCallback;
        mSizeChangedCallback = sizeChangedCAllback;
        mAdditionalMetadataCallback = additionalMetadataCallback;

        Runnable task = new Runnable() {
            public void run() {
                long startTime = System.currentTimeMillis();
                mListItems.clear();
                selectedIndices.clear();

                Folder folder;

                folder = new Folder();
                // Ids 0 to 5 are the same integers that PicturesProvider.setDateFilter maps to ALL
                // through BEFORE_CURRENT_YEAR; every entry has an item count of 0 and the CATEGORY
                // type.
                folder.setId(0);
                folder.setDisplayName(appContext.getString(R.string.timeline_filter_period_all));
                folder.setItemCount(0);
                folder.setFileType(FileType.CATEGORY);
                mListItems.add(folder);

                folder = new Folder();
                folder.setId(1);
                // String.format puts the number into the resource text, here 7 and then 30 for
                // days, and 6 and then 12 for months.
                folder.setDisplayName(String.format(appContext.getString(R.string.timeline_filter_period_last_days), 7));
                folder.setItemCount(0);
                folder.setFileType(FileType.CATEGORY);
                mListItems.add(folder);

                folder = new Folder();
                folder.setId(2);
                folder.setDisplayName(String.format(appContext.getString(R.string.timeline_filter_period_last_days), 30));
                folder.setItemCount(0);
                folder.setFileType(FileType.CATEGORY);
                mListItems.add(folder);

                folder = new Folder();
                folder.setId(3);
                folder.setDisplayName(String.format(appContext.getString(R.string.timeline_filter_period_last_months), 6));
                folder.setItemCount(0);
                folder.setFileType(FileType.CATEGORY);
                mListItems.add(folder);

                folder = new Folder();
                folder.setId(4);
                folder.setDisplayName(String.format(appContext.getString(R.string.timeline_filter_period_last_months), 12));
                folder.setItemCount(0);
                folder.setFileType(FileType.CATEGORY);
                mListItems.add(folder);

                folder = new Folder();
                folder.setId(5);
                folder.setDisplayName(appContext.getString(R.string.timeline_filter_period_before));
                folder.setItemCount(0);
                folder.setFileType(FileType.CATEGORY);
                mListItems.add(folder);

                // Always 6, since the list is rebuilt from the same six entries on every run.
                mContentSize = mListItems.size();
                L.d("PicturesSideListProvider Content size : " + mContentSize);
                L.d("PicturesSideListProvider requestAllMetadata --- " + (System.currentTimeMillis() - startTime) / 1000.0f);

                // The content list is built from mListItems itself, after all six entries are in
                // place.
                mContentList = new AndroidContentList(mListItems);
                sendMetadataLoaded();
            }
        };
        // The list is filled on the executor, so callers learn of the result only through the
        // metadata-loaded callback.
        mExecutor.execute(task);
    }

    @Override
    public Folder parse(Cursor cursor) {
        // There are no cursor rows to turn into folders, so null is returned.
        return null;
    }

    /**
     * Returns the static URI for the Files content URI
     */
    @Override
    public Uri getUri() {
        return MediaStore.Files.getContentUri("external");
    }

    @Override
    protected void loadMetadata(int index) {

    }
}
