/*
 * Provides access to the visible story list through the content resolver. The instance path,
 * requestAllMetadata, fills mListItems with one bare Story per story_id on the executor, carrying
 * only the id and position. It also records storyIds and a media-id-to-row map built from a single
 * batched media query. Static helpers apply the same selection and order directly: they fetch
 * parsed stories, count stories, find one story by id, and hide a story. Because every query
 * requires is_visible = 1, markEventAsOld removes a story from all of these results.
 */
package com.samsung.vrgallery.mediaprovider.event;

import android.content.ContentValues;
import android.content.Context;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoryProvider extends BaseProviderV2 {
    /**
     * Same projection as StoryMainGridProvider.FIELDS. getFields exposes this array itself.
     */
    private static final String[] STORY_FIELDS = {"story_id", "start_time", "end_time",
            "highlight_video", "media_id", "title",
            "creation_time","is_visible"};
    private int[] storyIds;
    private HashMap<Integer, Integer> storyIndexMap = new HashMap<>();
    private Cursor mediaCursor;
    private int mediaIdColumn;

    public StoryProvider() {
        super(VRGalleryApplication.getContext());
    }

    public static StoryProvider create() {
        return new StoryProvider();
    }

    @Override
    public Cursor query() {
        return mContext.getContentResolver().query(CMHProviderInterface.STORY_TABLE_URI, STORY_FIELDS,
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
        }
        return story;
    }

    @Override
    public BaseProviderV2 clone() {
        // Returns a fresh, unloaded provider.
        return new StoryProvider();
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
                // Sized from the row count, which with the grouped selection is one entry per
                // story.
                storyIds = new int[mContentSize];

                StringBuilder listIds = new StringBuilder();
                mediaIdColumn = mCursor.getColumnIndex("media_id");
                // Fills storyIds by row position and joins the media ids for the IN clause. The
                // trailing comma is then removed, so "12,15," becomes "12,15".
                while (mCursor.moveToNext() && !mCancelRequestMetadataProcess){
                    String mediaId = mCursor.getString(mediaIdColumn);
                    listIds.append(mediaId).append(",");
                    storyIds[mCursor.getPosition()] = mCursor.getInt(mCursor.getColumnIndex("story_id"));
                }
                if(listIds.length()>0){
                    listIds.deleteCharAt(listIds.lastIndexOf(","));
                }
                mCursor.moveToFirst();
                if (mediaCursor != null)
                    mediaCursor.close();
                mediaCursor =  mContext.getContentResolver().query(MediaProviderUtils.getBaseContentUri(), MediaProviderUtils.getFieldsForStory(),
                        MediaProviderUtils.getSelectionIdForStory() + " IN (" + listIds + ")", null, "_id ASC");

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

                // Items carry only the story id and their row position, with nothing parsed from
                // the cursors. A cancel stops the loop, so the list holds fewer entries than
                // storyIds.
                for (int i = 0; i < mContentSize && !mCancelRequestMetadataProcess; i++) {
                    Story story = new Story();
                    story.setId(storyIds[i]);
                    story.setIndex(i);
                    mListItems.add(story);
                }
                L.d( " Content size : " + mListItems.size());
                L.d("requestAllMetadata --- " + (System.currentTimeMillis() - starttime) / 1000f);

                // With an empty game object name, the list is built but mContentList is not
                // replaced and no loaded callback is sent.
                if(!"".equals(mGameObject)) {
                    mContentList = new AndroidContentList(mListItems);
                    sendMetadataLoaded();
                }
            }
        });
    }


    /**
     * Runs one media query per story row and adds a Story only when that query returns a row.
     * numItems, when not null, limits the number of story rows scanned, not the number of stories
     * returned. For example, with numItems 3 and one row lacking media, at most 2 stories come
     * back. The two paging parameters are not read.
     */
    public static List<Story> getAllItems(final Context context,
                                           final Integer numItems,
                                           int from_page, int items_per_page) {
        Cursor cursor = context.getContentResolver().query(CMHProviderInterface.STORY_TABLE_URI, STORY_FIELDS,
                "(((is_recommended != 0 AND new_content = 0 ) OR is_shared = 1 ) AND is_visible = 1  AND _data IS NOT NULL ) GROUP BY story_id",
                null, "creation_time DESC, story_id DESC");

        List<Story> events = new ArrayList<Story>();

        if (cursor != null) {
            int i = 0;
            while(cursor.moveToNext() && (numItems == null || i < numItems)) {
                Cursor mediaCursor =  context.getContentResolver().query(MediaProviderUtils.getBaseContentUri(), MediaProviderUtils.getFieldsForStory(),
                        MediaProviderUtils.getSelectionIdForStory() + " = ?", new String[]{cursor.getString(cursor.getColumnIndex("media_id"))}, "_id ASC");
                if (mediaCursor != null) {
                    if (mediaCursor.getCount() > 0) {
                        mediaCursor.moveToFirst();
                        events.add(StoryParser.createEventFromCursor(cursor, mediaCursor));
                    }
                    mediaCursor.close();
                }
                i++;
            }
            cursor.close();
        } else {
            L.d( "getAllEvents cursor is null");
        }
        L.d("getAllEvents size: " + events.size() );
        return events;
    }


    public static int countEvents(final Context context) {
        // The count is the number of grouped rows, which is one per visible story_id. It returns 0
        // when the cursor is null.
        Cursor cursor = context.getContentResolver().query(CMHProviderInterface.STORY_TABLE_URI, STORY_FIELDS,
                "(((is_recommended != 0 AND new_content = 0 ) OR is_shared = 1 ) AND is_visible = 1  AND _data IS NOT NULL ) GROUP BY story_id",
                null, "creation_time DESC, story_id DESC");

        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }


    public static String[] getFields() {
        return STORY_FIELDS;
    }

    public static void markEventAsOld(int eventId, Context context) {
        ContentValues values = new ContentValues();
        values.put("is_visible", 0);
        // Sets is_visible to 0 on every row of the story. The filter used throughout this class
        // then excludes that story.
        context.getContentResolver().update(CMHProviderInterface.STORY_TABLE_URI, values, "story_id == ?", new String[]{eventId+""});
    }

    /**
     * Scans the stories in creation_time DESC order until story_id matches. The returned index is
     * the story's position in that order, which is the same ranking the story grids use. The Story
     * is built without a media cursor, and the method returns null when there is no match.
     */
    public static Story requestFileFromEventId(Context context, int id) {
        L.d("id : " + id);
        Cursor cursor = context.getContentResolver().query(CMHProviderInterface.STORY_TABLE_URI, StoryProvider.getFields(),
                "(((is_recommended != 0 AND new_content = 0 ) OR is_shared = 1 ) AND is_visible = 1  AND _data IS NOT NULL ) GROUP BY story_id",
                null, "creation_time DESC, story_id DESC");
        Story story = null;
        if (cursor != null && cursor.moveToFirst()) {
            int index = 0;
            do {
               if(id== cursor.getInt(cursor.getColumnIndex("story_id"))){
                    story = StoryParser.createEventFromCursor(cursor, null);
                    story.setIndex(index);
                    break;
                }
                index++;
            } while (cursor.moveToNext());
        }
        if(cursor != null)
            cursor.close();
        L.d("file : " + story );
        return story;
    }


    /**
     * Returns the live array, which is null before the first load allocates it.
     */
    public int[] getStoryIdArray(){
        return storyIds;
    }

    /**
     * The cursor stays owned by this provider and is closed when the next load begins.
     */
    public Cursor getCursor(){
        return mCursor;
    }
}
