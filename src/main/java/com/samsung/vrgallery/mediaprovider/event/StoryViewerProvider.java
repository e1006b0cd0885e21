/*
 * Provides every item of one story, images and videos alike, using the story-table query of the
 * video variant without its media_type filter. parse turns each row's media_id into a full media
 * record, and clone carries the story id.
 */
package com.samsung.vrgallery.mediaprovider.event;

import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrframework.mediaprovider.model.MediaFile;
import com.samsung.androidvrframework.mediaprovider.parser.MediaParser;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.androidvrframework.mediaprovider.provider.base.CMHProviderInterface;
import com.samsung.vrgallery.utils.MediaProviderUtils;

public class StoryViewerProvider extends BaseProviderV2 {
    private final String className = this.getClass().getSimpleName();
    /**
     * Bound as the story_id query argument; 0 until setStoryId is called.
     */
    private long storyId;

    public StoryViewerProvider() {
        super(VRGalleryApplication.getContext());
        mContext = VRGalleryApplication.getContext();
    }

    public static StoryViewerProvider create() {
        return new StoryViewerProvider();
    }

    public void setStoryId(long storyId) {
        this.storyId = storyId;
    }

    @Override
    public Cursor query() {
        // Rows must be visible, either recommended and not new content or shared, belong to this
        // story and have a media_id and a path, ordered newest datetaken first.
        Cursor cursor = mContext.getContentResolver().query(
                CMHProviderInterface.STORY_TABLE_URI,
                StoryMainGridProvider.FIELDS,
                "(((is_recommended != 0 AND new_content = 0 ) OR is_shared = 1 ) AND is_visible = 1 ) AND story_id = ?  AND media_id IS NOT NULL AND _data IS NOT NULL ",
                new String[]{storyId + ""},
                "datetaken DESC, story_id DESC");
        return cursor;
    }

    @Override
    public MediaFile parse(Cursor cursor) {
        String[] fields = MediaProviderUtils.getFieldsForStory();
        String selection = MediaProviderUtils.getSelectionIdForStory() + " = ?";
        String mediaId = cursor.getString(cursor.getColumnIndex("media_id"));
        String[] selectionArgs = {mediaId};
        // Looks up the full record by the row's media_id. It returns null when the cursor is null
        // or has no match, and closes any cursor that was returned.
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
        // Copies only the story id into a new instance.
        StoryViewerProvider storyViewerProvider = StoryViewerProvider.create();
        storyViewerProvider.setStoryId(storyId);
        return storyViewerProvider;
    }

    @Override
    protected void loadMetadata(int index) {
    }

    @Override
    public Uri getUri() {
        return CMHProviderInterface.STORY_TABLE_URI;
    }

}
