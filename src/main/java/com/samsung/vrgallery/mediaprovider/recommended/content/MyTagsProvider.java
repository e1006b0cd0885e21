/*
 * Supplies the My tags category: media carrying a given user tag, read with the picture field set
 * and sorted newest first. Both the selection and the sort order depend on the platform version.
 * Before P the tag is matched through a tagview subquery with one placeholder. On P and later the
 * matching media ids are first fetched from the cmh tag table and written into an _id list. The
 * constructor and clone carry the tag, the back-item flag and the video-only flag.
 */
package com.samsung.vrgallery.mediaprovider.recommended.content;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrframework.mediaprovider.filter.FilterField;
import com.samsung.androidvrframework.mediaprovider.filter.FilterOrder;
import com.samsung.androidvrframework.mediaprovider.model.types.CategoryContentType;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.androidvrframework.utils.translation.TagTranslator;
import com.samsung.vrgallery.mediaprovider.files.PicturesProvider;
import com.samsung.vrgallery.mediaprovider.recommended.sub.MyTagsSubCategoryProvider;
import com.samsung.vrgallery.utils.CMHCategory;
import com.samsung.vrgallery.utils.MediaProviderUtils;

public class MyTagsProvider extends BaseContentProvider {

    public MyTagsProvider(String tag, boolean noBackItem, boolean returnOnlyVideo) {
        super(VRGalleryApplication.getContext());
        mTag = tag;
        mNoBackItem = noBackItem;
        mReturnOnlyVideo = returnOnlyVideo;
    }

    @Override
    public String getDisplayName() {
        try {
            return mContext.getString(CMHCategory.SUB_CATEGORY_STRING_MAP.get("My tags"));
        } catch (Exception e) {
            return TagTranslator.getInstance(mContext).getTranslatedString("My tags");
        }
    }

    @Override
    public String getSubCategoryTitle() {
        return mTag;
    }

    @Override
    protected void loadMetadata(int reqSize) {

    }

    @Override
    public int getCategoryId() {
        return CategoryContentType.MYTAGS.getValueType();
    }

    @Override
    protected String[] getFields() {
        return PicturesProvider.getFields();
    }


    @Override
    protected String getOrder() {
        // Before Q, the shared MyTagsSubCategoryProvider.ORDER template is filled with the date
        // field and two DESC values. From Q on, the order is datetime descending, with _id
        // descending as the tie-breaker.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return String.format(MyTagsSubCategoryProvider.ORDER, FilterField.DATE.getProviderField(), FilterOrder.DESC, FilterOrder.DESC);
        } else {
            return String.format("%s %s, _id %s", "datetime", FilterOrder.DESC, FilterOrder.DESC);
        }
    }

    @Override
    public String getSelection() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // This form has one ? placeholder for the tag. The P-and-later form below has none,
            // because the ids are written into the string itself.
            return "media_id in (select media_id from tagview where tag_type = 0 and tag_data = ?)  AND _data IS NOT NULL";
        } else {
            final String CMH_URI_PRE_Q= "content://media/external/cmh";
            final String CMH_URI_Q = "content://secmedia/cmh";
            // The cmh content URI is under the external media authority before Q and under
            // secmedia from Q on. Only rows with tag_type 0 and tag_data equal to mTag are read.
            String uri = (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) ? CMH_URI_PRE_Q : CMH_URI_Q;

            Cursor cursor = mContext.getContentResolver().query(Uri.withAppendedPath(Uri.parse(uri), "tag"),
                    new String[]{"media_id"}, "tag_type = 0 and tag_data = ? ",
                    new String[]{mTag}, null);

            StringBuilder builder = new StringBuilder();

            while (cursor.moveToNext()) {
                // Each media_id is parsed as an Integer before it is appended, so a non-numeric
                // value throws NumberFormatException here.
                builder.append(Integer.valueOf(cursor.getString(0)));
                builder.append(",");
            }
            // This drops the trailing comma. With no matching rows the builder stays empty and the
            // clause becomes _id in (), which SQLite accepts as matching no rows.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.lastIndexOf(","));
            }
            if (!cursor.isClosed())
                cursor.close();

            return  "_id in (" + builder.toString() + ") AND _data IS NOT NULL";
        }

    }

    @Override
    public BaseProviderV2 clone() {
        return new MyTagsProvider(mTag, mNoBackItem, mReturnOnlyVideo);
    }

    @Override
    public Uri getUri() {
        return MediaProviderUtils.getBaseContentUri();
    }
}
