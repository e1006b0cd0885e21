/*
 * Lists the video items of one story. query reads matching rows from the story table, and parse
 * turns each row's media_id into a full media record. requestAllMetadata runs both on the
 * inherited executor and reports the finished list through the stored callbacks. setStoryId must
 * be called before loading, and clone carries that id to a fresh instance.
 */
package com.samsung.vrgallery.mediaprovider.event;

import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.MediaFile;
import com.samsung.androidvrframework.mediaprovider.parser.MediaParser;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.androidvrframework.mediaprovider.provider.base.CMHProviderInterface;
import com.samsung.vrgallery.utils.MediaProviderUtils;

public class StoryVideoProvider extends BaseProviderV2 {
    private final String className = this.getClass().getSimpleName();
    /**
     * Bound as the story_id argument of query; it stays 0 until setStoryId is called.
     */
    private long storyId;

    public StoryVideoProvider() {
        super(VRGalleryApplication.getContext());
        mContext = VRGalleryApplication.getContext();
    }

    public static StoryVideoProvider create() {
        return new StoryVideoProvider();
    }

    public void setStoryId(long storyId) {
        this.storyId = storyId;
    }

    /*Return only videos. Filter videos under the same story.*/
    @Override
    public Cursor query() {
        // Keeps rows in this story that are visible, are either recommended and not new content or
        // shared, and have a media_id and a path. media_type=3 is the MediaStore video type, so
        // images are dropped; the newest datetaken comes first.
        Cursor cursor = mContext.getContentResolver().query(
                CMHProviderInterface.STORY_TABLE_URI,
                StoryMainGridProvider.FIELDS,
                "(((is_recommended != 0 AND new_content = 0 ) OR is_shared = 1 ) AND is_visible = 1 ) AND story_id = ?  AND media_id IS NOT NULL AND _data IS NOT NULL  AND media_type=3 AND mime_type IS NOT NULL",
                new String[]{storyId + ""},
                "datetaken DESC, story_id DESC");
        return cursor;
    }

    @Override
    public MediaFile parse(Cursor cursor) {
        String[] fields = MediaProviderUtils.getFieldsForStory();
        String selection = MediaProviderUtils.getSelectionIdForStory() + " = ?";
        // The story row carries only a media id, so a second query against the media content uri
        // fetches the full record. A null cursor or zero matching rows leaves the result null, and
        // any returned cursor is closed either way.
        String mediaId = cursor.getString(cursor.getColumnIndex("media_id"));
        String[] selectionArgs = {mediaId};
        Cursor mediaCursor = mContext.getContentResolver().query(MediaProviderUtils.getBaseContentUri(), fields, selection, selectionArgs, null);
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
    public BaseProviderV2 clone() {
        // Only the story id is copied; the new instance has no loaded items or callbacks.
        StoryVideoProvider storyVideoProvider = StoryVideoProvider.create();
        storyVideoProvider.setStoryId(storyId);
        return storyVideoProvider;
    }

    @Override
    protected void loadMetadata(int index) {
    }

    @Override
    public void requestAllMetadata(String mGameObject, String metadataLoadedCallback,
                                   String additionalMetadataCallback, String sizeChangedCallback) {

        // Earlier results are dropped and the callback names are stored in inherited fields before
        // the background task is queued.
        mListItems.clear();
        this.mGameObject = mGameObject;
        this.mMetadataLoadedCallback = metadataLoadedCallback;
        this.mSizeChangedCallback = sizeChangedCallback;
        this.mAdditionalMetadataCallback = additionalMetadataCallback;

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                L.d("requestAllMetadata +++");
                mListItems.clear();
                mCursor = query();
                // A null cursor ends the task before sendMetadataLoaded, so no loaded callback is
                // sent.
                if (mCursor == null) {
                    L.e("listItems cursor is null");
                    return;
                }
                mContentSize = mCursor.getCount();
                L.d("ContentSize : " + mCursor.getCount());
                // mContentSize is the cursor count, not the list size. Rows whose media lookup
                // fails are skipped but keep their cursor position as index: with three rows and
                // the middle one unmatched, the list holds indexes 0 and 2.
                for (int i = 0; i < mContentSize; i++) {
                    mCursor.moveToPosition(i);
                    MediaFile storyFile = parse(mCursor);
                    if (null != storyFile) {
                        storyFile.setIndex(i);
                        mListItems.add(storyFile);
                    }
                }
                L.d(" mListItems size : " + mListItems.size());
                float loadTime = (float) (System.currentTimeMillis() - time) / 1000;
                L.d("requestAllMetadata --- " + loadTime);
                // The content list is built only after every row is parsed, and sendMetadataLoaded
                // runs last on the finished list.
                mContentList = new AndroidContentList(mListItems);
                sendMetadataLoaded();
            }
        });
    }

    @Override
    public Uri getUri() {
        return CMHProviderInterface.STORY_TABLE_URI;
    }
}
