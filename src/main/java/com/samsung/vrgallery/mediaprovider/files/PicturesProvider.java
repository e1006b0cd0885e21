/*
 * Loads media-store rows that match SELECTION and lays them out as a date-grouped grid, with one
 * header per day, spacer entries and a scroll bar index. A period chosen through setDateFilter
 * becomes a SQL prefix from dateFilterSelection, which is placed before SELECTION in every listing
 * query. requestAllMetadata runs a background task that reads the file rows and a per-day count
 * query, both in the same date order, and walks them together to build mListItems. The task
 * reports that list, then fills scrollAreaInfoList with cumulative proportions and titles each day
 * with place names from getAddrDateInfo. requestFileFromPath finds one file by its path and its
 * position in the unfiltered list.
 */
package com.samsung.vrgallery.mediaprovider.files;

import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrcommon.common.D;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.Content;
import com.samsung.androidvrframework.mediaprovider.model.Empty;
import com.samsung.androidvrframework.mediaprovider.model.MediaFile;
import com.samsung.androidvrframework.mediaprovider.model.ScrollAreaInfo;
import com.samsung.androidvrframework.mediaprovider.parser.MediaParser;
import com.samsung.androidvrframework.mediaprovider.provider.base.impl.ScrollAreaInfoProvider;
import com.samsung.androidvrframework.utils.MapUtil;
import com.samsung.androidvrframework.utils.geocoder.ReverseGeocoder;
import com.samsung.vrgallery.modelobject.ClusterInfo;
import com.samsung.vrgallery.utils.MediaProviderUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class PicturesProvider extends ScrollAreaInfoProvider {

    /**
     * Periods a listing can be limited to; setDateFilter maps the integers 1 to 5 onto the last
     * five, and any other integer onto ALL.
     */
    public enum DateFilterEnum {
        ALL,
        LAST_7_DAYS,
        LAST_30_DAYS,
        LAST_6_MONTHS,
        LAST_12_MONTHS,
        BEFORE_CURRENT_YEAR
    }

    public static final String SELECTION = "(media_type=1 OR media_type=3) AND "
            + "mime_type IS NOT NULL AND _data IS NOT NULL";

    /**
     * Selects the place fields of one day's rows, where the row has an addr value or both
     * coordinates; the single argument is the day as a yyyyMMdd string. STRFTIME with 'unixepoch'
     * and no 'localtime' modifier computes the day in UTC.
     */
    public static final String SELECTION_ADDR = "media_type=1 AND (addr IS NOT NULL OR ( "
            + MediaStore.Images.Media.LATITUDE + " IS NOT NULL AND "
            + MediaStore.Images.Media.LONGITUDE + " IS NOT NULL ))AND "
            + "STRFTIME('%Y%m%d', dateTaken/1000, 'unixepoch') = ? AND "
            + "_data IS NOT NULL";

    /**
     * The leading " )" and the unclosed "(" only balance if the provider puts the selection inside
     * parentheses; the rest of the string then becomes a GROUP BY on the day of the date-taken
     * value.
     */
    public static final String SELECTION_DATE_COUNT = " ) GROUP BY "
            + "(STRFTIME('%Y%m%d', " + MediaProviderUtils.getDateTakenString()
            + "/1000, 'unixepoch') ";

    /**
     * Newest first, with ties broken by _id, so the file rows and the day groups come back in the
     * same order and can be walked side by side.
     */
    public static final String ORDER_DATE = MediaProviderUtils.getDateTakenString() + " DESC, _id DESC";

    public static String[] FIELDS_DATE_COUNT = null;

    public static final String[] FIELD_ADDR = {"addr", "latitude", "longitude"};

    static {
        // Below Q the count query computes the day string itself and names it dateTaken, with the
        // count as dateCount; from Q on it reads the datetime column and COUNT(datetime), and the
        // count is then read back under that exact column name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            FIELDS_DATE_COUNT = new String[] {"STRFTIME('%Y%m%d', dateTaken/1000, 'unixepoch') AS dateTaken",
                    "COUNT(STRFTIME('%Y%m%d', dateTaken/1000, 'unixepoch')) AS  dateCount"};
        } else {
            FIELDS_DATE_COUNT = new String[] {"datetime",
                    "COUNT(datetime)"};
        }
    }

    private static final String[] projectionColumns = {
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.DATA,
        MediaStore.Files.FileColumns.SIZE,
        MediaStore.Files.FileColumns.DISPLAY_NAME,
        MediaStore.Files.FileColumns.MIME_TYPE,
        MediaStore.Files.FileColumns.TITLE,
        MediaStore.Files.FileColumns.BUCKET_ID,
        MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
        MediaStore.Files.FileColumns.WIDTH,
        MediaStore.Files.FileColumns.HEIGHT,
        MediaProviderUtils.getDateTakenString(),
        "sef_file_type",
        MediaStore.Files.FileColumns.ORIENTATION,
        "is_360_video",
        MediaStore.Images.Media.LATITUDE,
        MediaStore.Images.Media.LONGITUDE,
        "addr",
        MediaStore.Files.FileColumns.DURATION,
        MediaStore.Images.Media.IS_FAVORITE,
        MediaStore.Files.FileColumns.MEDIA_TYPE,
        MediaStore.Files.FileColumns.DATE_MODIFIED,
    };

    /**
     * Set by setDateFilter and read each time query and the count query build their selection, so
     * it must be set before requestAllMetadata is called.
     */
    private DateFilterEnum dateFilter;
    /**
     * Sum of the item counts of all day headers, built up by setScrollBodyList and used as the
     * denominator for the scroll proportions.
     */
    private int totalItemCount = 0;
    /**
     * Positions in mListItems of each ClusterInfo header, kept so the scroll-index pass can reach
     * every header without searching the list.
     */
    private List<Integer> clusterStartIndices = new LinkedList<>();
    /**
     * Static and overwritten both by init and by every constructor call, so the last assignment
     * wins for all instances.
     */
    private static Context appContext;

    public static String[] getFields() {
        return projectionColumns;
    }

    public PicturesProvider() {
        super(VRGalleryApplication.getContext());
        appContext = VRGalleryApplication.getContext();
        dateFilter = DateFilterEnum.ALL;
    }

    public static void init(Context context) {
        appContext = context;
    }

    /**
     * Static creation method
     */
    public static PicturesProvider create() {
        return new PicturesProvider();
    }

    /**
     * Integers outside 1 to 5, including 0, leave the filter at ALL.
     */
    public void setDateFilter(int filterInt) {
        DateFilterEnum filter = DateFilterEnum.ALL;

        switch (filterInt) {
            case 1:
                filter = DateFilterEnum.LAST_7_DAYS;
                L.d("LAST_7_DAYS");
                break;
            case 2:
                filter = DateFilterEnum.LAST_30_DAYS;
                L.d("LAST_30_DAYS");
                break;
            case 3:
                filter = DateFilterEnum.LAST_6_MONTHS;
                L.d("LAST_6_MONTHS");
                break;
            case 4:
                filter = DateFilterEnum.LAST_12_MONTHS;
                L.d("LAST_12_MONTHS");
                break;
            case 5:
                filter = DateFilterEnum.BEFORE_CURRENT_YEAR;
                L.d("BEFORE_CURRENT_YEAR");
                break;
            default:
                break;
        }
        dateFilter = filter;
    }

    /**
     * Implements the unique query command implementation for the files.
     *
     * @returns the query result from the android media manager
     */
    @Override
    public Cursor query() {
        // The ALL filter uses SELECTION alone; every other filter prepends a range clause that
        // already ends in " AND ".
        Cursor cursor =
                appContext.getContentResolver().query(MediaProviderUtils.getBaseContentUri(),
                        projectionColumns, dateFilter == DateFilterEnum.ALL ? SELECTION :
                                dateFilterSelection(dateFilter) + SELECTION,
                        null, ORDER_DATE);

        return cursor;
    }

    @Override
    public void requestAllMetadata(String gameObject, String metadataLoadCallback,
            String AdditionalMetadataCallback, String sizeChangeCAllback) {
        // The callback names are stored before the task is queued, so the task and
        // sendMetadataLoaded see this call's values.
        mListItems.clear();
        mGameObject = gameObject;
        mMetadataLoadedCallback = metadataLoadCallback;
        mSizeChangedCallback = sizeChangeCAllback;
        mAdditionalMetadataCallback = AdditionalMetadataCallback;

        Runnable task = new Runnable() {
            public void run() {
                long startTime = System.currentTimeMillis();
                ClusterInfo clusterInfo;

                mListItems.clear();
                clusterStartIndices.clear();

                mCursor = query();

                // A null cursor ends the task early, so no metadata-loaded callback is sent for
                // this request.
                if (mCursor == null) {
                    L.e("listItems cursor is null");
                    return;
                }

                mContentSize = mCursor.getCount();

                Cursor cursorDate = appContext.getContentResolver().query(
                        MediaProviderUtils.getBaseContentUri(),
                        FIELDS_DATE_COUNT, (dateFilter == DateFilterEnum.ALL ? SELECTION : dateFilterSelection(dateFilter) + SELECTION) +
                        SELECTION_DATE_COUNT, null,
                        ORDER_DATE);
                int viewNeeded;
                int index = 0;
                int no = 0;
                int columnCount = 4;

                // The grid width follows the total row count: fewer than 12 rows gives 3 columns,
                // fewer than 24 gives 4, anything else gives 8.
                if (mContentSize < 12) {
                    columnCount = 3;
                } else if (mContentSize < 24) {
                    columnCount = 4;
                } else {
                    columnCount = 8;
                }

                // The loop stops early if mCancelRequestMetadataProcess becomes true, which leaves
                // mListItems holding only the days handled so far.
                while (cursorDate.moveToNext() && !mCancelRequestMetadataProcess) {
                    int count;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        count = cursorDate.getInt(cursorDate.getColumnIndex("dateCount"));
                    } else {
                        count = cursorDate.getInt(cursorDate.getColumnIndex("COUNT(datetime)"));
                    }

                    // Gives the number of padding slots that fill out the last row of a day,
                    // counting the header (plus one more slot in the 8-column case). Example: 20
                    // rows gives 4 columns; a day of 5 gives (5+1)%4=2, so 2 slots. With 8
                    // columns, a day of 5 gives (5+2)%8=7, so 1 slot.
                    viewNeeded = columnCount - ((count + ((mContentSize < 24) ? 1 : 2)) % columnCount);
                    // A day that already fills its rows exactly would otherwise get a full empty
                    // row of padding.
                    if (viewNeeded == columnCount) {
                        viewNeeded = 0;
                    }

                    clusterInfo = new ClusterInfo();
                    clusterInfo.setId(D.DATE_META_INFO_INDEX);
                    clusterInfo.setIndex(index++);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        clusterInfo.setDate(cursorDate.getLong(cursorDate.getColumnIndex("datetaken")));
                    } else {
                        // Turns the millisecond value into the same yyyyMMdd number used below Q,
                        // in UTC as the day grouping and the place query count days.
                        long date = cursorDate.getLong(cursorDate.getColumnIndex("datetime"));
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(date);
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date dateVal = new Date();
                        dateVal.setTime(date);
                        String dateText = formatter.format(dateVal);

                        clusterInfo.setDate(Long.parseLong(dateText));
                    }
                    // The header's count is the day's rows plus padding plus the header itself;
                    // for 5 rows in 4 columns that is 5+2+1=8, or two full rows.
                    clusterInfo.setItemCount(count + viewNeeded + 1);

                    // create an index of rows containing a cluster header
                    clusterStartIndices.add(mListItems.size());
                    mListItems.add(clusterInfo);

                    // In the 8-column layout each header is followed by one Empty entry that
                    // shares its row.
                    if (columnCount == 8) {
                        Empty emptyInfo;
                        emptyInfo = new Empty();
                        emptyInfo.setId(D.DUMMY_META_INFO_INDEX);
                        emptyInfo.setIndex(index++);
                        mListItems.add(emptyInfo);
                    }

                    // The next count rows of the file cursor belong to this day, because both
                    // queries use the same selection and order; no carries the cursor position
                    // across days.
                    for (int i = 0; i < count; i++) {
                        mCursor.moveToPosition(no++);
                        MediaFile file = parse(mCursor);
                        file.setIndex(index++);
                        mListItems.add(file);
                    }

                    // index always equals mListItems.size(), because every add takes index++. A
                    // remainder of 7 means the list is one short of a full 8-wide row, so one
                    // Empty fills it. Example: header, Empty and 5 files give 7 entries.
                    if (index % 8 == 7) {
                        if (columnCount == 8) {
                            Empty emptyInfo;
                            emptyInfo = new Empty();
                            emptyInfo.setId(D.DUMMY_META_INFO_INDEX);
                            emptyInfo.setIndex(index++);
                            mListItems.add(emptyInfo);
                        }
                    }
                }

                cursorDate.close();

                L.d("BaseProvider Content size : " + mContentSize);
                L.d("BaseProvider requestAllMetadata --- " + (System.currentTimeMillis() - startTime) / 1000.0f);

                // The list is reported before the scroll index and place names are computed, so
                // the grid can be shown while the rest is still being worked out.
                mContentList = new AndroidContentList(mListItems);
                mContentList.setContentSize(mContentSize);
                sendMetadataLoaded();

                startTime = System.currentTimeMillis();
                // find cluster info and create a list to be shown at the scroll bar
                // while scrolling through the content
                L.d("AsynTaskForScrollBody +++");
                scrollAreaInfoList.clear();
                // Reset here because setScrollBodyList only adds to it; without the reset, a
                // second run would count the first run's items again.
                totalItemCount = 0;
                int totalClusters = clusterStartIndices.size();
                for (int clusterCounter = 0; clusterCounter < totalClusters && !mCancelRequestMetadataProcess; ++clusterCounter) {

                    ClusterInfo clusterEntry = (ClusterInfo) mListItems.get(clusterStartIndices.get(clusterCounter));
                    setScrollBodyList(clusterEntry);
                }

                // Turns sizes into cumulative fractions of the total. Example: sizes 8, 12 and 20
                // out of 40 give 0.2, 0.5 and 1.0, so each entry holds where its day ends along
                // the scroll bar.
                for (int i = 0; i < scrollAreaInfoList.size() && !mCancelRequestMetadataProcess; ++i) {

                    double normalSize = 0.0;
                    if (i == 0) {
                        normalSize = (double) scrollAreaInfoList.get(i).getSize() / (double) totalItemCount;
                    } else {
                        double share = ((double) scrollAreaInfoList.get(i).getSize() / (double) totalItemCount);
                        normalSize = share + scrollAreaInfoList.get(i - 1).getNormalizationSize();
                    }
                    scrollAreaInfoList.get(i).setNormalizationSize(normalSize);
                }

                // resolve the location of each cluster and use it as the scroll area title
                for (int clusterCounter = 0; clusterCounter < totalClusters && !mCancelRequestMetadataProcess; ++clusterCounter) {

                    ClusterInfo clusterEntry = (ClusterInfo) mListItems.get(clusterStartIndices.get(clusterCounter));

                    // Each day runs a place query, and possibly reverse geocoding, on this
                    // background thread; the scroll entry at the same position gets the result
                    // because both lists were filled in header order.
                    clusterEntry.setLocation(getAddrDateInfo(clusterEntry));
                    scrollAreaInfoList.get(clusterCounter).setScrollAreaTitle(clusterEntry.getLocation());
                }

                onScrollInfoLoaded();

                L.d("AsynTaskForScrollBody --- "
                        + ", Time : " + (System.currentTimeMillis() - startTime) / 1000.0f);
            }
        };
        mExecutor.execute(task);
    }

    /**
     * Must run for every header before the normalization pass, since it adds to totalItemCount.
     */
    public void setScrollBodyList(ClusterInfo clusterEntry) {
        ScrollAreaInfo infoValue = new ScrollAreaInfo();

        infoValue.setScrollAreaTitle(
                clusterEntry.getLocation() == null ? null : clusterEntry.getLocation());
        // The area records the header's date text and its full item count, padding and header
        // included.
        infoValue.setStartDate(clusterEntry.getDateTakenInString());

        infoValue.setSize(clusterEntry.getItemCount());
        totalItemCount += infoValue.getSize();
        scrollAreaInfoList.add(infoValue);
    }

    @Override
    public MediaFile parse(Cursor cursor) {
        L.d("parse");
        return MediaParser.createFileFromCursor(cursor);
    }

    /**
     * Returns the static URI for the Files content URI
     */
    @Override
    public Uri getUri() {
        return MediaStore.Files.getContentUri("external");
    }

    @Override
    protected void loadMetadata(int index) {

        // Only header entries need extra data here; file entries are left unchanged.
        Content contentItem = mListItems.get(index);

        if (contentItem instanceof ClusterInfo) {
            ClusterInfo clusterInfo = (ClusterInfo) contentItem;
            clusterInfo.setLocation(getAddrDateInfo(clusterInfo));
        }
    }

    /**
     * Builds a clause that ends in " AND " so it can be put directly before SELECTION. Example:
     * LAST_7_DAYS run at time T gives "(date-taken >= T minus 7 days AND date-taken <= now) AND ".
     * The upper bound reads the clock a second time, so it is slightly later than T.
     */
    private static String dateFilterSelection(DateFilterEnum filterEnum) {
        String result = "";
        Calendar calendar = GregorianCalendar.getInstance();

        calendar.setTimeInMillis(System.currentTimeMillis());
        switch (filterEnum) {
            case LAST_7_DAYS:
                calendar.add(Calendar.DATE, -7);
                result = "(" + MediaProviderUtils.getDateTakenString() + " >= " + calendar.getTime().getTime() + " AND " +
                        MediaProviderUtils.getDateTakenString() + " <= " + System.currentTimeMillis() + ") AND ";
                break;

            case LAST_30_DAYS:
                calendar.add(Calendar.DATE, -30);
                result = "(" + MediaProviderUtils.getDateTakenString() + " >= " + calendar.getTime().getTime() + " AND " +
                        MediaProviderUtils.getDateTakenString() + " <= " + System.currentTimeMillis() + ") AND ";
                break;

            case LAST_6_MONTHS:
                calendar.add(Calendar.MONTH, -6);
                result = "(" + MediaProviderUtils.getDateTakenString() + " >= " + calendar.getTime().getTime() + " AND " +
                        MediaProviderUtils.getDateTakenString() + " <= " + System.currentTimeMillis() + ") AND ";
                break;

            case LAST_12_MONTHS:
                calendar.add(Calendar.MONTH, -12);
                result = "(" + MediaProviderUtils.getDateTakenString() + " >= " + calendar.getTime().getTime() + " AND " +
                        MediaProviderUtils.getDateTakenString() + " <= " + System.currentTimeMillis() + ") AND ";
                break;
            // Keeps only rows dated before the point twelve months back from now; this period has
            // no lower bound.
            case BEFORE_CURRENT_YEAR:
                calendar.add(Calendar.MONTH, -12);
                result = "(" + MediaProviderUtils.getDateTakenString() + " < " + calendar.getTime().getTime() + ") AND ";
                break;

            // ALL is tested by the callers before they call this method; an unlisted value gets a
            // range that starts and ends at the current time.
            default:
                result = "(" + MediaProviderUtils.getDateTakenString() + " >= " + calendar.getTime().getTime() + " AND " +
                        MediaProviderUtils.getDateTakenString() + " <= " + System.currentTimeMillis() + ") AND ";
                break;
        }

        return result;
    }

    public String getAddrDateInfo(ClusterInfo cInfo) {
        Cursor addr = null;
        Map<String, Integer> addressMap = new HashMap<>();

        StringBuffer addrString = new StringBuffer();

        // cInfo.getDate() is passed as text and compared with the UTC yyyyMMdd day string in
        // SELECTION_ADDR.
        addr = appContext.getContentResolver().query(
                MediaProviderUtils.getBaseContentUri(),
                FIELD_ADDR, SELECTION_ADDR, new String[] {
                        String.valueOf(cInfo.getDate())
                }, null);

        if (addr == null) {
            return "";
        }

        if (addr.getCount() <= 0) {
            addr.close();
            return "";
        }

        try {
            while (addr.moveToNext()) {

                String addTag = addr.getString(addr.getColumnIndex("addr"));
                double lat = addr.getDouble(addr.getColumnIndex("latitude"));
                double lng = addr.getDouble(addr.getColumnIndex("longitude"));
                String addrs = "";
                // The place name comes from the fourth "|" field of addr, then from the second,
                // then from the locality of a reverse lookup. The lookup runs only when both
                // coordinates are non-zero, and the text "null" counts as missing.
                if (addTag != null && (addTag.split("\\|").length > 3) &&
                        (addTag.split("\\|")[3] != null)) {
                    addrs = addTag.split("\\|")[3];
                }
                if (addrs.equals("") || addrs.equals("null")) {
                    if (addTag != null && (addTag.split("\\|").length > 1) &&
                            (addTag.split("\\|")[1] != null)) {
                        addrs = addTag.split("\\|")[1];
                    }
                }
                if (addrs.equals("") || addrs.equals("null")) {
                    if ((lat != 0 && lng != 0)) {
                        ReverseGeocoder geo = new ReverseGeocoder(appContext);
                        Address address = geo.lookupAddress(lat, lng);
                        if (address != null) {
                            addrs = address.getLocality();
                        }
                    }
                }
                if (addrs == null || addrs.equals("") ||
                        addrs.equals("null")) {
                    continue;
                }
                // Counts how many rows of the day name each place, so the sort below can rank
                // places by those counts.
                if (addressMap.containsKey(addrs)) {
                    int va = addressMap.get(addrs) + 1;
                    addressMap.put(addrs, va);
                } else {
                    addressMap.put(addrs, 1);
                }
            }

            List<String> adds = MapUtil.sortByValue(addressMap);
            int addrCount = 0;
            // Joins at most three names with " & ", and adds " ..." only when a fourth name
            // exists. Example: names A, B, C and D give "A & B & C ...", while A and B alone give
            // "A & B".
            for (int i = 0; i < adds.size(); i++) {

                if (addrCount == 3) {
                    addrString.append(" ...");
                    break;
                }

                if (addrCount != 0) {
                    addrString.append(" & ");
                    addrString.append(adds.get(i));
                    addrCount++;
                } else {
                    addrString = new StringBuffer(adds.get(i));
                    addrCount++;
                }
            }
        } catch (Exception e) {

        } finally {
            addr.close();
        }
        // Any exception while reading rows leaves whatever text had been built so far, and the
        // cursor is closed in every case.
        return addrString.toString();
    }

    /**
     * Returns null for a null path, a failed query or a path that matches no row.
     */
    public static MediaFile requestFileFromPath(Context context, String filePath) {
        MediaFile mediaFile = null;

        if (filePath == null) {
            return null;
        }

        Cursor cursor = context.getContentResolver()
                .query(MediaProviderUtils.getBaseContentUri(),
                        projectionColumns,
                        MediaStore.Files.FileColumns.DATA + " = ? AND " + SELECTION, new String[] {filePath}, ORDER_DATE);

        if (cursor == null) {
            return null;
        }

        // Only the first matching row is parsed; its index is its position in the unfiltered,
        // date-ordered file list, found by comparing _id values, so headers and spacers are not
        // counted.
        if (cursor.moveToNext()) {
            Cursor listCursor = context.getContentResolver()
                    .query(MediaProviderUtils.getBaseContentUri(),
                            projectionColumns,
                            SELECTION, null, ORDER_DATE);
            mediaFile = MediaParser.createFileFromCursor(cursor);
            int index = 0;
            while (listCursor.moveToNext()) {
                int id = listCursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                // If no row in the full list has the same id, the index set by the parser is left
                // as it is.
                if (mediaFile.getId() == id) {
                    mediaFile.setIndex(index);
                    break;
                }
                index++;
            }
            listCursor.close();
        }
        cursor.close();
        return mediaFile;
    }
}
