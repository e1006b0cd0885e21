/*
 * Base for providers that list the media files of one sub-category from the CMH files table.
 * Subclasses supply the WHERE clause, the display names and the category id. query adds an
 * optional video-only clause and binds mTag when the clause has a '?'. It sorts by the date field
 * descending, then by _id descending. requestAllMetadata runs that query on the executor,
 * optionally puts a back entry first, parses each row into a File, then publishes the list and
 * sends the loaded callback.
 */
package com.samsung.vrgallery.mediaprovider.recommended.content;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.mediaprovider.filter.FilterField;
import com.samsung.androidvrframework.mediaprovider.filter.FilterOrder;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.BackContent;
import com.samsung.androidvrframework.mediaprovider.model.File;
import com.samsung.androidvrframework.mediaprovider.parser.MediaParser;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.androidvrframework.mediaprovider.provider.base.CMHProviderInterface;

public abstract class BaseContentProvider extends BaseProviderV2 {

    /**
     * This holds the sub-category name. It is bound as the only selection argument when the clause
     * contains '?', and subclasses also use it to choose their clause.
     */
    protected String mTag;
    /**
     * When false, a BackContent entry is placed at the head of the list.
     */
    protected boolean mNoBackItem = false;
    protected boolean mReturnOnlyVideo = false;

    /**
     * The clause starts with " AND", so it can only be appended to a non-empty selection;
     * media_type 3 is the MediaStore video type.
     */
    protected static final String RETURN_ONLY_VIDEO = " AND media_type = 3";

    /**
     * The format slots are the sort column, its direction, and the direction for _id, which breaks
     * ties between rows with equal dates.
     */
    protected static String ORDER  = "%s %s, _id %s";

    /**
     * These are the columns requested by default through getFields; MediaParser builds each File
     * from the row they produce.
     */
    private static final String[] projection = new String[]{
            "_id",
            "_data",
            "_size",
            "_display_name",
            "mime_type",
            "title",
            "bucket_id",
            "bucket_display_name",
            "width",
            "height",
            "datetaken",
            "sef_file_type",
            "orientation",
            "is_360_video",
            "latitude",
            "longitude",
            "addr",
            "duration",
            "is_favorite",
            "media_type",
            "date_modified",
    };

    /**
     * getDisplayName and getSubCategoryTitle label the back entry, and getSelection must return a
     * non-null WHERE clause, because query calls contains on it.
     */
    public abstract String getDisplayName();
    public abstract String getSubCategoryTitle();
    public abstract String getSelection();
    public abstract int getCategoryId();

    public BaseContentProvider(Context context) {
        super(context);
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public void setNoBackItem(boolean noBackItem) {
        mNoBackItem = noBackItem;
    }

    public void setReturnOnlyVideo(boolean returnOnlyVideo) {
        mReturnOnlyVideo = returnOnlyVideo;
    }

    @Override
    public void requestAllMetadata(final String gameObjectName,
                                   final String callbackOnMetadataLoaded,
                                   final String callbackOnAdditionalMetadata,
                                   final String callbackOnSizeChanged) {
        mGameObject = gameObjectName;
        mMetadataLoadedCallback = callbackOnMetadataLoaded;
        mSizeChangedCallback    = callbackOnSizeChanged;
        mAdditionalMetadataCallback = callbackOnAdditionalMetadata;

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long t = System.currentTimeMillis();
                // The cancel flag is reset at the start of every run, so a cancel from an earlier
                // request does not stop this one.
                mCancelRequestMetadataProcess = false;
                mListItems.clear();
                mCursor = query();
                int index = 0;
                if (!mNoBackItem) {
                    BackContent backContent = new BackContent();
                    // When present, the back entry takes index 0, and the local index becomes 1.
                    backContent.setIndex(index++);
                    backContent.setDisplayName(getDisplayName());
                    backContent.setPrevCategory(getSubCategoryTitle());
                    mListItems.add(backContent);
                }
                if (mCursor != null) {
                    int count = 0;
                    // Cancellation is checked before each row; a cancelled run still closes the
                    // cursor and publishes the rows parsed so far.
                    while (count < mCursor.getCount()) {
                        if(mCancelRequestMetadataProcess){
                            break;
                        }
                        mCursor.moveToPosition(count);
                        File file = parse(mCursor);
                        // Files are indexed by cursor position starting at 0, independently of the
                        // back entry's index.
                        file.setIndex(count);
                        mListItems.add(file);
                        count++;
                    }
                    mCursor.close();
                }
                // Only the back entry is counted here: mContentSize is 1 when the back entry was
                // added and 0 otherwise; parsed files are not included.
                mContentSize = index;
                L.d(" Content size : " + mContentSize);
                L.d("requestAllMetadata --- time:" + (System.currentTimeMillis() - t) / 1000.0f);
                mContentList = new AndroidContentList(mListItems);
                sendMetadataLoaded();
            }
        });
    }

    protected String getSimpleName(){
        return getClass().getSimpleName();
    }


    protected String[] getFields() {
        return projection;
    }

    @Override
    public Cursor query() {
        String selection = getSelection();
        // The '?' check runs before the video clause is appended; that clause has no placeholder,
        // so it does not change the result. Exactly one placeholder is supported, and it is filled
        // with mTag.
        boolean useArgs = selection.contains("?");
        if (mReturnOnlyVideo) {
            selection += RETURN_ONLY_VIDEO;
        }

        ContentResolver resolver = mContext.getContentResolver();
        return resolver.query(getUri(),
                getFields(),
                selection,
                (useArgs ? new String[]{ mTag } : null),
                getOrder());
    }

    protected String getOrder() {
        // This yields "<date field> <DESC>, _id <DESC>", with both directions taken from
        // FilterOrder.DESC.
        return String.format(ORDER, FilterField.DATE.getProviderField(), FilterOrder.DESC, FilterOrder.DESC);
    }

    @Override
    public File parse(Cursor cur) {
        return MediaParser.createFileFromCursor(cur);
    }

    @Override
    public Uri getUri() {
        return CMHProviderInterface.FILES_TABLE_URI;
    }
}
