/*
 * Builds the highlight submenu as a list of category folders, one for each highlight source that
 * currently has content. requestAllMetadata records the caller's callback names, then runs a
 * background task that asks eight category providers for counts in a fixed order. Each nonzero
 * count becomes a Folder with its own bucket id and localized name, and the list is published
 * through the inherited content list and sendMetadataLoaded. The cursor-based hooks take no part
 * in building the list.
 */
package com.samsung.vrgallery.mediaprovider.highlight;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.samsung.android.app.vr.gallery.R;
import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.File;
import com.samsung.androidvrframework.mediaprovider.model.Folder;
import com.samsung.androidvrframework.mediaprovider.model.types.FileType;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.vrgallery.mediaprovider.recommended.content.RelatedOnThisDayProvider;
import com.samsung.vrgallery.mediaprovider.recommended.content.VideoProvider;
import com.samsung.vrgallery.mediaprovider.recommended.sub.CameraModeSubCategoryProvider;
import com.samsung.vrgallery.mediaprovider.recommended.sub.DocumentsSubCategoryProvider;
import com.samsung.vrgallery.mediaprovider.recommended.sub.LocationSubCategoryProvider;
import com.samsung.vrgallery.mediaprovider.recommended.sub.MyTagsSubCategoryProvider;
import com.samsung.vrgallery.mediaprovider.recommended.sub.PeopleSubCategoryProvider;
import com.samsung.vrgallery.mediaprovider.recommended.sub.ThingsSubCategoryProvider;
import com.samsung.vrgallery.utils.CMHCategory;

public class SubMenuHighlightProvider extends BaseProviderV2 {
    /**
     * Application context from VRGalleryApplication; the background task uses it both for the
     * count queries and to resolve display-name strings.
     */
    private Context appContext;

    public SubMenuHighlightProvider() {
        super(VRGalleryApplication.getContext());
        this.appContext = VRGalleryApplication.getContext();
    }

    public static SubMenuHighlightProvider create() {
        return new SubMenuHighlightProvider();
    }

