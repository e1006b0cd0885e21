/*
 * Builds an on-this-day list of images and videos, or only videos, taken on today's month and day
 * one, two or three years earlier, newest first. A static block picks columns and day expressions
 * for the platform: before Q, days come from dateTaken in UTC; from Q on, they come from datetime
 * in local time. requestAllMetadata runs on the executor and calls query for the items. In
 * memories mode it also runs a grouped query for per-day counts, then interleaves ClusterInfo
 * headers, Empty spacers and parsed MediaFile items before wrapping them in an AndroidContentList.
 */
package com.samsung.vrgallery.mediaprovider.recommended.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrcommon.common.D;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.Empty;
import com.samsung.androidvrframework.mediaprovider.model.MediaFile;
import com.samsung.androidvrframework.mediaprovider.parser.MediaParser;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.vrgallery.mediaprovider.files.PicturesProvider;
import com.samsung.vrgallery.modelobject.ClusterInfo;
import com.samsung.vrgallery.utils.MediaProviderUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RelatedOnThisDayProvider extends BaseContentProvider {

    /**
     * This is the item cursor. It is opened and closed inside the executor task of
     * requestAllMetadata.
     */
    Cursor cursor;
    /**
     * The static fields below are set once by the static block and shared by every instance and by
     * countItemsForYearsAgo.
     */
    private static String[] projection;
    private static String dateRangeSelection;
    private static String videoDateRangeSelection;
    /**
     * Both the item query and the per-day count query sort this way. That keeps the day rows in
     * the same order as the item rows they count.
     */
    private static final String sortOrder = MediaProviderUtils.getDateTakenString() + " DESC, _id DESC";
    boolean memoriesMode = false;
    private static String dateColumn;
    private static String countColumn;
    private static String groupByClause;


    @Override
    public String getDisplayName() {
        return getClass().getSimpleName();
    }

    @Override
    public String getSubCategoryTitle() {
        return mTag;
    }


    static {
        // Before Q, days are derived from dateTaken milliseconds through unixepoch with no
        // localtime modifier, so they are UTC days.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            projection = new String[PicturesProvider.getFields().length];
            System.arraycopy(PicturesProvider.getFields(), 0, projection, 0, PicturesProvider.getFields().length);

            // The three ? placeholders take the yearsAgoDateArgs values, each compared with the
            // item's day as yyyyMMdd. Media types 1 and 3 are MediaStore's image and video types.
            dateRangeSelection =
                    "(media_type=1 OR media_type=3) AND " +
                            "mime_type IS NOT NULL AND _data IS NOT NULL" +
                            " AND (STRFTIME('%Y%m%d', dateTaken" +
                            "/1000, 'unixepoch') = ? " +
                            "OR STRFTIME('%Y%m%d', dateTaken" +
                            "/1000, 'unixepoch') = ? " +
                            "OR STRFTIME('%Y%m%d', dateTaken" +
                            "/1000, 'unixepoch') = ?)";

            videoDateRangeSelection =
                    "media_type=3 AND " +
                            "mime_type IS NOT NULL AND _data IS NOT NULL" +
                            " AND (STRFTIME('%Y%m%d', dateTaken" +
                            "/1000, 'unixepoch') = ? " +
                            "OR STRFTIME('%Y%m%d', dateTaken" +
                            "/1000, 'unixepoch') = ? " +
                            "OR STRFTIME('%Y%m%d', dateTaken" +
                            "/1000, 'unixepoch') = ?)";

            dateColumn = "dateTaken";

            countColumn = "dateCount";

            // The leading ) closes a parenthesis opened outside this string, and the GROUP BY
            // expression is closed outside it. The string therefore only fits where the selection
            // is enclosed in parentheses. It turns the count query into one row per day.
            groupByClause = ") GROUP BY (STRFTIME('%Y%m%d', dateTaken" +
                    "/1000, 'unixepoch')";
        } else {
            projection = new String[]{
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
                    "datetime",
                    "sef_file_type",
                    "orientation",
                    "is_360_video",
                    "latitude",
                    "longitude",
                    "addr",
                    "duration",
                    "is_favorite",
                    "media_type",
                    "date_modified"};


            dateRangeSelection =
                    "(media_type=1 OR media_type=3) AND " +
                            "mime_type IS NOT NULL " + " AND _data IS NOT NULL" +
                            " AND (STRFTIME('%Y%m%d', datetime" +
                            "/1000, 'unixepoch', 'localtime') = ? " +
                            "OR STRFTIME('%Y%m%d', datetime" +
                            "/1000, 'unixepoch', 'localtime') = ? " +
                            "OR STRFTIME('%Y%m%d', datetime" +
                            "/1000, 'unixepoch', 'localtime') = ?)";

            videoDateRangeSelection =
                    "media_type=3 AND " +
                            "mime_type IS NOT NULL AND _data IS NOT NULL" +
                            " AND (STRFTIME('%Y%m%d', datetime" +
                            "/1000, 'unixepoch', 'localtime') = ? " +
                            "OR STRFTIME('%Y%m%d', datetime" +
                            "/1000, 'unixepoch', 'localtime') = ? " +
                            "OR STRFTIME('%Y%m%d', datetime" +
                            "/1000, 'unixepoch', 'localtime') = ?)";

            dateColumn = "datetime";

            // requestAllMetadata looks this up with getColumnIndex, so it must equal the count
            // column's name in the grouped cursor.
            countColumn = "COUNT(datetime)";

            groupByClause = ") GROUP BY (STRFTIME('%Y%m%d', datetime" +
                    "/1000, 'unixepoch', 'localtime')";
        }
    }

    public RelatedOnThisDayProvider() {
        super(VRGalleryApplication.getContext());
        memoriesMode = false;
        mReturnOnlyVideo = false;
    }

    public RelatedOnThisDayProvider(boolean memoriesMode) {
        super(VRGalleryApplication.getContext());
        this.memoriesMode = memoriesMode;
        mReturnOnlyVideo = false;
    }

    /**
     * None of the constructors sets mTag or mNoBackItem. clone carries over only memoriesMode and
     * the video flag.
     */
    public RelatedOnThisDayProvider(boolean memoriesMode, boolean returnOnlyVideo) {
        super(VRGalleryApplication.getContext());
        mReturnOnlyVideo = returnOnlyVideo;
        this.memoriesMode = memoriesMode;
    }

    @Override
    protected void loadMetadata(int reqSize) {
    }

    @Override
    public void requestAllMetadata(final String gameObject,
                                   final String callbackMethodCompleted,
                                   final String callbackMethodMoreLoaded,
                                   final String callbackMethodOnFilesSizeChanged) {
        mGameObject = gameObject;
        mMetadataLoadedCallback = callbackMethodCompleted;
        mSizeChangedCallback = callbackMethodOnFilesSizeChanged;
        mAdditionalMetadataCallback = callbackMethodMoreLoaded;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                // This resets any earlier cancel request and the previous list, so each call
                // rebuilds mListItems from scratch.
                mCancelRequestMetadataProcess = false;
                L.d("requestAllMetadata +++");
                mListItems.clear();
                L.d("getMemoriesOfToday +++ : " + memoriesMode);
                int currentDate = currentDate();

                int clusterSize;

                cursor = query();

                // On a null cursor the task returns without building a content list or calling
                // sendMetadataLoaded.
                if (cursor == null) {
                    L.e("listItems cursor is null");
                    return;
                }
                mContentSize = cursor.getCount();

                // Row width depends on the total count: fewer than 12 items gives 3, 12 to 23
                // gives 4, and 24 or more gives 8.
                if(mContentSize < 12) {
                    clusterSize = 3; // 3 items in row for cluster view
                }               else if(mContentSize < 24) {
                    clusterSize = 4; // 4 items in row for cluster view
                }
                else
                {
                    clusterSize = 8;
                }

                if (memoriesMode) {
                    // This uses the item query's selection plus groupByClause, with the same three
                    // dates and sortOrder. The n-th day row therefore counts the next dateCount
                    // rows of the item cursor.
                    Cursor clusterCursor = mContext.getContentResolver().query(MediaProviderUtils.getBaseContentUri(),
                            PicturesProvider.FIELDS_DATE_COUNT,
                            (mReturnOnlyVideo ? videoDateRangeSelection : dateRangeSelection) + groupByClause,
                            yearsAgoDateArgs(currentDate),
                            sortOrder);

                    int index = 0, cursorIndex = 0, remainder;

                    while (clusterCursor != null && clusterCursor.moveToNext()
                            && !mCancelRequestMetadataProcess) {

                        int dateCount = clusterCursor.getInt(clusterCursor.getColumnIndex(countColumn));
                        // Padding rounds the day up to whole rows. It takes the day's count plus 1
                        // (plus 2 at 24 or more items) modulo clusterSize, turns 0 into
                        // clusterSize, then subtracts from clusterSize. Example: clusterSize 4 and
                        // dateCount 5 give (5+1)%4 = 2, padding 2, itemCount 2+5+1 = 8. With
                        // clusterSize 3 and dateCount 2, (2+1)%3 = 0 gives padding 0 and itemCount
                        // 3.
                        remainder = (dateCount + (mContentSize < 24 ? 1 : 2)) % clusterSize;

                        if(remainder == 0){
                            remainder = clusterSize;
                        }

                        remainder = clusterSize - remainder;

                        ClusterInfo info = new ClusterInfo();
                        info.setIndex(index++);
                        // Before Q the column value is stored as read. From Q on it is
                        // milliseconds, formatted to a yyyyMMdd number in the default time zone,
                        // which matches the localtime day grouping.
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                            info.setDate(clusterCursor.getLong(clusterCursor.getColumnIndex(dateColumn)));
                        }	else {
                            long milliSeconds= clusterCursor.getLong(clusterCursor.getColumnIndex(dateColumn));
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(milliSeconds);
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                            Date endResult =new Date();
                            endResult.setTime(milliSeconds);
                            info.setDate(Long.parseLong(formatter.format(endResult)));
                        }
                        info.setItemCount(remainder+dateCount+1);
                        mListItems.add(info);

                        // With 8-wide rows, an Empty entry with the dummy id follows each
                        // ClusterInfo and takes one index.
                        if(clusterSize == 8)
                        {
                            Empty empty = new Empty();
                            empty.setIndex(index++);
                            empty.setId(D.DUMMY_META_INFO_INDEX);
                            mListItems.add(empty);
                        }

                        // cursorIndex carries over between days, so each day consumes the next
                        // dateCount item rows. If the counts and the item order disagree, items
                        // end up under the wrong day.
                        for (int i = 0; i < dateCount && !mCancelRequestMetadataProcess; i++) {
                            cursor.moveToPosition(cursorIndex);
                            MediaFile item = parse(cursor);
                            cursorIndex++;
                            item.setIndex(index++);
                            mListItems.add(item);
                        }

                        // With 8-wide rows, one more Empty is added when the next free index is 7
                        // modulo 8.
                        if(index % 8 == 7 && clusterSize == 8) {
                            Empty empty = new Empty();
                            empty.setIndex(index++);
                            empty.setId(D.DUMMY_META_INFO_INDEX);
                            mListItems.add(empty);
                        }
                    }
                    if (clusterCursor!= null) {
                        clusterCursor.close();
                    }
                } else {
                    int i = 0;
                    int cursorIndex = 0;
                    while (i < mContentSize && !mCancelRequestMetadataProcess) {
                        cursor.moveToPosition(cursorIndex);
                        MediaFile item = parse(cursor);
                        cursorIndex++;
                        item.setIndex(i++);
                        mListItems.add(item);
                    }
                }

                // This is also reached after cancellation, so a cancelled load still closes the
                // cursor and reports the partial list.
                cursor.close();
                L.d("Content size : " + mListItems.size());
                L.d("requestAllMetadata --- time:" + (float) (System.currentTimeMillis() - start) / 1000);

                mContentList = new AndroidContentList(mListItems);
                // mContentSize is the item-row count and does not include the ClusterInfo or Empty
                // entries.
                mContentList.setContentSize(mContentSize);
                sendMetadataLoaded();

            }
        });
    }

    @Override
    public Cursor query() {
        // Today's date is recomputed on each call. The video flag picks the selection, while
        // projection and sortOrder stay shared.
        int currentDate = currentDate();
        if (mReturnOnlyVideo) {
                return mContext.getContentResolver().query(MediaProviderUtils.getBaseContentUri(),
                        projection,
                        videoDateRangeSelection,
                        yearsAgoDateArgs(currentDate),
                        sortOrder
                );
            } else {
                return mContext.getContentResolver().query(MediaProviderUtils.getBaseContentUri(),
                        projection,
                        dateRangeSelection,
                        yearsAgoDateArgs(currentDate),
                        sortOrder
                );
            }
    }

    @Override
    public int getCategoryId() {
        return 100;
    }

    /**
     * This packs today's date in the default time zone as a yyyyMMdd integer, which is what
     * yearsAgoDateArgs expects.
     */
    public static int currentDate() {
        Calendar calendarToday = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        return Integer.parseInt(formatter.format(calendarToday.getTime()));
    }

    @Override
    public String getSelection() {
        return null;
    }

    public static int countItemsForYearsAgo(Context context, int date) {
        // Returns -1 when the cursor is null or has no row. It always counts both images and
        // videos through dateRangeSelection.
        int count = -1;
        Cursor cursor = context.getContentResolver().query(MediaProviderUtils.getBaseContentUri(),
                new String[]{"count(*)"},
                dateRangeSelection,
                yearsAgoDateArgs(date),
                null
        );
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    @Override
    public MediaFile parse(Cursor cursor) {
        return MediaParser.createFileFromCursor(cursor);
    }

    @Override
    public Uri getUri() {
        return MediaStore.Files.getContentUri("external");
    }

    @Override
    public BaseProviderV2 clone() {
        return new RelatedOnThisDayProvider(memoriesMode, mReturnOnlyVideo);
    }

    // Dates (yyyyMMdd) one, two and three years before the given date
    private static String[] yearsAgoDateArgs(int iDate) {
        // yyyyMMdd keeps the year in the digits above 10^4. Subtracting 10000, 20000 and 30000
        // therefore changes only the year and keeps month and day.
        return new String[]{String.valueOf(iDate - 10000), String.valueOf(iDate - 20000), String.valueOf(iDate - 30000)};
    }

}
