/*
 * Builds the fixed list of timeline period filters shown in a submenu, rather than reading media
 * rows. requestAllMetadata records the caller's callback names and clears the shared item list.
 * Then, on the executor, it appends six CATEGORY folders with ids 0 to 5 in display order, wraps
 * them in an AndroidContentList and signals completion. The cursor-based hooks query, parse and
 * loadMetadata do nothing, so items come only from that request path.
 */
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

public class SubMenuTimelineProvider extends BaseProviderV2 {
    /**
     * Static so the executor's Runnable can read localized strings; each new instance overwrites
     * it with the same application context.
     */
    private static Context appContext;

    public SubMenuTimelineProvider() {
        super(VRGalleryApplication.getContext());
        appContext = VRGalleryApplication.getContext();
    }

    public static SubMenuTimelineProvider create() {
        return new SubMenuTimelineProvider();
    }

    /**
     * Returns null because entries come from requestAllMetadata, not from a cursor.
     */
    @Override
    public Cursor query() {
        return null;
    }


    /**
     * The list is cleared and the callback names are stored on the calling thread before the
     * Runnable is queued, so sendMetadataLoaded later reports to the object and callbacks given in
     * this call.
     */
    @Override
    public void requestAllMetadata(String gameObject, String metadataLoadedCallback,
                                   String additionalMetadataCallback,
                                   String sizeChangedCallback) {
        // Clear the list
        mListItems.clear();

        mGameObject = gameObject;
        mMetadataLoadedCallback = metadataLoadedCallback;
        mSizeChangedCallback = sizeChangedCallback;
        mAdditionalMetadataCallback = additionalMetadataCallback;

        // Folder building and the completion signal run on mExecutor, so this method returns
        // before the list is filled.
        mExecutor.execute(new Runnable() {
            public void run() {
                long startTime = System.currentTimeMillis();
                com.samsung.androidvrframework.mediaprovider.model.Folder allFolder = new Folder();
                String allName = appContext.getString(R.string.timeline_filter_period_all);
                // Ids run 0 to 5 in the order folders are added, so each entry's id equals its
                // position in the list.
                allFolder.setId(0);
                allFolder.setDisplayName(allName);
                allFolder.setItemCount(0);
                allFolder.setFileType(FileType.CATEGORY);
                mListItems.add(allFolder);

                com.samsung.androidvrframework.mediaprovider.model.Folder last7DaysFolder = new Folder();
                // The same format string serves both the 7 and the 30 day entries, with the count
                // passed as the argument; the month entries below do the same with 6 and 12.
                String last7DaysName = String.format(appContext.getString(R.string.timeline_filter_period_last_days), 7);
                last7DaysFolder.setId(1);
                last7DaysFolder.setDisplayName(last7DaysName);
                last7DaysFolder.setItemCount(0);
                last7DaysFolder.setFileType(FileType.CATEGORY);
                mListItems.add(last7DaysFolder);

                com.samsung.androidvrframework.mediaprovider.model.Folder last30DaysFolder = new Folder();
                String last30DaysName = String.format(appContext.getString(R.string.timeline_filter_period_last_days), 30);
                last30DaysFolder.setId(2);
                last30DaysFolder.setDisplayName(last30DaysName);
                last30DaysFolder.setItemCount(0);
                last30DaysFolder.setFileType(FileType.CATEGORY);
                mListItems.add(last30DaysFolder);

                com.samsung.androidvrframework.mediaprovider.model.Folder last6MonthsFolder = new Folder();
                String last6MonthsName = String.format(appContext.getString(R.string.timeline_filter_period_last_months), 6);
                last6MonthsFolder.setId(3);
                last6MonthsFolder.setDisplayName(last6MonthsName);
                last6MonthsFolder.setItemCount(0);
                last6MonthsFolder.setFileType(FileType.CATEGORY);
                mListItems.add(last6MonthsFolder);

                com.samsung.androidvrframework.mediaprovider.model.Folder last12MonthsFolder = new Folder();
                String last12MonthsName = String.format(appContext.getString(R.string.timeline_filter_period_last_months), 12);
                last12MonthsFolder.setId(4);
                last12MonthsFolder.setDisplayName(last12MonthsName);
                last12MonthsFolder.setItemCount(0);
                last12MonthsFolder.setFileType(FileType.CATEGORY);
                mListItems.add(last12MonthsFolder);

                com.samsung.androidvrframework.mediaprovider.model.Folder beforeFolder = new Folder();
                String beforeName = appContext.getString(R.string.timeline_filter_period_before);
                beforeFolder.setId(5);
                beforeFolder.setDisplayName(beforeName);
                beforeFolder.setSize(0);
                beforeFolder.setFileType(FileType.CATEGORY);
                mListItems.add(beforeFolder);

                // Six folders are added above, so the content size here is 6.
                mContentSize = mListItems.size();
                mContentSize = mListItems.size();
                L.d("PicturesSideListProvider Content size : " + mContentSize);
                // Elapsed milliseconds divided by 1000f gives seconds as a fraction; for example,
                // 250 ms logs 0.25.
                float loadTime = (System.currentTimeMillis() - startTime)/ 1000f;
                L.d("PicturesSideListProvider requestAllMetadata --- " + loadTime);
                // The content list is built from the filled items before sendMetadataLoaded, so
                // listeners see all six entries.
                mContentList = new AndroidContentList(mListItems);
                sendMetadataLoaded();
            }
        });
    }

    /**
     * Nothing is loaded per visible index, since every entry is complete when it is added.
     */
    @Override
    protected void loadMetadata(int firstVisibleIndex) {
        return;
    }

    /**
     * No cursor rows are parsed, so null is returned.
     */
    @Override
    public File parse(Cursor cursor) {
        return null;
    }

    /**
     * Reports the external MediaStore files URI as the provider's source, though no query against
     * it runs in this class.
     */
    @Override
    public Uri getUri() {
        return MediaStore.Files.getContentUri("external");
    }

}
