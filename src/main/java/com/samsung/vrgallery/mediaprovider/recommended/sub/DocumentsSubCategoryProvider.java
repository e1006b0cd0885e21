/*
 * Builds one sub-category entry for each document tag, shown with a document carrying that tag,
 * plus an Others entry for documents that have no sub-tag. buildTagIdList reads the tag view twice
 * and returns a comma-separated list of media ids; it can also record in the static tagNames map
 * which tag each id came from. requestAllMetadata runs generateId on mExecutor, which looks those
 * ids up in the files table and labels each row from tagNames. countDocuments reuses the id list
 * without writing to the map.
 */
package com.samsung.vrgallery.mediaprovider.recommended.sub;

import android.content.Context;
import android.database.Cursor;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.mediaprovider.filter.FilterField;
import com.samsung.androidvrframework.mediaprovider.filter.FilterOrder;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.types.CategoryContentType;
import com.samsung.androidvrframework.mediaprovider.model.types.FileType;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.androidvrframework.mediaprovider.provider.base.CMHProviderInterface;
import com.samsung.androidvrframework.utils.translation.TagTranslator;
import com.samsung.vrgallery.modelobject.SubCategory;
import com.samsung.vrgallery.parser.SubCategoryParser;
import com.samsung.vrgallery.utils.CMHCategory;

import java.util.HashMap;

public class DocumentsSubCategoryProvider extends BaseSubCategoryProvider {
    private Cursor documentCursor;
    /**
     * Column order matters: buildTagIdList reads media_id as column 0 and tag_data as column 1.
     * With max(datetaken), SQLite takes the bare columns from the row that holds the maximum, so
     * each grouped tag yields its newest media_id.
     */
    private static final String[] PROJECTION = {
            "media_id",
            "tag_data",
            "max(datetaken)",
    };
    /**
     * Selects tags that are child scenes of the Documents scene, one row per tag because of the
     * group by carried inside the selection.
     */
    private static String TAG_IDS_QUERY = "tag_data in (select scene_name" +
            " from scene where parent_id in (select scene_id from scene where " +
            "scene_name = 'Documents'))\ngroup by tag_data";
    /**
     * Selects media tagged Documents itself whose media_id has no child-scene tag, collapsed into
     * a single row by the group by.
     */
    private static String OTHERS_QUERY = "tag_data = 'Documents' and media_id not in " +
            "(select media_id from tagview where tag_data in (select scene_name" +
            " from scene where parent_id in (select scene_id from scene where " +
            "scene_name = 'Documents') ))  group by  tag_data";

    /**
     * Static, so it is shared by every instance; generateId replaces it before each build, and
     * only that path fills it.
     */
    private static HashMap<Integer, String> tagNames;

    public static DocumentsSubCategoryProvider create() {
        return new DocumentsSubCategoryProvider();
    }

