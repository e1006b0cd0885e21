/*
 * Builds the user-tag (MyTags) sub-category list. A static block picks the tag-view URI, selection
 * and sort template by SDK level. generateId gathers a media id for each tag name, fetches those
 * media rows from MediaProviderUtils.getBaseContentUri() and emits a SUBCATEGORY entry for each
 * tag/row match. requestAllMetadata runs this on the executor after checking
 * FrameworkUtils.isMyTagSupported, then calls sendMetadataLoaded. countMyTags reuses the same URI
 * and selection to count tags.
 */
package com.samsung.vrgallery.mediaprovider.recommended.sub;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.mediaprovider.filter.FilterField;
import com.samsung.androidvrframework.mediaprovider.filter.FilterOrder;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.types.CategoryContentType;
import com.samsung.androidvrframework.mediaprovider.model.types.FileType;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.androidvrframework.mediaprovider.provider.base.CMHProviderInterface;
import com.samsung.androidvrframework.utils.FrameworkUtils;
import com.samsung.vrgallery.modelobject.SubCategory;
import com.samsung.vrgallery.parser.SubCategoryParser;
import com.samsung.vrgallery.utils.MediaProviderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyTagsSubCategoryProvider extends BaseSubCategoryProvider {
    /**
     * whereClause, ORDER and TAG_VIEW_URI are set once when the class loads; generateId and
     * countMyTags both read them.
     */
    private static String whereClause;
    public static String ORDER;
    Cursor fileCursor;
    public static Uri TAG_VIEW_URI;

    static {
        // Below P the grouping is written inside the selection, so each distinct tag_data gives
        // one row.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            whereClause = "tag_type = 0 group by tag_data";
            ORDER = "%s %s, _id %s";
            TAG_VIEW_URI = CMHProviderInterface.TAG_VIEW_URI;
        } else {
            String base;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                base = "content://media/external/cmh";
                // The unbalanced parentheses are there so that, once the selection is wrapped in
                // parentheses, the text reads (tag_type = 0) group by (tag_data).
                whereClause = "tag_type = 0) group by (tag_data";
            } else {
                base = "content://secmedia/cmh";
                // From Q the selection has no grouping; generateId and countMyTags use a distinct
                // tag_data query instead.
                whereClause = "tag_type = 0";
            }
            // From P the sort template breaks date ties on media_id instead of _id.
            ORDER = "%s %s, media_id %s";
            TAG_VIEW_URI = Uri.withAppendedPath(Uri.parse(base), "tag");
        }
    }

    public static MyTagsSubCategoryProvider create() {
        return new MyTagsSubCategoryProvider();
    }

    @Override
    public Uri getUri() {
        return CMHProviderInterface.FILES_TABLE_URI;
    }

    @Override
    public Cursor query() {
        return null;
    }

    @Override
    public BaseProviderV2 clone() {
        return new MyTagsSubCategoryProvider();
    }

    @Override
    public void requestAllMetadata(String gameObject, String metadataLoadedCallback,
                                   String additionalMetaDataCallback, String sizeChangedCallback) {
        this.mGameObject = gameObject;
        this.mMetadataLoadedCallback = metadataLoadedCallback;
        this.mSizeChangedCallback = sizeChangedCallback;
        this.mAdditionalMetadataCallback = additionalMetaDataCallback;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long timeStart = System.currentTimeMillis();
                mCancelRequestMetadataProcess = false;
                mListItems.clear();

                // When tags are not supported, run returns before building mContentList or calling
                // sendMetadataLoaded, so no loaded callback is sent for this request.
                if (!FrameworkUtils.isMyTagSupported(mContext)) {
                    L.d("MyTags is not supported");
                    return;
                }

                generateId();
                mContentList = new AndroidContentList(mListItems);
                mContentSize = mListItems.size();

                L.d(" Content size : " + mListItems.size());

                L.d("requestAllMetadata --- time:"
                        + (float) (System.currentTimeMillis() - timeStart) / 1000);

                sendMetadataLoaded();
            }
        });
    }

    @Override
    protected void loadMetadata(int startIndex) {

    }

    private void generateId() {
        HashMap<String, Integer> myTags = new HashMap<>();
        StringBuilder builder = new StringBuilder();

        // Before Q a single grouped query gives the tag rows. myTags is keyed by tag name, so a
        // repeated name keeps only the last id read.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String[] projectionForTags = {"media_id", "tag_data", "max(datetaken)" };
            String date = FilterField.DATE.getProviderField();
            Cursor cursor = mContext.getContentResolver().query(TAG_VIEW_URI, projectionForTags, whereClause, null,
                    String.format(ORDER, date, FilterOrder.DESC, FilterOrder.DESC));

            if (cursor == null) {
                L.e("istIltems cursor is null");
                return;
            }
            while (cursor.moveToNext()) {
                Integer id = Integer.valueOf(cursor.getString(0));
                String tagName = cursor.getString(1);
                builder.append(id);
                builder.append(",");
                myTags.put(tagName, id);
            }
            cursor.close();
        } else {
            // From Q the distinct tag names are read first, then each tag's rows are queried
            // separately, sorted by datetime descending.
            String[] projectionForTags = {"media_id", "tag_data", "max(datetime)" };
            Cursor cursorTags = mContext.getContentResolver().query(TAG_VIEW_URI,
                    new String[] {"distinct tag_data"},
                    whereClause, null, null);
            if (cursorTags == null) {
                return;
            }
            while (cursorTags.moveToNext()) {
                String tag = cursorTags.getString(0);
                Cursor cursor = mContext.getContentResolver().query(TAG_VIEW_URI, projectionForTags,
                        "tag_type = 0 and tag_data = ?",
                        new String[] {tag},
                        String.format(ORDER, "datetime", FilterOrder.DESC, FilterOrder.DESC));

                if (cursor == null) {
                    L.e("listltems cursor is null");
                    // The outer cursor is closed before the early return. Because generateId
                    // returns here, mListItems stays empty for this run.
                    cursorTags.close();
                    return;
                }
                // Every row of a tag adds its id to the builder, but myTags keeps the id of the
                // last row read. For example, a tag with ids 9 (newest) and 5 gives the builder
                // "9,5," and the map entry tag→5.
                while (cursor.moveToNext()) {
                    Integer id = Integer.valueOf(cursor.getString(0));
                    String tagName = cursor.getString(1);
                    builder.append(id);
                    builder.append(",");
                    myTags.put(tagName, id);
                }
                cursor.close();
            }
            cursorTags.close();
        }

        if (builder.length() > 0) {
            builder.deleteCharAt(builder.lastIndexOf(","));
        }

        // The sort column matches the date column used by the tag queries in each branch.
        String sortColumn;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            sortColumn = "datetaken";
        } else {
            sortColumn = "datetime";
        }
        // The base media URI is filtered by _id, which is why parse here takes the id from _id.
        fileCursor = mContext.getContentResolver().query(MediaProviderUtils.getBaseContentUri(), null,
                "_id IN (" + builder + ") AND _data IS NOT NULL", null,
                String.format("%s %s, _id %s", sortColumn, FilterOrder.DESC, FilterOrder.DESC));
        if (fileCursor == null) {
            return;
        }
        final Set<Map.Entry<String, Integer> > entrySet = myTags.entrySet();
        Iterator it = entrySet.iterator();

        List<SubCategory> list = new ArrayList<SubCategory>();
        // Parsed rows go into a temporary list first, so each tag can be matched against all of
        // them afterwards; cancellation stops reading early.
        while (fileCursor.moveToNext() && !mCancelRequestMetadataProcess) {
            SubCategory subCategory = parse(fileCursor);
            subCategory.setCategoryContentType(CategoryContentType.MYTAGS);
            // Bucket id 0 and the MYTAGS type mark these entries.
            subCategory.setBucketId(0);
            subCategory.setFileType(FileType.SUBCATEGORY);
            list.add(subCategory);
        }
        fileCursor.close();

        int index = 0;
        // The output order follows HashMap iteration over the tags, not the query order. The index
        // counts the entries as they are added.
        while (it.hasNext()) {
            Map.Entry ent = (Map.Entry) it.next();
            System.out.println(ent.getKey() + " = " + ent.getValue());
            // Every parsed row whose id equals the tag's media id gets an entry for that tag.
            for (int i = 0; i < list.size(); i++) {
                SubCategory subCategory = list.get(i);
                if (subCategory.getId() == ((Integer) ent.getValue()).intValue()) {
                    // When this object is already in mListItems under another tag, its clone takes
                    // this tag's name and index instead of the listed object.
                    if (mListItems.contains(subCategory)) {
                        subCategory = subCategory.clone();
                    }
                    subCategory.setDisplayName((String) ent.getKey());
                    subCategory.setTag((String) ent.getKey());
                    subCategory.setIndex(index++);
                    mListItems.add(subCategory);
                }
            }
            // Removing each entry as it is handled empties myTags by the end of the loop.
            it.remove();
        }
    }

    @Override
    public SubCategory parse(Cursor cursor) {
        SubCategory subCategory = SubCategoryParser.createFileFromCursor(cursor);
        // The id comes from _id, matching the ids placed in the IN clause above.
        subCategory.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        return subCategory;
    }

    /**
     * Below Q each grouped row is one tag name; from Q each distinct tag_data row is one. The -1
     * result means the query returned no cursor.
     */
    public static int countMyTags(Context context) {
        int count = -1;
        String[] projection;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            projection = new String[] {"media_id", "tag_data", "max(datetaken)" };
        } else {
            projection = new String[] {"distinct tag_data"};
        }
        Cursor cursor = context.getContentResolver().query(TAG_VIEW_URI,
                projection, whereClause, null, null);
        if (cursor == null) {
            L.d("countMyTags() - cursor is null");
        } else {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }
}
