/*
 * Lists the media of one documents sub-category through tag subqueries. For the tag "Others", it
 * selects media tagged Documents that carry none of the tags naming a child scene of Documents.
 * For any other tag, it selects media tagged exactly mTag, bound as the query argument. query is
 * overridden so the argument depends on isOthers rather than on a '?' check, and clone copies the
 * tag and both flags.
 */
package com.samsung.vrgallery.mediaprovider.recommended.content;

import android.content.ContentResolver;
import android.database.Cursor;

import com.samsung.android.app.vr.gallery.R;
import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrframework.mediaprovider.filter.FilterField;
import com.samsung.androidvrframework.mediaprovider.filter.FilterOrder;
import com.samsung.androidvrframework.mediaprovider.model.types.CategoryContentType;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.androidvrframework.mediaprovider.provider.base.CMHProviderInterface;
import com.samsung.androidvrframework.utils.translation.TagTranslator;
import com.samsung.vrgallery.utils.CMHCategory;

public class DocumentsProvider extends BaseContentProvider {

    /**
     * This is computed only in the constructors, so a later setTag does not switch the provider
     * into or out of Others mode.
     */
    private boolean isOthers = false;
    /**
     * This constructor leaves both flags at their defaults: the back entry is shown, and all media
     * types are returned.
     */
    public DocumentsProvider(String subCategory) {
        super(VRGalleryApplication.getContext());
        this.mTag = subCategory;
        isOthers = "Others".equals(mTag);
    }

    public DocumentsProvider(String subCategory, boolean noBackItem, boolean isVideoOnly) {
        super(VRGalleryApplication.getContext());
        this.mTag = subCategory;
        this.mNoBackItem = noBackItem;
        this.mReturnOnlyVideo = isVideoOnly;
        isOthers = "Others".equals(mTag);
    }

    @Override
    public String getDisplayName() {
        return  mContext.getString(R.string.documents);
    }

    @Override
    public String getSubCategoryTitle() {
        try {
            return mContext.getString(CMHCategory.SUB_CATEGORY_STRING_MAP.get(mTag).intValue());
        } catch (Exception e) {
            return TagTranslator.getInstance(mContext).getTranslatedString(mTag);
        }
    }

    @Override
    public int getCategoryId() {
        return CategoryContentType.DOCUMENTS.getValueType();
    }

    @Override
    public String getSelection() {
        if (isOthers) {
            // Others mode keeps media that carry the Documents tag but none of the scene names
            // whose parent is the Documents scene.
            return "_data IS NOT NULL AND media_id in (select media_id from tagview where tag_data = 'Documents' and media_id not in (select media_id from tagview where tag_data in (select scene_name from scene where parent_id in (select scene_id from scene where scene_name = 'Documents'))))";
        }
        // The single '?' is filled with mTag in query.
        return "media_id in (select media_id from tagview where tag_data = ?)  AND _data IS NOT NULL";
    }

    @Override
    public BaseProviderV2 clone() {
        // Only the tag and the two flags are carried over; the loaded list and callbacks stay with
        // the original.
        return new DocumentsProvider(mTag, mNoBackItem, mReturnOnlyVideo);
    }

    @Override
    public Cursor query() {
        // Unlike the base query, the argument choice depends on isOthers, and the URI and sort
        // order are written inline with the same values as getUri and getOrder.
        String selection = getSelection();
        if (mReturnOnlyVideo) {
            selection += RETURN_ONLY_VIDEO;
        }
        ContentResolver resolver = mContext.getContentResolver();
        // Outside Others mode, exactly one argument is passed, matching the one placeholder in the
        // clause; Others mode has no placeholder and passes null.
        return resolver.query(CMHProviderInterface.FILES_TABLE_URI, getFields(), selection, (isOthers ? null : new String[]{mTag}), String.format(ORDER, FilterField.DATE.getProviderField(), FilterOrder.DESC, FilterOrder.DESC));
    }

    @Override
    protected void loadMetadata(int index) {
    }
}
