/*
 * Lists the contents of one camera-mode sub-category. getSelection turns the exact tag name into a
 * WHERE clause over sef_file_type, media_type and path or file-name patterns. None of these
 * clauses contain '?', so mTag is never bound as an argument. The title comes from the category
 * string map and falls back to TagTranslator.
 */
package com.samsung.vrgallery.mediaprovider.recommended.content;

import com.samsung.android.app.vr.gallery.R;
import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrframework.mediaprovider.model.types.CategoryContentType;
import com.samsung.androidvrframework.utils.translation.TagTranslator;
import com.samsung.vrgallery.utils.CMHCategory;

public class CameraProvider extends BaseContentProvider {

    /**
     * This is the same 360-video condition as the "360° video" selection below, but without the
     * _data IS NOT NULL check.
     */
    public static final String VIDEO_360 = "(is_360_video = 1 OR "
            + "LOWER(_data) LIKE '%/360videos/%' OR "
            + "LOWER(_display_name) LIKE '%_360_sbs.%' OR "
            + "LOWER(_display_name) LIKE '%_360_lr.%' OR "
            + "(LOWER(_display_name) LIKE '%360.%' AND media_type = 3"
            + ")) AND mime_type IS NOT NULL ";


    /**
     * mTag must be non-null, because getSelection calls equals on it.
     */
    public CameraProvider(String subCategory, boolean noBackItem, boolean isVideoOnly){
        super(VRGalleryApplication.getContext());
        mTag = subCategory;
        mNoBackItem = noBackItem;
        mReturnOnlyVideo = isVideoOnly;
    }

    @Override
    public String getDisplayName() {
        return mContext.getString(R.string.help_camera_mode);
    }

    @Override
    public void setTag(String tag) {
        super.setTag(tag);
    }

    @Override
    public void setNoBackItem(boolean noBackItem) {
        super.setNoBackItem(noBackItem);
    }

    @Override
    public int getCategoryId() {
        return CategoryContentType.CAMERAMODE.getValueType();
    }


    @Override
    public String getSubCategoryTitle() {
        try {
            // A tag with no map entry makes get return null, and intValue then throws; the catch
            // falls back to the translated tag. A missing string resource falls back the same way.
            return mContext.getString(CMHCategory.SUB_CATEGORY_STRING_MAP.get(mTag).intValue());
        } catch (Exception e) {
            return TagTranslator.getInstance(mContext).getTranslatedString(mTag);
        }
    }

    @Override
    public String getSelection() {
        String selection = null;
        // Tags are matched exactly and case-sensitively against these names.
        if (mTag.equals("Video")) {
            selection = " media_type = 3 AND mime_type IS NOT NULL  AND _data IS NOT NULL";
        } else if (mTag.equals("Panorama")) {
            selection = "sef_file_type  = 2272  AND _data IS NOT NULL";
        } else if (mTag.equals("Surround shot")) {
            selection = " sef_file_type = 2384  AND _data IS NOT NULL";
        } else if (mTag.equals("360\u00b0 image")) {
            selection = "((sef_file_type = 2640 OR LOWER(_data) LIKE '%/360photos/%' OR (LOWER(_display_name) LIKE '%_360.%' AND media_type = 1)) AND mime_type IS NOT NULL)  AND _data IS NOT NULL";
        } else if (mTag.equals("360\u00b0 video")) {
            selection = "(is_360_video = 1 OR LOWER(_data) LIKE '%/360videos/%' OR LOWER(_display_name) LIKE '%_360_sbs.%' OR LOWER(_display_name) LIKE '%_360_lr.%' OR (LOWER(_display_name) LIKE '%360.%' AND media_type = 3)) AND mime_type IS NOT NULL  AND _data IS NOT NULL";
        } else {
            // Any unmatched tag, including an empty one, selects images (media_type 1) whose
            // sef_file_type is neither of the two excluded values.
            selection = "(sef_file_type != 2256 AND sef_file_type != 2128 AND media_type = 1 AND mime_type IS NOT NULL)  AND _data IS NOT NULL";
        }
        return selection;
    }

    @Override
    protected void loadMetadata(int index) {
    }
}
