/*
 * Builds the location sub-category list. On a background executor it reads the location tags
 * (tag_type 2) from the tag view and collects their media ids. It then loads the matching rows
 * from the files table and turns each into a SUBCATEGORY entry named after its tag.
 * requestAllMetadata stores the caller's callbacks, resets cancellation and the list, runs
 * generateId, wraps the result in a content list and reports through sendMetadataLoaded.
 * countLocations runs the same tag query on its own and returns the number of location groups, or
 * -1 when no cursor comes back.
 */
package com.samsung.vrgallery.mediaprovider.recommended.sub;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.mediaprovider.filter.FilterField;
import com.samsung.androidvrframework.mediaprovider.filter.FilterOrder;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.File;
import com.samsung.androidvrframework.mediaprovider.model.types.CategoryContentType;
import com.samsung.androidvrframework.mediaprovider.model.types.FileType;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.androidvrframework.mediaprovider.provider.base.CMHProviderInterface;
import com.samsung.vrgallery.modelobject.SubCategory;
import com.samsung.vrgallery.parser.SubCategoryParser;

import java.util.HashMap;

public class LocationSubCategoryProvider extends BaseSubCategoryProvider {
    /**
     * Holds the files cursor only between its query and its close inside generateId.
     */
    private Cursor fileCursor;

    public static LocationSubCategoryProvider create() {
        return new LocationSubCategoryProvider();
    }

    @Override
    public Cursor query() {
        return null;
    }

    @Override
    public BaseProviderV2 clone() {
        return null;
    }

    @Override
    public void requestAllMetadata(String gameObject, String metadataLoadedCallback,
                                   String additionalMetaDataCallback, String sizeChangedCallback) {
        // The callback names are stored before the task is queued, so sendMetadataLoaded can use
        // them when it runs later on the executor thread.
        this.mGameObject = gameObject;
        this.mMetadataLoadedCallback = metadataLoadedCallback;
        this.mSizeChangedCallback = sizeChangedCallback;
        this.mAdditionalMetadataCallback = additionalMetaDataCallback;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long timeStart = System.currentTimeMillis();
                // Resetting the flag at the start of each run lets a new request proceed after an
                // earlier one was cancelled; generateId checks it once per row.
                mCancelRequestMetadataProcess = false;
                mListItems.clear();
                generateId();
                // When generateId returns early on a null cursor, the content list is built from
                // the just-cleared mListItems, so an empty list is still reported through
                // sendMetadataLoaded.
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
        HashMap<String, String> locationNames = new HashMap<>();
        ContentResolver cr = mContext.getContentResolver();
        // The "group by tag_data" placed inside the selection yields one row per distinct non-null
        // tag_data, which is used as the location name.
        String[] projectionForTags = {"media_id", "tag_data", "max(datetaken)" };
        Cursor cursor = cr.query(CMHProviderInterface.TAG_VIEW_URI,
                projectionForTags,
                "tag_type = 2 and tag_data is not null group by tag_data", null,
                String.format("%s %s, _id %s", FilterField.DATE.getProviderField(), FilterOrder.DESC, FilterOrder.DESC));
        if (cursor == null) {
            L.e("listItems cursor is null");
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Each media id goes into a comma list and into a map from the id string to the location
        // name. For example, rows (12,"Paris") and (40,"Rome") give "12,40," and {12→Paris,
        // 40→Rome}.
        while (cursor.moveToNext()) {
            builder.append(cursor.getString(0));
            builder.append(",");
            locationNames.put(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
        // Drops the trailing comma, so "12,40," becomes "12,40". With no tag rows the builder
        // stays empty.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.lastIndexOf(","));
        }

        // The ids are placed directly into the selection text. Only rows with a file path are
        // returned, newest date first, with _id breaking ties.
        fileCursor = mContext.getContentResolver().query(CMHProviderInterface.FILES_TABLE_URI, null,
                "media_id IN (" + builder + ") AND _data IS NOT NULL", null,
                String.format("%s %s, _id %s", FilterField.DATE.getProviderField(), FilterOrder.DESC, FilterOrder.DESC));
        if (fileCursor == null) {
            L.e("LocationSubCategory list is empty");
            return;
        }
        int index = 0;
        // Setting the cancel flag ends the loop early and leaves a partial list in mListItems.
        while (fileCursor.moveToNext() && !mCancelRequestMetadataProcess) {
            File file = parse(fileCursor);
            // The map is keyed by id strings, so the id is turned back into a string. parse takes
            // the id from media_id, which makes the keys match the tag query.
            file.setDisplayName(locationNames.get("" + file.getId()));
            file.setTag(locationNames.get("" + file.getId()));
            file.setCategoryContentType(CategoryContentType.LOCATION);
            // Bucket id 1 and the LOCATION type mark these entries; the index follows the order of
            // the files query.
            file.setBucketId(1);
            file.setIndex(index++);
            file.setFileType(FileType.SUBCATEGORY);
            mListItems.add(file);
        }
        fileCursor.close();
    }

    @Override
    public SubCategory parse(Cursor cursor) {
        // The parser fills the entry from the cursor, then the id is taken from the media_id
        // column.
        SubCategory subCategory = SubCategoryParser.createFileFromCursor(cursor);
        subCategory.setId(cursor.getInt(cursor.getColumnIndex("media_id")));
        return subCategory;
    }

    /**
     * The count is the number of grouped tag rows, one per location name. The -1 result separates
     * a missing cursor from a real count of zero.
     */
    public static int countLocations(Context context) {
        int count = -1;
        Cursor cursor = context.getContentResolver().query(CMHProviderInterface.TAG_VIEW_URI,
                new String[] {"tag_data"}, "tag_type = 2 and tag_data is not null group by tag_data", null, null);
        if (cursor == null) {
            L.d("countLocations() - cursor is null");
        } else {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }
}