    @Override
    public void requestAllMetadata(String gameObject, String metadataLoadedCallback,
                                   String additionalMetadataCallback,
                                   String sizeChangedCallback) {
        mGameObject = gameObject;
        mMetadataLoadedCallback = metadataLoadedCallback;
        mSizeChangedCallback = sizeChangedCallback;
        mAdditionalMetadataCallback = additionalMetadataCallback;

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                mCancelRequestMetadataProcess = false;

                mListItems.clear();
                generateId();

                mContentList = new AndroidContentList(mListItems);
                mContentSize = mListItems.size();
                L.d(" Content size : " + mListItems.size());
                L.d("requestAllMetadata --- " + "time:" + (System.currentTimeMillis() - time)
                        / 1000f);
                sendMetadataLoaded();
            }
        };
        mExecutor.execute(task);
    }

    private void generateId() {
        // The map must exist before buildTagIdList is called with true, because that call writes
        // into it.
        tagNames = new HashMap<>();
        StringBuilder tagIds = buildTagIdList(mContext, true);

        if (tagIds == null) {
            L.e("listItems cursor is null");
        }
        // With ids 12 and 34 the selection reads media_id IN (12,34) AND _data IS NOT NULL. A null
        // projection returns all columns, which parse needs.
        documentCursor = mContext.getContentResolver().query(CMHProviderInterface.FILES_TABLE_URI,
                null, "media_id IN (" + tagIds + ") AND _data IS NOT NULL", null,
                String.format("%s %s, _id %s", FilterField.DATE.getProviderField(),
                        FilterOrder.DESC, FilterOrder.DESC)
        );
        if (documentCursor == null) {
            L.e("DocumentsSubCategory query is null");
            return;
        }
        int index = 0;
        while (documentCursor.moveToNext() && !mCancelRequestMetadataProcess) {
            SubCategory mediaFile = parse(documentCursor);
            // tagNames is keyed by media_id, the same id parse set, so the lookup yields the tag
            // that selected this row, or Others.
            int id = (int) mediaFile.getId();
            String documentType = tagNames.get(id);
            String mappedType;
            try {
                // A tag missing from SUB_CATEGORY_STRING_MAP unboxes a null Integer and throws, so
                // the catch sends it to TagTranslator instead.
                mappedType = mContext.getString(CMHCategory.SUB_CATEGORY_STRING_MAP.get(documentType));
            } catch (Exception e) {
                mappedType = TagTranslator.getInstance(mContext).getTranslatedString(documentType);
            }
            mediaFile.setDisplayName(mappedType);
            mediaFile.setTag(documentType);
            mediaFile.setCategoryContentType(CategoryContentType.DOCUMENTS);
            mediaFile.setBucketId(3);
            // Sets the index in the newest-first query order, counting only rows read before any
            // cancel.
            mediaFile.setIndex(index);
            mediaFile.setFileType(FileType.SUBCATEGORY);
            mListItems.add(mediaFile);
            index++;
        }
        documentCursor.close();
    }

    // Comma-separated media ids of tagged documents; untagged sub-scenes are filed as "Others"
    private static StringBuilder buildTagIdList(Context context, boolean addTagNameToMap) {
        // Writes child-tag ids first, then the Others id, each followed by a comma. Returns null
        // only when the first query gives no cursor, and an empty builder when no row matches.
        Cursor cursor = context.getContentResolver().query(CMHProviderInterface.TAG_VIEW_URI,
                PROJECTION,
                TAG_IDS_QUERY,
                null, String.format("%s %s, _id %s", FilterField.DATE.getProviderField(),
                        FilterOrder.DESC, FilterOrder.DESC));
        if (cursor == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        while (cursor.moveToNext()) {
            builder.append(cursor.getString(0));
            builder.append(",");
            if (addTagNameToMap) {
                // If a media id appears under two tags, the tag read last stays, because put
                // replaces the earlier value.
                tagNames.put(cursor.getInt(0), cursor.getString(1));
            }
        }
        cursor.close();
        cursor = context.getContentResolver().query(CMHProviderInterface.TAG_VIEW_URI,
                PROJECTION,
                OTHERS_QUERY,
                null, String.format("%s %s, _id %s", FilterField.DATE.getProviderField(),
                        FilterOrder.DESC, FilterOrder.DESC));
        if (cursor != null) {
            while (cursor.moveToNext()) {
                builder.append(cursor.getString(0));
                builder.append(",");
                if (addTagNameToMap) {
                    tagNames.put(cursor.getInt(0), "Others");
                }
            }
            cursor.close();
        }

        if (builder.length() > 0) {
            // Removes the trailing comma so the list fits inside IN (...); for example, 12,34,
            // becomes 12,34.
            builder.deleteCharAt(builder.lastIndexOf(","));
        }
        return builder;
    }

    @Override
    public SubCategory parse(Cursor cursor) {
        SubCategory mediaFile = SubCategoryParser.createFileFromCursor(cursor);
        mediaFile.setId(cursor.getInt(cursor.getColumnIndex("media_id")));
        return mediaFile;
    }

    @Override
    public BaseProviderV2 clone() {
        return new DocumentsSubCategoryProvider();
    }

    /**
     * Counts the files rows that match the gathered ids and returns that count. It returns -1 when
     * the count is zero or there is no cursor, and the finally block closes the cursor.
     */
    public static int countDocuments(Context context) {
        int count = 0;
        int resultCount = -1;
        Cursor cursor = null;
        // Passing false leaves the static tagNames map untouched, so counting works even before
        // any generateId call has created the map.
        StringBuilder tagIds = buildTagIdList(context, false);
        try {
            String ids = tagIds + "";
            cursor = context.getContentResolver().query(CMHProviderInterface.FILES_TABLE_URI,
                    null, "media_id IN (" + ids + ") AND _data IS NOT NULL", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                count += cursor.getCount();
            } else {
                L.d("getAllItems() - cursor sub documents is null");
            }
            // Maps a zero count to -1, so callers never see 0 from this method.
            if (count > 0) {
                resultCount = count;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultCount;
    }

    @Override
    protected void loadMetadata(int size) {

    }

    @Override
    public Cursor query() {
        return null;
    }
}
