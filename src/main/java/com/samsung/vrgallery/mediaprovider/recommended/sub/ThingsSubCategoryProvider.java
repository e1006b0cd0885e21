/*
 * Builds the list of tag-based "things" sub-categories by reading tag groups with more than three
 * images from the tag view, then matching each group's media_id to a row in the files table.
 * requestAllMetadata runs generateId on mExecutor, which fills mListItems and then calls
 * sendMetadataLoaded. Each match is parsed by parse into a SubCategory whose display name comes
 * from a string resource or, failing that, TagTranslator. countThings runs the same two queries
 * statically and only counts the matches. tagQuery is shared by both paths and is built once when
 * the class loads.
 */
package com.samsung.vrgallery.mediaprovider.recommended.sub;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.mediaprovider.filter.FilterField;
import com.samsung.androidvrframework.mediaprovider.filter.FilterOrder;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.types.CategoryContentType;
import com.samsung.androidvrframework.mediaprovider.model.types.FileType;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.androidvrframework.mediaprovider.provider.base.CMHProviderInterface;
import com.samsung.androidvrframework.utils.FrameworkUtils;
import com.samsung.androidvrframework.utils.translation.TagTranslator;
import com.samsung.vrgallery.modelobject.SubCategory;
import com.samsung.vrgallery.parser.SubCategoryParser;
import com.samsung.vrgallery.utils.CMHCategory;

import java.util.HashMap;

public class ThingsSubCategoryProvider extends BaseSubCategoryProvider {

    /**
     * Opened and closed inside generateId; after each run it holds a closed cursor or null.
     */
    private Cursor filesCursor;
    /**
     * Maps each tag row's media_id to its tag_data; a new map replaces the old one on every
     * generateId call.
     */
    private HashMap<Integer, String> mediaTags;

    public static ThingsSubCategoryProvider create() {
        return new ThingsSubCategoryProvider();
    }

    @Override
    public void requestAllMetadata(String gameObject, String metadataLoadedCallback, String additionalMetadataCallback,
                                   String sizeChangedCallback) {
        // Callback names are stored before the task is queued, so the background run uses the
        // values of this request.
        mGameObject = gameObject;
        mMetadataLoadedCallback = metadataLoadedCallback;
        mSizeChangedCallback = sizeChangedCallback;
        mAdditionalMetadataCallback = additionalMetadataCallback;

        mExecutor.execute(new Runnable() {
            public void run() {
                final long startTime = System.currentTimeMillis();
                // Each run resets the cancel flag and starts from an empty list, so results of an
                // earlier request never mix in.
                mCancelRequestMetadataProcess = false;
                mListItems.clear();

                // Returning here skips sendMetadataLoaded, so no loaded callback is sent when
                // MyTags is unsupported.
                if (!FrameworkUtils.isMyTagSupported(mContext)) {
                    L.d("MyTags is not supported");
                    return;
                }

                generateId();

                // Wrapped only after generateId has filled the list; if generateId returned early,
                // the size is 0.
                mContentList = new AndroidContentList(mListItems);
                mContentSize = mListItems.size();
                L.d(" Content size : " + mListItems.size());

                final long endTime = System.currentTimeMillis();
                float timeTaken = (endTime - startTime) / 1000.0f;
                L.d("requestAllMetadata --- time:" + timeTaken);
                sendMetadataLoaded();
            }
        });
    }

