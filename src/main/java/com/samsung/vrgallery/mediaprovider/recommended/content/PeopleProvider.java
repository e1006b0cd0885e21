/*
 * Supplies the People category: media in which a given face group appears. Unlike the tag-based
 * providers, it overrides query to read the CMH files table, with groupId as the only selection
 * argument, sorted by date descending. The tag string is used only as the subcategory title. The
 * constructor and clone carry groupId together with the tag, the back-item flag and the video-only
 * flag.
 */
package com.samsung.vrgallery.mediaprovider.recommended.content;

import android.database.Cursor;

import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrframework.mediaprovider.filter.FilterField;
import com.samsung.androidvrframework.mediaprovider.filter.FilterOrder;
import com.samsung.androidvrframework.mediaprovider.model.types.CategoryContentType;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.androidvrframework.mediaprovider.provider.base.CMHProviderInterface;
import com.samsung.androidvrframework.utils.translation.TagTranslator;
import com.samsung.vrgallery.utils.CMHCategory;

public class PeopleProvider extends BaseContentProvider {
    private int groupId;

    public PeopleProvider(String tag, boolean noBackItem, boolean returnOnlyVideo, int groupId) {
        super(VRGalleryApplication.getContext());
        this.groupId = groupId;
        mNoBackItem = noBackItem;
        mReturnOnlyVideo = returnOnlyVideo;
        mTag = tag;
    }

    @Override
    public String getDisplayName() {
        try {
            return mContext.getString(CMHCategory.SUB_CATEGORY_STRING_MAP.get("People"));
        } catch (Exception e) {
            return TagTranslator.getInstance(mContext).getTranslatedString("People");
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
        return CategoryContentType.PEOPLE.getValueType();
    }

    @Override
    public Cursor query() {
        String selection = getSelection();
        // The argument array holds only groupId. The selection text, with or without
        // RETURN_ONLY_VIDEO appended, must therefore contain exactly one placeholder.
        if (mReturnOnlyVideo) {
            selection += RETURN_ONLY_VIDEO;
        }
        return mContext.getContentResolver().
                query(CMHProviderInterface.FILES_TABLE_URI,
                        getFields(),
                        selection,
                        new String[]{String.valueOf(groupId)},
                        String.format(ORDER, FilterField.DATE.getProviderField(), FilterOrder.DESC, FilterOrder.DESC));
    }

    @Override
    public BaseProviderV2 clone() {
        return new PeopleProvider(mTag, mNoBackItem, mReturnOnlyVideo, groupId);
    }

    @Override
    public String getSelection() {
        // This matches media whose id appears in faces rows for the group. The subquery's group by
        // keeps each media id once, and files without a path are dropped.
        return "media_id  in (select media_id from faces where group_id = ? group by media_id)  AND _data IS NOT NULL";
    }

}
