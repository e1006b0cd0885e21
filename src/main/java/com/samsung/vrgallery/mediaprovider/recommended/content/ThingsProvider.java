/*
 * Supplies the Things and scenery category: media whose tag rows of type 4, 5, 104 or 105 carry a
 * given tag. The category name is a fixed string resource, and the subcategory title is the tag
 * localized. The constructor stores the tag and the two flags, and clone copies them.
 */
package com.samsung.vrgallery.mediaprovider.recommended.content;

import android.content.Context;

import com.samsung.android.app.vr.gallery.R;
import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrframework.mediaprovider.model.types.CategoryContentType;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.androidvrframework.utils.translation.TagTranslator;
import com.samsung.vrgallery.utils.CMHCategory;

public class ThingsProvider extends BaseContentProvider {
    private Context context;

    public ThingsProvider(String tag, boolean noBackItem, boolean returnOnlyVideo) {
        super(VRGalleryApplication.getContext());
        mTag = tag;
        mNoBackItem = noBackItem;
        mReturnOnlyVideo = returnOnlyVideo;
        context = VRGalleryApplication.getContext();
    }

    @Override
    public String getDisplayName() {
        return context.getString(R.string.category_things_scenery);
    }

    @Override
    public String getSubCategoryTitle() {
        // The tag is looked up in SUB_CATEGORY_STRING_MAP. Any exception, such as a tag with no
        // entry, falls back to TagTranslator's translation of the raw tag.
        try {
            return context.getString(CMHCategory.SUB_CATEGORY_STRING_MAP.get(mTag));
        } catch (Exception e) {
            return TagTranslator.getInstance(context).getTranslatedString(mTag);
        }
    }

    @Override
    protected void loadMetadata(int reqSize) {

    }

    @Override
    public int getCategoryId() {
        return CategoryContentType.SCENERY.getValueType();
    }

    @Override
    public BaseProviderV2 clone() {
        return new ThingsProvider(mTag, mNoBackItem, mReturnOnlyVideo);
    }

    @Override
    public String getSelection() {
        // This has one ? placeholder for tag_data, and files without a path are excluded.
        return "media_id in (select media_id from tagview where (tag_type = 4 or tag_type = 5 or tag_type = 104 or tag_type = 105) and tag_data = ?)  AND _data IS NOT NULL";
    }
}
