/*
 * Builds the list of recommendation categories shown at the side. On a background executor, a
 * static count method is asked for each category's size. A CATEGORY Folder is appended only for
 * categories with a non-zero count. Each folder's bucket id is one of the ids that
 * RecommendedMainList and RecommendedContentList switch on. Once all counts are done, the folders
 * are wrapped into the content list and the metadata-loaded callback is sent.
 */
package com.samsung.vrgallery.mediaprovider.recommended;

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
import com.samsung.androidvrframework.utils.FrameworkUtils;
import com.samsung.vrgallery.mediaprovider.recommended.content.RelatedOnThisDayProvider;
import com.samsung.vrgallery.mediaprovider.recommended.content.VideoProvider;
import com.samsung.vrgallery.mediaprovider.recommended.sub.CameraModeSubCategoryProvider;
import com.samsung.vrgallery.mediaprovider.recommended.sub.DocumentsSubCategoryProvider;
import com.samsung.vrgallery.mediaprovider.recommended.sub.LocationSubCategoryProvider;
import com.samsung.vrgallery.mediaprovider.recommended.sub.MyTagsSubCategoryProvider;
import com.samsung.vrgallery.mediaprovider.recommended.sub.PeopleSubCategoryProvider;
import com.samsung.vrgallery.mediaprovider.recommended.sub.ThingsSubCategoryProvider;
import com.samsung.vrgallery.utils.CMHCategory;

/**
 * Rows never come from a cursor here: query and parse return null, and the list is assembled only
 * from per-category counts.
 */
public class RecommendedSideListProvider extends BaseProviderV2 {

    public static RecommendedSideListProvider create() {
        return new RecommendedSideListProvider();
    }

    public RecommendedSideListProvider() {
        super(VRGalleryApplication.getContext());
    }

    @Override
    public Cursor query() {
        return null;
    }

    @Override
    public Uri getUri() {
        // This URI is only reported to the base class; this class runs no query against it.
        return MediaStore.Files.getContentUri("external");
    }

    @Override
    public File parse(Cursor cur) {
        return null;
    }

    @Override
    public void requestAllMetadata(final String gameObjectName, final String callbackOnMetadataLoaded,
                                   final String callbackOnAdditionalMetadata, final String callbackOnSizeChanged) {
        // The list is cleared on the calling thread, before the background task starts appending
        // folders to it.
        mListItems.clear();
        mGameObject = gameObjectName;
        mMetadataLoadedCallback = callbackOnMetadataLoaded;
        mSizeChangedCallback    = callbackOnSizeChanged;
        mAdditionalMetadataCallback = callbackOnAdditionalMetadata;
        // All counting runs on mExecutor, so the count queries do not block the caller; the result
        // arrives later through sendMetadataLoaded.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {

                // This is read before any folder is appended, so it does not include the category
                // folders added below.
                mContentSize = mListItems.size();

                // The On this day folder appears only when at least one item matches the current
                // date in earlier years.
                int onThisDayCount = RelatedOnThisDayProvider.countItemsForYearsAgo(mContext, RelatedOnThisDayProvider.currentDate());
                if (onThisDayCount > 0) {
                    // OnThisDay
                    Folder folder = new Folder();
                    // Folders are appended in the order of these blocks, which fixes the display
                    // order: On this day, Videos, My tags, Location, People, Documents, Camera
                    // mode, then Things.
                    folder.setBucketId(100);
                    folder.setDisplayName(mContext.getString(R.string.menu_onthisday));
                    folder.setItemCount(onThisDayCount);
                    folder.setFileType(FileType.CATEGORY);
                    mListItems.add(folder);
                }

                int videoCount = VideoProvider.countItems(mContext);
                if (videoCount > 0) {
                    // Videos
                    Folder folder = new Folder();
                    folder.setBucketId(101);
                    folder.setDisplayName(mContext.getString(R.string.type_videos));
                    folder.setItemCount(videoCount);
                    folder.setFileType(FileType.CATEGORY);
                    mListItems.add(folder);
                }

                int myTagsCount = MyTagsSubCategoryProvider.countMyTags(mContext);
                if (myTagsCount > 0) {
                    // My tags
                    Folder folder = new Folder();
                    folder.setBucketId(0);
                    folder.setDisplayName(mContext.getString(R.string.category_my_tags));
                    folder.setItemCount(myTagsCount);
                    folder.setFileType(FileType.CATEGORY);
                    mListItems.add(folder);
                }

                int locationCount = LocationSubCategoryProvider.countLocations(mContext);
                if (locationCount > 0) {
                    Folder folder = new Folder();
                    folder.setBucketId(1);
                    folder.setDisplayName(mContext.getString(R.string.category_location));
                    folder.setItemCount(locationCount);
                    folder.setFileType(FileType.CATEGORY);
                    mListItems.add(folder);
                }

                int peopleCount = PeopleSubCategoryProvider.countPeople(mContext);
                if (peopleCount > 0) {
                    Folder folder = new Folder();
                    folder.setBucketId(2);
                    // The string map must hold a "People" entry; otherwise get returns null, and
                    // intValue throws on the executor thread before the list is published.
                    folder.setDisplayName(mContext.getString(CMHCategory.SUB_CATEGORY_STRING_MAP.get("People").intValue()));
                    folder.setItemCount(peopleCount);
                    folder.setFileType(FileType.CATEGORY);
                    mListItems.add(folder);
                }

                int docCount = DocumentsSubCategoryProvider.countDocuments(mContext);
                if (docCount > 0) {
                    Folder folder = new Folder();
                    folder.setBucketId(3);
                    // The same rule applies here: the map needs a "Documents" key.
                    folder.setDisplayName(mContext.getString(CMHCategory.SUB_CATEGORY_STRING_MAP.get("Documents").intValue()));
                    folder.setItemCount(docCount);
                    folder.setFileType(FileType.CATEGORY);
                    mListItems.add(folder);
                }

                int cameraModeCount = CameraModeSubCategoryProvider.countCameraMode(mContext);
                if (cameraModeCount > 0) {
                    Folder folder = new Folder();
                    folder.setBucketId(4);
                    folder.setDisplayName(mContext.getString(R.string.category_camera_mode));
                    folder.setItemCount(cameraModeCount);
                    folder.setFileType(FileType.CATEGORY);
                    mListItems.add(folder);
                }

                // The Things category is counted and added only when isMyTagSupported returns
                // true.
                if(FrameworkUtils.isMyTagSupported(mContext)){
                    L.d("MyTags is not supported");
                    int thingsCount = ThingsSubCategoryProvider.countThings(mContext);
                    if (thingsCount > 0) {
                        Folder folder = new Folder();
                        folder.setBucketId(5);
                        folder.setDisplayName(mContext.getString(R.string.category_things_scenery));
                        folder.setItemCount(thingsCount);
                        folder.setFileType(FileType.CATEGORY);
                        mListItems.add(folder);
                    }
                }
                // mContentList is replaced before the callback fires, so the receiver of
                // sendMetadataLoaded reads the new folder list.
                mContentList = new AndroidContentList(mListItems);
                sendMetadataLoaded();
            }
        });
    }

    /**
     * There is nothing to load per index, because each folder already carries its name, count and
     * type.
     */
    @Override
    protected void loadMetadata(int index) {

    }
}