    /**
     * Fills mListItems with one SubCategory per tag row that has a file row with the same
     * media_id. Tags are ordered by date descending, then _id descending.
     */
    private void generateId() {
        final long startTime = System.currentTimeMillis();
        mediaTags = new HashMap<>();

        // tagQuery carries its own GROUP BY tag_data and HAVING clause, so each row is one tag
        // group with its latest date and image count.
        Cursor mediaTagsCursor = mContext.getContentResolver().query(CMHProviderInterface.TAG_VIEW_URI,
                new String[]{"media_id", "tag_data", "max(datetaken)", "count(*) as totalImages"},
                tagQuery, null, String.format("%s %s, _id %s",
                        FilterField.DATE.getProviderField(), FilterOrder.DESC, FilterOrder.DESC));

        if (mediaTagsCursor == null) {
            L.e("listItems cursor is null");
            return;
        }

        // Builds a comma-separated id list for the IN clause; ids 12 and 40 give "12,40" once the
        // trailing comma is removed.
        StringBuilder whereClauseFirst = new StringBuilder();
        while (mediaTagsCursor.moveToNext()) {
            whereClauseFirst.append(mediaTagsCursor.getString(0));
            whereClauseFirst.append(",");
            mediaTags.put(mediaTagsCursor.getInt(0), mediaTagsCursor.getString(1));
        }
        // Guarded because on an empty builder lastIndexOf returns -1 and deleteCharAt(-1) throws.
        if (whereClauseFirst.length() > 0) {
            whereClauseFirst.deleteCharAt(whereClauseFirst.lastIndexOf(","));
        }

        // GROUP BY media_id keeps one file row per id, which parse turns into the category's cover
        // item.
        filesCursor = mContext.getContentResolver().query(CMHProviderInterface.FILES_TABLE_URI, null,
                "media_id IN (" + whereClauseFirst + ") AND _data IS NOT NULL GROUP BY media_id",
                null, String.format("%s %s, _id %s",
                        FilterField.DATE.getProviderField(), FilterOrder.DESC, FilterOrder.DESC));

        // Counts added sub-categories and becomes each one's index, so indexes run 0, 1, 2 in list
        // order.
        int i = 0;
        // Nothing to match when either cursor is missing or empty
        if (filesCursor == null || !mediaTagsCursor.moveToFirst() || !filesCursor.moveToFirst()) {
            if (filesCursor != null) {
                filesCursor.close();
            }
            mediaTagsCursor.close();
            return;
        }
        // compare
        do {
            // Rewinds for every tag row so each tag scans all file rows; the cost grows as tags
            // times files.
            filesCursor.moveToFirst();
            boolean isFound = false;
            do {
                // Columns are looked up by name because the two cursors have different
                // projections.
                if (mediaTagsCursor.getInt(mediaTagsCursor.getColumnIndex("media_id")) ==
                        filesCursor.getInt(filesCursor.getColumnIndex("media_id"))) {

                    String tagData = mediaTagsCursor.getString(mediaTagsCursor.getColumnIndex("tag_data"));
                    SubCategory subCategory = parse(filesCursor);
                    String displayName;
                    try {
                        // A tag missing from SUB_CATEGORY_STRING_MAP yields null, so intValue
                        // throws; the catch then falls back to the translated tag text.
                        displayName = mContext.getString(CMHCategory.SUB_CATEGORY_STRING_MAP.get(tagData).intValue());
                    } catch (Exception e) {
                        displayName = TagTranslator.getInstance(mContext).getTranslatedString(tagData);
                    }
                    subCategory.setDisplayName(displayName);
                    subCategory.setTag(tagData);
                    subCategory.setCategoryContentType(CategoryContentType.SCENERY);
                    subCategory.setBucketId(5);
                    // i only grows when an item is added, so the index equals the item's position
                    // in mListItems.
                    subCategory.setIndex(i);
                    subCategory.setFileType(FileType.SUBCATEGORY);
                    mListItems.add(subCategory);
                    i++;
                    isFound = true;
                }
            } while (filesCursor.moveToNext() && !isFound);
        } while (mediaTagsCursor.moveToNext());
        // Both cursors are closed here on the normal path; the early return above closes them on
        // the empty path.
        filesCursor.close();
        mediaTagsCursor.close();
        final long endTime = System.currentTimeMillis();
        final float timeTaken = (endTime - startTime) / 1000.0f;
        L.d("BaseProvider requestAllMetadata --- " + timeTaken);
    }

    @Override
    public SubCategory parse(Cursor cursor) {
        SubCategory subCategory = SubCategoryParser.createFileFromCursor(cursor);
        subCategory.setId(cursor.getInt(cursor.getColumnIndex("media_id")));
        return subCategory;
    }

