/*
 * Loads media-store rows into MediaFile items for a viewer list, with an optional date-taken
 * window. setDateFilter picks the window, and query() turns it into a selection and asks the
 * content resolver for video rows, newest first. requestAllMetadata runs query() on the base-class
 * executor, parses each row in order, wraps the items in an AndroidContentList and fires the
 * metadata-loaded callback. The context used for queries is a static field shared by every
 * instance and replaced by each constructor or init call.
 */
package com.samsung.vrgallery.mediaprovider.files;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.MediaFile;
import com.samsung.androidvrframework.mediaprovider.parser.MediaParser;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.vrgallery.utils.MediaProviderUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

public class PicturesVideoViewerProvider extends BaseProviderV2 {
    /**
     * Matches images (media_type 1) and videos (media_type 3) that have both a MIME type and a
     * file path.
     */
    public static final String SELECTION = "(media_type=1 OR media_type=3) AND mime_type IS NOT NULL AND _data IS NOT NULL";
    private static Context appContext;
    /**
     * Newest date taken first; _id descending breaks ties so rows with equal dates keep a fixed
     * order between queries.
     */
    public static final String ORDER_DATE = MediaProviderUtils.getDateTakenString() + " DESC, _id DESC";
    /**
     * The date-taken column name comes from the same MediaProviderUtils call as ORDER_DATE and the
     * date ranges, so all three refer to one column.
     */
    private static final String[] projection = {"_id", "_data", "_size", "_display_name", "mime_type", "title", "bucket_id",
            "bucket_display_name", "width", "height", MediaProviderUtils.getDateTakenString(), "sef_file_type",
            "orientation", "is_360_video", "latitude", "longitude", "addr", "duration", "is_favorite", "media_type",
            "date_modified"};
    /**
     * Cleared at the start of each load.
     */
    private List<Integer> selectedIndices;
    /**
     * Starts as ALL, which adds no date condition to the query.
     */
    private DateFilterEnum dateFilter;

    public PicturesVideoViewerProvider() {
        super(VRGalleryApplication.getContext());
        this.selectedIndices = new LinkedList<>();
        // Each new instance overwrites the shared context, including one set earlier by init.
        appContext = VRGalleryApplication.getContext();
        this.dateFilter = DateFilterEnum.ALL;
    }

    public static void init(Context context) {
        appContext = context;
    }

    public static PicturesVideoViewerProvider create() {
        return new PicturesVideoViewerProvider();
    }

    /**
     * Codes 1 to 5 map onto the non-ALL filters in declaration order; any other value, such as 0
     * or -1, falls back to ALL. For example, setDateFilter(3) makes the next query keep only the
     * last six months.
     */
    public void setDateFilter(int filter) {
        DateFilterEnum selected = DateFilterEnum.ALL;
        switch (filter) {
            case 1:
                selected = DateFilterEnum.LAST_7_DAYS;
                L.d("LAST_7_DAYS");
                break;
            case 2:
                selected = DateFilterEnum.LAST_30_DAYS;
                L.d("LAST_30_DAYS");
                break;
            case 3:
                selected = DateFilterEnum.LAST_6_MONTHS;
                L.d("LAST_6_MONTHS");
                break;
            case 4:
                selected = DateFilterEnum.LAST_12_MONTHS;
                L.d("LAST_12_MONTHS");
                break;
            case 5:
                selected = DateFilterEnum.BEFORE_CURRENT_YEAR;
                L.d("BEFORE_CURRENT_YEAR");
                break;
            default:
                break;
        }
        this.dateFilter = selected;
    }

    @Override
    public Cursor query() {
        ContentResolver cr = appContext.getContentResolver();
        Uri uri = MediaProviderUtils.getBaseContentUri();
        String selection;
        // With ALL there is no prefix; otherwise the date prefix, which ends in " AND ", goes
        // before the media conditions so the two join into one clause that keeps only videos.
        if (this.dateFilter == DateFilterEnum.ALL) {
            selection = "media_type=3 AND mime_type IS NOT NULL AND _data IS NOT NULL";
        } else {
            selection = buildDateSelection(this.dateFilter) + "media_type=3 AND mime_type IS NOT NULL AND _data IS NOT NULL";
        }
        // The date bounds are written into the string as numbers, so no selection arguments are
        // passed; a null result is handled by requestAllMetadata.
        return cr.query(uri, projection, selection, null, ORDER_DATE);
    }

