/*
 * Loads the list of stories, one row per story_id, ordered newest creation_time first. Each row is
 * paired with a media row taken from a single batched media query, and the result is turned into
 * Story items. requestAllMetadataSync does the work on the calling thread, and requestAllMetadata
 * runs it on the executor and then fires sendMetadataLoaded. parse, getStoryIdArray and getCursor
 * all read state left by the latest sync load: mediaIdColumn, storyIndexMap, mediaCursor, storyIds
 * and mCursor. StoryContentGridProvider uses these directly.
 */
package com.samsung.vrgallery.mediaprovider.event;

import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.Story;
import com.samsung.androidvrframework.mediaprovider.parser.StoryParser;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.androidvrframework.mediaprovider.provider.base.CMHProviderInterface;
import com.samsung.vrgallery.utils.MediaProviderUtils;

import java.util.HashMap;

public class StoryMainGridProvider extends BaseProviderV2 {

    /**
     * Shared with StoryContentGridProvider as its projection, so changing it changes both queries.
     */
    public static final String[] FIELDS = {"story_id", "start_time", "end_time",
            "highlight_video", "media_id", "title",
             "creation_time","is_visible"};
    /**
     * Sort order for the batched media query, not for the story query.
     */
    public static final String ORDER = "_id ASC";
    /**
     * Story ids by row position in mCursor. Slots left unfilled after a cancel stay 0.
     */
    private int[] storyIds;
    /**
     * Media id mapped to a row position in mediaCursor. parse reads it.
     */
    private HashMap<Integer, Integer> storyIndexMap = new HashMap<>();
    /**
     * Left open after each load so parse can move through it. It is closed at the start of the
     * next load.
     */
    private Cursor mediaCursor;
    private int mediaIdColumn;

    public StoryMainGridProvider() {
        super(VRGalleryApplication.getContext());
        mContext = VRGalleryApplication.getContext();
    }

    public static StoryMainGridProvider create() {
        return new StoryMainGridProvider();
    }

    @Override
    public Cursor query() {
        // The GROUP BY is placed inside the selection string, which collapses the result to one
        // row per story_id.
        return mContext.getContentResolver().query(CMHProviderInterface.STORY_TABLE_URI, FIELDS,
                "(((is_recommended != 0 AND new_content = 0 ) OR is_shared = 1 ) AND is_visible = 1  AND _data IS NOT NULL ) GROUP BY story_id",
                null, "creation_time DESC, story_id DESC");
    }

    @Override
    public Story parse(Cursor cursor) {
        int mediaId = cursor.getInt(mediaIdColumn);
        Story story = null;
        if(!storyIndexMap.containsKey(mediaId))
            return story;

        if(mediaCursor.moveToPosition(storyIndexMap.get(mediaId))) {
            story = StoryParser.createEventFromCursor(cursor, mediaCursor);
            story.setIndex(cursor.getPosition());
        }
        return story;
    }

    @Override
    public BaseProviderV2 clone() {
        // Returns a fresh provider with no loaded state.
        return new StoryMainGridProvider();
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
                // sendMetadataLoaded is called even when the sync load returned early because the
                // cursor was null.
                requestAllMetadataSync();
                sendMetadataLoaded();
            }
        });
    }

    public void requestAllMetadataSync() {
        mListItems.clear();
        long starttime = System.currentTimeMillis();
        // Resets cancellation, so a cancel is honoured only while this load is running.
        mCancelRequestMetadataProcess = false;
        L.d("requestAllMetadata +++");
        mListItems.clear();
        if (mCursor != null)
            mCursor.close();
        mCursor = query();

        if (mCursor == null) {
            L.e("listItems cursor is null");
            return;
        }
        mContentSize = mCursor.getCount();
        storyIds = new int[mContentSize];

        StringBuilder listIds = new StringBuilder();
        mediaIdColumn = mCursor.getColumnIndex("media_id");
        // First pass over the rows. It builds the comma-joined id list and fills storyIds.
        // Example: media ids 12 and 15 give "12,15," here, which becomes "12,15" after the
        // trailing comma is removed.
        while (mCursor.moveToNext() && !mCancelRequestMetadataProcess){
            String mediaId = mCursor.getString(mediaIdColumn);
            listIds.append(mediaId).append(",");
            storyIds[mCursor.getPosition()] = mCursor.getInt(mCursor.getColumnIndex("story_id"));
        }
        if(listIds.length()>0){
            listIds.deleteCharAt(listIds.lastIndexOf(","));
        }
        // The cursor is rewound here, but the loop below seeks each position itself.
        mCursor.moveToFirst();
        if (mediaCursor != null)
            mediaCursor.close();
        mediaCursor =  mContext.getContentResolver().query(MediaProviderUtils.getBaseContentUri(), MediaProviderUtils.getFieldsForStory(),
                MediaProviderUtils.getSelectionIdForStory() + " IN (" + listIds + ")", null, ORDER);

        // Maps each media id to its first row in the media cursor
        storyIndexMap.clear();
        int idColumn = mediaCursor.getColumnIndex(MediaProviderUtils.getSelectionIdForStory());
        int position = 0;
        while(mediaCursor.moveToNext()) {
            if(!storyIndexMap.containsKey(mediaCursor.getInt(idColumn))) {
                storyIndexMap.put(mediaCursor.getInt(idColumn), position);
                position++;
            }
        }

        // Every row is added, including null results from parse, so list positions stay aligned
        // with cursor rows.
        for (int i = 0; i < mContentSize && !mCancelRequestMetadataProcess; i++) {
            mCursor.moveToPosition(i);
            Story story = parse(mCursor);
            mListItems.add(story);
        }

        // After a cancel this can be smaller than the row count used to size storyIds.
        mContentSize = mListItems.size();
        L.d( " Content size : " + mListItems.size());
        L.d("requestAllMetadata --- " + (System.currentTimeMillis() - starttime) / 1000f);

        mContentList = new AndroidContentList(mListItems);
    }

    /**
     * Returns the live array. It is null until the first load reaches the point where it is
     * allocated.
     */
    public int[] getStoryIdArray(){
        return storyIds;
    }

    /**
     * The cursor stays open until the next load, positioned at the last row parsed; callers move
     * it themselves.
     */
    public Cursor getCursor(){
        return mCursor;
    }
}
