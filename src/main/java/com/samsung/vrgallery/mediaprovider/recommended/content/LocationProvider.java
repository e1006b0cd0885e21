/*
 * Supplies the Location category of recommended content by fixing its category id, a localized
 * category name and a tagview-based selection. Querying and loading come from BaseContentProvider.
 * The constructor stores the tag, the back-item flag and the video-only flag, and clone copies all
 * three into a new instance.
 */
package com.samsung.vrgallery.mediaprovider.recommended.content;

import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrframework.mediaprovider.model.types.CategoryContentType;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.androidvrframework.utils.translation.TagTranslator;
import com.samsung.vrgallery.utils.CMHCategory;

public class LocationProvider extends BaseContentProvider {

    public LocationProvider(String tag, boolean noBackItem, boolean returnOnlyVideo) {
        super(VRGalleryApplication.getContext());
        mTag = tag;
        mNoBackItem = noBackItem;
        mReturnOnlyVideo = returnOnlyVideo;
    }

    @Override
    public String getDisplayName() {
        // This looks up the string resource for the Location key. Any exception, from the lookup
        // or from getString, falls back to TagTranslator's translation of the same key.
        try {
            return mContext.getString(CMHCategory.SUB_CATEGORY_STRING_MAP.get("Location"));
        } catch (Exception e) {
            return TagTranslator.getInstance(mContext).getTranslatedString("Location");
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
        return CategoryContentType.LOCATION.getValueType();
    }

    @Override
    public BaseProviderV2 clone() {
        return new LocationProvider(mTag, mNoBackItem, mReturnOnlyVideo);
    }

    @Override
    public String getSelection() {
        // The selection has one ? placeholder for tag_data, so whatever runs it must supply
        // exactly one argument. Rows without a file path are excluded.
        return "media_id in (select media_id from tagview where tag_type = 2 and tag_data = ?)  AND _data IS NOT NULL";
    }
}