    // Builds a date-taken range prefix for the selection, ending in " AND ".
    private static String buildDateSelection(DateFilterEnum dateFilter) {
        // Starts from the current time; the switch then moves it back to the start of the window.
        Calendar c = GregorianCalendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        switch (dateFilter) {
            case LAST_7_DAYS:
                c.add(Calendar.DAY_OF_MONTH, -7);
                break;
            case LAST_30_DAYS:
                c.add(Calendar.DAY_OF_MONTH, -30);
                break;
            case LAST_6_MONTHS:
                // Month steps clamp the day, so 31 August minus six months gives the last day of
                // February.
                c.add(Calendar.MONTH, -6);
                break;
            case LAST_12_MONTHS:
                c.add(Calendar.MONTH, -12);
                break;
            case BEFORE_CURRENT_YEAR:
                // Here the instant twelve months back becomes an upper bound: only rows taken
                // before it match, with no lower bound.
                c.add(Calendar.MONTH, -12);
                return "(" + MediaProviderUtils.getDateTakenString() + " < " + c.getTime().getTime() + ") AND ";
            default:
                break;
        }
        // With now at 1,000,000,000,000 ms and LAST_7_DAYS (no clock change in between), the lower
        // bound is 999,395,200,000. The upper bound reads the clock again, a moment after the
        // start was computed.
        return "(" + MediaProviderUtils.getDateTakenString() + " >= " + c.getTime().getTime() + " AND " + MediaProviderUtils.getDateTakenString() + " <= " + System.currentTimeMillis() + ") AND ";
    }

    /**
     * Left empty, so this hook loads nothing; rows are read in requestAllMetadata.
     */
    @Override
    protected void loadMetadata(int nmbFilesToLoad) {
    }

    @Override
    public void requestAllMetadata(String gameObject, String callBackName, String additionalMetaDataCallBack, String sizeChangedCallBack) {
        this.mListItems.clear();
        // Callback names are stored before the task is queued so sendMetadataLoaded has them when
        // the task ends.
        this.mGameObject = gameObject;
        this.mMetadataLoadedCallback = callBackName;
        this.mSizeChangedCallback = sizeChangedCallBack;
        this.mAdditionalMetadataCallback = additionalMetaDataCallBack;
        // The work runs on the executor, so this method returns before any row is read.
        this.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                PicturesVideoViewerProvider.this.mListItems.clear();
                PicturesVideoViewerProvider.this.selectedIndices.clear();
                PicturesVideoViewerProvider.this.mCursor = PicturesVideoViewerProvider.this.query();
                // On a null cursor the task ends without sending the loaded callback.
                if (PicturesVideoViewerProvider.this.mCursor == null) {
                    L.e("listItems cursor is null");
                    return;
                }
                // If loading is cancelled part way, mContentSize still holds the full row count
                // while the list holds fewer items.
                PicturesVideoViewerProvider.this.mContentSize = PicturesVideoViewerProvider.this.mCursor.getCount();
                int count = 0;
                // mCancelRequestMetadataProcess is checked before each row, so a cancel stops at
                // the next row.
                while (count < PicturesVideoViewerProvider.this.mContentSize && !PicturesVideoViewerProvider.this.mCancelRequestMetadataProcess) {
                    PicturesVideoViewerProvider.this.mCursor.moveToPosition(count);
                    MediaFile item = PicturesVideoViewerProvider.this.parse(PicturesVideoViewerProvider.this.mCursor);
                    // The index equals the cursor position, so item i is the i-th row in
                    // ORDER_DATE order.
                    item.setIndex(count);
                    PicturesVideoViewerProvider.this.mListItems.add(item);
                    count++;
                }
                L.d("BaseProvider Content size : " + PicturesVideoViewerProvider.this.mContentSize);
                L.d("BaseProvider requestAllMetadata --- " + (((float) (System.currentTimeMillis() - startTime)) / 1000.0f));
                // Wraps the list as built, a partial one after a cancel, then notifies.
                PicturesVideoViewerProvider.this.mContentList = new AndroidContentList(PicturesVideoViewerProvider.this.mListItems);
                PicturesVideoViewerProvider.this.sendMetadataLoaded();
            }
        });
    }

    @Override
    public MediaFile parse(Cursor cursor) {
        // Reads whatever row the cursor is on, so callers must position it first, as the loop
        // does.
        L.d("parse");
        return MediaParser.createFileFromCursor(cursor);
    }

    @Override
    public Uri getUri() {
        // query() takes its URI from MediaProviderUtils.getBaseContentUri(), not from this method.
        return MediaStore.Files.getContentUri("external");
    }

    /**
     * The constants after ALL line up with setDateFilter codes 1 to 5.
     */
    public enum DateFilterEnum {
        ALL,
        LAST_7_DAYS,
        LAST_30_DAYS,
        LAST_6_MONTHS,
        LAST_12_MONTHS,
        BEFORE_CURRENT_YEAR
    }
}
