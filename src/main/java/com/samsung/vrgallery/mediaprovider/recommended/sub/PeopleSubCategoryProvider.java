/*
 * Builds the people sub-category list from face groups. queryFaces asks the faces table for one
 * row per group_id that has at least five faces, carrying a media id, a person name and the group
 * id. collectPeopleIds turns those rows into a comma list of media ids and three lookup maps, and
 * generateId loads the matching file rows and emits a PEOPLE SUBCATEGORY entry for each group it
 * finds. requestAllMetadata runs generateId on the executor and reports through
 * sendMetadataLoaded; countPeople counts groups via queryFaceIds without touching instance state.
 */
package com.samsung.vrgallery.mediaprovider.recommended.sub;

import android.content.ContentResolver;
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
import com.samsung.vrgallery.modelobject.SubCategory;
import com.samsung.vrgallery.parser.SubCategoryParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PeopleSubCategoryProvider extends BaseSubCategoryProvider {
    /**
     * Maps group id to media id; mediaGroupIds maps media id to group id, and personNames maps
     * media id to person name. All three are rebuilt on each generateId call.
     */
    private HashMap<Long, Integer> groupMediaIds;
    private HashMap<Long, Integer> mediaGroupIds;
    private HashMap<Long, String> personNames;

    public static PeopleSubCategoryProvider create() {
        return new PeopleSubCategoryProvider();
    }

    @Override
    public Cursor query() {
        return null;
    }

    @Override
    public SubCategory parse(Cursor cursor) {
        SubCategory subCategory = SubCategoryParser.createFileFromCursor(cursor);
        // The id comes from the media_id column, the same value the face query reports for each
        // group.
        subCategory.setId(cursor.getInt(cursor.getColumnIndex("media_id")));
        return subCategory;
    }

    @Override
    public Uri getUri() {
        return CMHProviderInterface.FACES_TABLE_URI;
    }

    @Override
    public AndroidContentList getContentList() {
        return mContentList;
    }

    @Override
    public BaseProviderV2 clone() {
        return new PeopleSubCategoryProvider();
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
                mListItems.clear();
                // The list is cleared and cancellation reset before generateId fills mListItems on
                // the executor thread.
                mCancelRequestMetadataProcess = false;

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

    private void generateId() {
        // The maps are replaced before collectPeopleIds fills them, so entries from an earlier
        // request do not carry over.
        personNames = new HashMap<>();
        mediaGroupIds = new HashMap<>();
        groupMediaIds = new HashMap<>();

        StringBuilder builder = collectPeopleIds(mContext);

        if (builder == null) {
            L.e("listItems cursor is null");
        }

        ContentResolver cr = mContext.getContentResolver();
        // The file rows are read into the inherited mCursor with the fixed sort _id DESC; only
        // rows with a file path are kept.
        mCursor = cr.query(CMHProviderInterface.FILES_TABLE_URI,
                null, "media_id IN (" + builder + ") AND _data IS NOT NULL", null,
                String.format("_id DESC", FilterField.DATE.getProviderField(), FilterOrder.DESC, FilterOrder.DESC));

        Set<Map.Entry<Long, Integer> > set = groupMediaIds.entrySet();
        Iterator iterator = set.iterator();
        int index = 0;
        // For each group the cursor is scanned again from its first row until a row's id equals
        // the group's media id, giving at most one entry per group. For example, with {7→120,
        // 9→88}, group 7 scans until it reaches media id 120.
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Processing stops when there is no cursor or it has no rows.
            if (mCursor == null || !mCursor.moveToFirst()) {
                break;
            }
            SubCategory subCategory;
            String personName;
            do {
                subCategory = parse(mCursor);
                if (subCategory.getId() == (int) entry.getValue()) {
                    personName = "";
                    String name = personNames.get(subCategory.getId());
                    // A missing name, or one stored as the text "null", leaves the display name
                    // empty.
                    if (name != null && !name.equals("null")) {
                        personName = name;
                    }
                    subCategory.setDisplayName(personName);
                    subCategory.setTag(personName);
                    subCategory.setGroupId(mediaGroupIds.get(subCategory.getId()));
                    subCategory.setCategoryContentType(CategoryContentType.PEOPLE);
                    subCategory.setBucketId(2);
                    subCategory.setIndex(index++);
                    subCategory.setFileType(FileType.SUBCATEGORY);
                    mListItems.add(subCategory);
                    break;
                }
            } while (mCursor.moveToNext() && !mCancelRequestMetadataProcess);
            // Removing each entry empties groupMediaIds as the groups are handled.
            iterator.remove();
        }

        if (mCursor != null) {
            mCursor.close();
        }
    }

    @Override
    protected void loadMetadata(int startIndex) {
    }

    private static Cursor queryFaces(Context context) {
        ContentResolver cr = context.getContentResolver();
        // The selection adds "group by group_id having totalImages >= 5", so each row is a
        // non-zero face group with five or more faces. The columns are read by position: 0 latest
        // datetaken, 1 count, 2 media_id, 3 person_name, 4 group_id.
        return cr.query(CMHProviderInterface.FACES_TABLE_URI,
                new String[]{"(select max(datetaken) from tagview where tagview.media_id = media_id)",
                        "count(*) as totalImages",
                        "media_id",
                        "(select name from persons where _id = person_id) as person_name",
                        "group_id"},
                "group_id != 0 group by group_id having totalImages >= 5", null, "_id DESC");
    }

    /**
     * Builds the same comma list of media ids as collectPeopleIds but fills no maps; it returns
     * null when there is no cursor.
     */
    private static StringBuilder queryFaceIds(Context context) {
        Cursor cursor = queryFaces(context);
        if (cursor == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        while (cursor.moveToNext()) {
            builder.append(cursor.getInt(2));
            builder.append(",");
        }
        cursor.close();

        if (builder.length() > 0) {
            builder.deleteCharAt(builder.lastIndexOf(","));
        }
        return builder;
    }

    // Collects the media ids of the face groups and fills the lookup maps.
    private StringBuilder collectPeopleIds(Context context) {
        Cursor cursor = queryFaces(context);
        if (cursor == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        while (cursor.moveToNext()) {
            builder.append(cursor.getInt(2));
            builder.append(",");
            // If two groups report the same media id, the media-keyed maps keep the values from
            // the last group read.
            groupMediaIds.put(cursor.getLong(4), cursor.getInt(2));
            personNames.put(cursor.getLong(2), cursor.getString(3));
            mediaGroupIds.put(cursor.getLong(2), cursor.getInt(4));
        }
        cursor.close();

        if (builder.length() > 0) {
            builder.deleteCharAt(builder.lastIndexOf(","));
        }
        return builder;
    }

    /**
     * Counts the ids in the comma list; for example, "120,88" gives 2. Both a null cursor and an
     * empty list give -1, not 0.
     */
    public static int countPeople(Context context) {
        int count = -1;
        StringBuilder builder = queryFaceIds(context);
        if (builder != null && !"".equals(builder.toString())) {
            String[] faceIds = builder.toString().split(",");
            count = faceIds.length;
        }
        return count;
    }
}