    public void requestAllMetadata(final String gameObject, final String callback, String additionalMetadataCallback, String sizeChangedCallback) {
        // Cleared on the calling thread before the task is queued, so a repeated request starts
        // from an empty list instead of appending to the previous result.
        this.mListItems.clear();
        this.mGameObject = gameObject;
        this.mMetadataLoadedCallback = callback;
        this.mSizeChangedCallback = sizeChangedCallback;
        this.mAdditionalMetadataCallback = additionalMetadataCallback;
        // All counting runs on the inherited executor, so this method returns before the list is
        // filled; completion is signalled by sendMetadataLoaded at the end of the task.
        this.mExecutor.execute(new Runnable() {
            public void run() {
                // Counts items from the current date in earlier years.
                int count = RelatedOnThisDayProvider.countItemsForYearsAgo(SubMenuHighlightProvider.this.appContext, RelatedOnThisDayProvider.currentDate());
                // Each block below follows the same pattern: a count of zero or less adds no
                // folder, so the list holds only categories with items, in the order of these
                // checks. For example, if only the video count is 12 and the people count is 3,
                // the list is the folder with bucket id 101 and count 12, followed by the one with
                // bucket id 2 and count 3.
                if (count > 0) {
                    Folder folder = new Folder();
                    // Bucket ids are distinct across the eight folders (100, 101, then 0 to 5), so
                    // no two entries share an id.
                    folder.setBucketId(100);
                    folder.setDisplayName(SubMenuHighlightProvider.this.appContext.getString(R.string.menu_onthisday));
                    folder.setItemCount(count);
                    folder.setFileType(FileType.CATEGORY);
                    SubMenuHighlightProvider.this.mListItems.add(folder);
                }
                count = VideoProvider.countItems(SubMenuHighlightProvider.this.appContext);
                if (count > 0) {
                    Folder folder = new Folder();
                    folder.setBucketId(101);
                    folder.setDisplayName(SubMenuHighlightProvider.this.appContext.getString(R.string.type_videos));
                    folder.setItemCount(count);
                    folder.setFileType(FileType.CATEGORY);
                    SubMenuHighlightProvider.this.mListItems.add(folder);
                }
                count = MyTagsSubCategoryProvider.countMyTags(SubMenuHighlightProvider.this.appContext);
                if (count > 0) {
                    Folder folder = new Folder();
                    folder.setBucketId(0);
                    folder.setDisplayName(SubMenuHighlightProvider.this.appContext.getString(R.string.category_my_tags));
                    folder.setItemCount(count);
                    folder.setFileType(FileType.CATEGORY);
                    SubMenuHighlightProvider.this.mListItems.add(folder);
                }
                count = LocationSubCategoryProvider.countLocations(SubMenuHighlightProvider.this.appContext);
                if (count > 0) {
                    Folder folder = new Folder();
                    folder.setBucketId(1);
                    folder.setDisplayName(SubMenuHighlightProvider.this.appContext.getString(R.string.category_location));
                    folder.setItemCount(count);
                    folder.setFileType(FileType.CATEGORY);
                    SubMenuHighlightProvider.this.mListItems.add(folder);
                }
                count = PeopleSubCategoryProvider.countPeople(SubMenuHighlightProvider.this.appContext);
                if (count > 0) {
                    // People and Documents take their label resource id from
                    // CMHCategory.SUB_CATEGORY_STRING_MAP rather than from R.string directly; the
                    // map must hold the key, since calling intValue on a missing entry would throw
                    // a NullPointerException inside the task.
                    int stringId = CMHCategory.SUB_CATEGORY_STRING_MAP.get("People").intValue();
                    Folder folder = new Folder();
                    folder.setBucketId(2);
                    folder.setDisplayName(SubMenuHighlightProvider.this.appContext.getString(stringId));
                    folder.setItemCount(count);
                    folder.setFileType(FileType.CATEGORY);
                    SubMenuHighlightProvider.this.mListItems.add(folder);
                }
                count = DocumentsSubCategoryProvider.countDocuments(SubMenuHighlightProvider.this.appContext);
                if (count > 0) {
                    int stringId = CMHCategory.SUB_CATEGORY_STRING_MAP.get("Documents").intValue();
                    Folder folder = new Folder();
                    folder.setBucketId(3);
                    folder.setDisplayName(SubMenuHighlightProvider.this.appContext.getString(stringId));
                    folder.setItemCount(count);
                    folder.setFileType(FileType.CATEGORY);
                    SubMenuHighlightProvider.this.mListItems.add(folder);
                }
                count = CameraModeSubCategoryProvider.countCameraMode(SubMenuHighlightProvider.this.appContext);
                if (count > 0) {
                    Folder folder = new Folder();
                    folder.setBucketId(4);
                    folder.setDisplayName(SubMenuHighlightProvider.this.appContext.getString(R.string.category_camera_mode));
                    folder.setItemCount(count);
                    folder.setFileType(FileType.CATEGORY);
                    SubMenuHighlightProvider.this.mListItems.add(folder);
                }
                count = ThingsSubCategoryProvider.countThings(SubMenuHighlightProvider.this.appContext);
                if (count > 0) {
                    Folder folder = new Folder();
                    folder.setBucketId(5);
                    folder.setDisplayName(SubMenuHighlightProvider.this.appContext.getString(R.string.category_things_scenery));
                    folder.setItemCount(count);
                    folder.setFileType(FileType.CATEGORY);
                    SubMenuHighlightProvider.this.mListItems.add(folder);
                }
                // The size is taken after every category has been checked, so it equals the number
                // of folders added, from 0 to 8.
                SubMenuHighlightProvider.this.mContentSize = SubMenuHighlightProvider.this.mListItems.size();
                // Each run creates a new AndroidContentList, so the content list reflects only
                // this run's folders.
                SubMenuHighlightProvider.this.mContentList = new AndroidContentList(SubMenuHighlightProvider.this.mListItems);
                // Also called when no category has items; the size is then 0 and the list is
                // empty.
                SubMenuHighlightProvider.this.sendMetadataLoaded();
            }
        });
    }

    /**
     * Returns null; folders are built directly in requestAllMetadata instead of being parsed from
     * a cursor.
     */
    public File parse(Cursor cursor) {
        return null;
    }

    /**
     * Left empty; all loading happens in one pass in requestAllMetadata, with no paging.
     */
    protected void loadMetadata(int startPage) {
    }

    /**
     * The external-volume MediaStore files URI, although the counts come from the category
     * providers rather than from a query on this URI.
     */
    public Uri getUri() {
        return MediaStore.Files.getContentUri("external");
    }

    public Cursor query() {
        return null;
    }
}
