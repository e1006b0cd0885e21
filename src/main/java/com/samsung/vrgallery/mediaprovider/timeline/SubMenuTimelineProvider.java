package com.samsung.vrgallery.mediaprovider.timeline;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.samsung.android.app.vr.gallery.R;
import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.File;
import com.samsung.androidvrframework.mediaprovider.model.Folder;
import com.samsung.androidvrframework.mediaprovider.model.types.FileType;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;

/**
 * Backs the timeline period filter sub-menu with a fixed list of six category entries. It never
 * reads from a cursor; the entries come only from string resources.
 */
public class SubMenuTimelineProvider extends BaseProviderV2 {
    /**
     * Static and overwritten by every constructor, so all instances share the latest application
     * context. The background task reads it.
     */
    private static Context appContext;

    public SubMenuTimelineProvider() {
        super(VRGalleryApplication.getContext());
        appContext = VRGalleryApplication.getContext();
    }

    public static SubMenuTimelineProvider create() {
        return new SubMenuTimelineProvider();
    }

    @Override
    public Cursor query() {
        return null;
    }


    @Override
    public void requestAllMetadata(String gameObject, String metadataLoadedCallback,
                                   String additionalMetadataCallback,
                                   String sizeChangedCallback) {
        // Clear the list
        mListItems.clear();

        // These are stored on the caller thread before the task is queued, so they are already set
        // when the task finishes.
        mGameObject = gameObject;
        mMetadataLoadedCallback = metadataLoadedCallback;
        mSizeChangedCallback = sizeChangedCallback;
        mAdditionalMetadataCallback = additionalMetadataCallback;

        // Entries are added in display order, and each id equals its position: 0 is all, 3 is six
        // months, 5 is before.
        mExecutor.execute(new Runnable() {
            public void run() {
                long startTime = System.currentTimeMillis();
                com.samsung.androidvrframework.mediaprovider.model.Folder image1 = new Folder();
                String displayName1 = appContext.getString(R.string.timeline_filter_period_all);
                image1.setId(0);
                image1.setDisplayName(displayName1);
                image1.setItemCount(0);
                image1.setFileType(FileType.CATEGORY);
                mListItems.add(image1);

                com.samsung.androidvrframework.mediaprovider.model.Folder image2 = new Folder();
                // The number fills the placeholder in the days string. 7 and 30 give the two
                // day-range entries.
                String displayName2 = String.format(appContext.getString(R.string.timeline_filter_period_last_days), 7);
                image2.setId(1);
                image2.setDisplayName(displayName2);
                image2.setItemCount(0);
                image2.setFileType(FileType.CATEGORY);
                mListItems.add(image2);

                com.samsung.androidvrframework.mediaprovider.model.Folder image3 = new Folder();
                String displayName3 = String.format(appContext.getString(R.string.timeline_filter_period_last_days), 30);
                image3.setId(2);
                image3.setDisplayName(displayName3);
                image3.setItemCount(0);
                image3.setFileType(FileType.CATEGORY);
                mListItems.add(image3);

                com.samsung.androidvrframework.mediaprovider.model.Folder image4 = new Folder();
                String displayName4 = String.format(appContext.getString(R.string.timeline_filter_period_last_months), 6);
                image4.setId(3);
                image4.setDisplayName(displayName4);
                image4.setItemCount(0);
                image4.setFileType(FileType.CATEGORY);
                mListItems.add(image4);

                com.samsung.androidvrframework.mediaprovider.model.Folder image5 = new Folder();
                String displayName5 = String.format(appContext.getString(R.string.timeline_filter_period_last_months), 12);
                image5.setId(4);
                image5.setDisplayName(displayName5);
                image5.setItemCount(0);
                image5.setFileType(FileType.CATEGORY);
                mListItems.add(image5);

                com.samsung.androidvrframework.mediaprovider.model.Folder image6 = new Folder();
                String displayName6 = appContext.getString(R.string.timeline_filter_period_before);
                image6.setId(5);
                image6.setDisplayName(displayName6);
                image6.setSize(0);
                image6.setFileType(FileType.CATEGORY);
                mListItems.add(image6);

                // This is 6 only if no other request added to the list at the same time.
                mContentSize = mListItems.size();
                mContentSize = mListItems.size();
                L.d("PicturesSideListProvider Content size : " + mContentSize);
                // Elapsed time in seconds, so 250 ms gives 0.25.
                float loadTime = (System.currentTimeMillis() - startTime)/ 1000f;
                L.d("PicturesSideListProvider requestAllMetadata --- " + loadTime);
                // The content list is built before the metadata-loaded notice so receivers see all
                // entries.
                mContentList = new AndroidContentList(mListItems);
                sendMetadataLoaded();
            }
        });
    }

    @Override
    protected void loadMetadata(int firstVisibleIndex) {
        return;
    }

    @Override
    public File parse(Cursor cursor) {
        return null;
    }

    @Override
    public Uri getUri() {
        // Points at the external-volume files table.
        return MediaStore.Files.getContentUri("external");
    }

}
