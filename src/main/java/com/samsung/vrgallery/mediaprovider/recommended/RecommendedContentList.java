/*
 * Maps a category id to a new provider that lists the media inside one chosen sub-category. The
 * sub-category name, back-item flag and video-only flag are passed to the provider's constructor.
 * Ids 100 and 101 ignore the sub-category name, and unknown ids yield null.
 */
package com.samsung.vrgallery.mediaprovider.recommended;

import com.samsung.vrgallery.mediaprovider.recommended.content.BaseContentProvider;
import com.samsung.vrgallery.mediaprovider.recommended.content.CameraProvider;
import com.samsung.vrgallery.mediaprovider.recommended.content.DocumentsProvider;
import com.samsung.vrgallery.mediaprovider.recommended.content.LocationProvider;
import com.samsung.vrgallery.mediaprovider.recommended.content.MyTagsProvider;
import com.samsung.vrgallery.mediaprovider.recommended.content.PeopleProvider;
import com.samsung.vrgallery.mediaprovider.recommended.content.RelatedOnThisDayProvider;
import com.samsung.vrgallery.mediaprovider.recommended.content.ThingsProvider;
import com.samsung.vrgallery.mediaprovider.recommended.content.VideoProvider;

public class RecommendedContentList {

    // Category ids are the bucket ids set by RecommendedSideListProvider
    public static BaseContentProvider create(int categoryType, String subCategoryName, int childCount, boolean showBackItem, boolean isVideoOnlyView) {
        switch (categoryType) {
            case 2:
                // Only the People provider also receives childCount; the other sub-category
                // providers take the same three arguments.
                return new PeopleProvider(subCategoryName, showBackItem, isVideoOnlyView, childCount);
            case 5:
                return new ThingsProvider(subCategoryName, showBackItem, isVideoOnlyView);
            case 0:
                return new MyTagsProvider(subCategoryName, showBackItem, isVideoOnlyView);
            case 1:
                return new LocationProvider(subCategoryName, showBackItem, isVideoOnlyView);
            case 3:
                return new DocumentsProvider(subCategoryName, showBackItem, isVideoOnlyView);
            case 4:
                return new CameraProvider(subCategoryName, showBackItem, isVideoOnlyView);
            case 100:
                // This constructor takes the negation of showBackItem, not the flag itself, and no
                // sub-category name.
                return new RelatedOnThisDayProvider(!showBackItem, isVideoOnlyView);
            case 101:
                // VideoProvider is built with no arguments, so the back-item and video-only flags
                // have no effect for id 101.
                return new VideoProvider();
        }

        // Any id outside the eight cases gives null, so callers must check the result before using
        // it.
        return null;
    }
}
