/*
 * Builds the grid for one story: a header entry describing the story, eleven placeholder slots,
 * and then the story's media files. Call setStoryId first, because query binds that id.
 * requestAllMetadata does the loading on the executor. It runs a full synchronous load of a
 * StoryMainGridProvider to find the story's position and header data, then queries the story rows,
 * then resolves each row's media_id into a MediaFile with one media query per row. The finished
 * list is wrapped in an AndroidContentList, and sendMetadataLoaded is then fired.
 */
package com.samsung.vrgallery.mediaprovider.event;

import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrcommon.common.D;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.Empty;
import com.samsung.androidvrframework.mediaprovider.model.MediaFile;
import com.samsung.androidvrframework.mediaprovider.model.Story;
import com.samsung.androidvrframework.mediaprovider.parser.MediaParser;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.androidvrframework.mediaprovider.provider.base.CMHProviderInterface;
import com.samsung.vrgallery.utils.MediaProviderUtils;

public class StoryContentGridProvider extends BaseProviderV2 {

    private final String simpleName = getClass().getSimpleName();
    /**
     * Created once per instance and fully reloaded on each generateId call, so every metadata
     * request also repeats the whole story-list load.
     */
    private StoryMainGridProvider mainGridProvider;
    /**
     * Bound as a string into query's selection. It stays 0 until setStoryId is called.
     */
    private long storyId;

    public StoryContentGridProvider() {
        super(VRGalleryApplication.getContext());
        mContext = VRGalleryApplication.getContext();
        mainGridProvider = StoryMainGridProvider.create();
    }

    public static StoryContentGridProvider create() {
        return new StoryContentGridProvider();
    }

    public void setStoryId(long storyId) {
        this.storyId = storyId;
    }

    @Override
    public MediaFile parse(Cursor cursor) {
        Cursor mediaCursor = mContext.getContentResolver().query(MediaProviderUtils.getBaseContentUri(), MediaProviderUtils.getFieldsForStory(),
                MediaProviderUtils.getSelectionIdForStory() + " = ?", new String[]{cursor.getString(cursor.getColumnIndex("media_id"))}, null);
        MediaFile mediaFile = null;
        if (mediaCursor != null) {
            if (mediaCursor.getCount() > 0) {
                mediaCursor.moveToFirst();
                mediaFile = MediaParser.createFileFromCursor(mediaCursor);
            }
            mediaCursor.close();
        }
        return mediaFile;
    }

    @Override
    public Cursor query() {
        return mContext.getContentResolver().query(CMHProviderInterface.STORY_TABLE_URI, StoryMainGridProvider.FIELDS,
                "(((is_recommended != 0 AND new_content = 0 ) OR is_shared = 1 ) AND is_visible = 1 ) AND story_id = ?  AND media_id IS NOT NULL AND _data IS NOT NULL ",
                new String[]{storyId + ""}, "datetaken DESC, story_id DESC");
    }

    @Override
    public BaseProviderV2 clone() {
        StoryContentGridProvider eventContentGridProvider = new StoryContentGridProvider();
        eventContentGridProvider.setStoryId(storyId);
        return eventContentGridProvider;
    }

    @Override
    public Uri getUri() {
        return CMHProviderInterface.STORY_TABLE_URI;
    }

    @Override
    protected void loadMetadata(int index) {

    }

    @Override
    public void requestAllMetadata(String gameobject, String metadataLoadedCallback, String additionalMetadataCallback, String sizeChangedCallback) {
        mListItems.clear();
        this.mGameObject = gameobject;
        this.mMetadataLoadedCallback = metadataLoadedCallback;
        this.mSizeChangedCallback = sizeChangedCallback;
        this.mAdditionalMetadataCallback = additionalMetadataCallback;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long starttime = System.currentTimeMillis();
                L.d("requestAllMetadata +++");
                mListItems.clear();
                mCursor = query();

                if (mCursor == null) {
                    L.e("listItems cursor is null");
                    return;
                }
                mContentSize = mCursor.getCount();
                L.d("ContentSize : " + mCursor.getCount());

                // Must run before the placeholders are added, so that the story header, when
                // found, sits at list position 0.
                generateId();

                // Placeholder slots; the first files take over some of them
                if (mContentSize > 0) {
                    for (int i = 0; i < 11; i++) {
                        Empty empty = new Empty();
                        empty.setId(D.DUMMY_META_INFO_INDEX);
                        empty.setIndex(mListItems.size());
                        mListItems.add(empty);
                    }
                }
                for (int i = 0; i < mContentSize; i++) {
                    mCursor.moveToPosition(i);
                    // A null result at i < 4 leaves the placeholder in that slot. A null result at
                    // a later i adds nothing.
                    MediaFile mediaFile = parse(mCursor);
                    if (mediaFile != null) {
                        // Trace with the header present: positions 0 to 11 hold the header and 11
                        // empties, files 0–3 replace slots 4–7, and file 4 is appended at position
                        // 12 with index 12. Without the header, the empties fill 0–10 and file 4
                        // lands at 11.
                        mediaFile.setIndex(i < 4 ? i + 4 : mListItems.size());
                        if (i<4) {
                            mListItems.set(i+4, mediaFile);

                        }else
                            mListItems.add(mediaFile);
                    }
                }
                L.d( " mListItems size : " + mListItems.size());

                L.d("requestAllMetadata --- " + (System.currentTimeMillis() - starttime) / 1000f);

                mContentList = new AndroidContentList(mListItems);
                sendMetadataLoaded();
            }
        });
    }

    /**
     * Scans the main grid's storyIds for this storyId. The match position i becomes the header's
     * index, so the header's index equals the story's rank in the main grid. When parsing fails, a
     * bare Story carrying only the id and index is used. If the story is absent, or the main load
     * yields no id array, nothing is added.
     */
    private void generateId() {
        if (mainGridProvider == null)
            return;
        mainGridProvider.requestAllMetadataSync();
        int[] storyIds = mainGridProvider.getStoryIdArray();
        if (storyIds == null)
            return;
        Cursor storyCursor = mainGridProvider.getCursor();
        for (int i=0;i<storyIds.length;i++) {
            if (storyIds[i] == storyId) {
                Story story = null;
                if (storyCursor != null) {
                    if (i > storyCursor.getCount()) {
                        L.e("index requested( " + i + " ) is greater than the cursor size ("+mCursor.getCount()+")");
                        break;
                    }
                }
                // mainGridProvider.parse depends on the column index and id map set up by
                // requestAllMetadataSync above, so the sync load must come first.
                if (storyCursor != null && storyCursor.moveToPosition(i))
                    story = mainGridProvider.parse(storyCursor);

                if (story == null)
                    story = new Story();

                story.setId(storyId);
                story.setIndex(i);
                mListItems.add(story);
                break;
            }
        }
    }
}