    /**
     * The selection ends in GROUP BY and HAVING, which relies on the provider placing it after
     * WHERE. totalImages is the alias from the projection, so every query using this string must
     * project "count(*) as totalImages".
     */
    static final String tagQuery = "(tag_type = 4 or tag_type = 5 or tag_type = 104 or tag_type = 105)"
            + " and _data IS NOT NULL and tag_data not in"
            + " ( " + getCategoryName(CMHProviderInterface.VISUAL_SEARCH_ALL_OTHER_CATEGORY) + ")"
            + " group by tag_data having totalImages > 3 ";

    @Override
    public Cursor query() {
        return null;
    }

    @Override
    public Uri getUri() {
        return CMHProviderInterface.FILES_TABLE_URI;
    }

    @Override
    public BaseProviderV2 clone() {
        return new ThingsSubCategoryProvider();
    }

    /**
     * Quotes and joins names for an SQL IN list, e.g. {"a","b"} gives "'a','b'". The array must be
     * non-empty, because deleteCharAt(-1) throws on an empty builder.
     */
    public static String getCategoryName(String[] categories) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < categories.length; i++) {
            builder.append("'");
            builder.append(categories[i]);
            builder.append("',");
        }
        builder.deleteCharAt(builder.lastIndexOf(","));
        return builder.toString();
    }

    @Override
    protected void loadMetadata(int index) {

    }

    /**
     * Counts tags that have at least one file row with the same media_id. Returns 0 when there are
     * no tag rows or no file rows and -1 when either cursor is null. Both cursors are closed by the
     * nested finally blocks.
     */
    public static int countThings(Context context) {
        Cursor mediaTags = null, filesCursor = null;
        try {
            // Unlike generateId, this uses max(media_id) aliased as media_id and no sort order, so
            // each tag row carries the largest media_id of its group.
            mediaTags = context.getContentResolver().query(CMHProviderInterface.TAG_VIEW_URI,
                    new String[]{"max(media_id) as media_id", "tag_data", "max(datetaken)",
                            "count(*) as totalImages"},
                    tagQuery, null, null);

            StringBuilder whereClauseFirst = new StringBuilder();

            // Checking for null in the loop condition leaves the id list empty when the tag cursor
            // is null, and the method then returns -1.
            while (mediaTags != null && mediaTags.moveToNext()) {
                whereClauseFirst.append(mediaTags.getString(0));
                whereClauseFirst.append(",");
            }
            if (whereClauseFirst.length() > 0) {
                whereClauseFirst.deleteCharAt(whereClauseFirst.lastIndexOf(","));
            }

            try {
                filesCursor = context.getContentResolver().query(CMHProviderInterface.FILES_TABLE_URI, null,
                        "media_id IN (" + whereClauseFirst + ") AND _data IS NOT NULL GROUP BY media_id",
                        null, null);

                if (null != mediaTags && filesCursor != null) {
                    int index = 0;
                    // Only emptiness is checked here, because the inner loop calls moveToFirst on
                    // the file cursor itself.
                    if (!mediaTags.moveToFirst() || filesCursor.getCount() == 0) {
                        return 0;
                    }

                    do {
                        filesCursor.moveToFirst();
                        boolean isFound = false;
                        do {
                            if (mediaTags.getInt(mediaTags.getColumnIndex("media_id")) ==
                                    filesCursor.getInt(filesCursor.getColumnIndex("media_id"))) {
                                isFound = true;
                            }
                        } while (filesCursor.moveToNext() && !isFound);
                        // Adds at most one per tag row, so the result counts tags, not file rows.
                        if (isFound) index++;
                    } while (mediaTags.moveToNext());
                    return index;
                } else {
                    L.d("getAllItems() - cursor is null");
                }
            } finally {
                if (null != filesCursor) {
                    filesCursor.close();
                }
            }
            // Reached only when either cursor is null.
            return -1;
        } finally {
            if (null != mediaTags) {
                mediaTags.close();
            }
        }
    }
}
