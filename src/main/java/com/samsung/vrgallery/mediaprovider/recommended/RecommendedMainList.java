/*
 * Maps a category id to the provider for the first level of that category. Ids 0 to 5 give
 * sub-category list providers that take no arguments. Ids 100 and 101 have no sub-category level,
 * so they return the same content providers that RecommendedContentList builds.
 */
package com.samsung.vrgallery.mediaprovider.recommended;

import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.vrgallery.mediaprovider.recommended.content.RelatedOnThisDayProvider;
import com.samsung.vrgallery.mediaprovider.recommended.content.VideoProvider;
import com.samsung.vrgallery.mediaprovider.recommended.sub.CameraModeSubCategoryProvider;
import com.samsung.vrgallery.mediaprovider.recommended.sub.DocumentsSubCategoryProvider;
import com.samsung.vrgallery.mediaprovider.recommended.sub.LocationSubCategoryProvider;
import com.samsung.vrgallery.mediaprovider.recommended.sub.MyTagsSubCategoryProvider;
import com.samsung.vrgallery.mediaprovider.recommended.sub.PeopleSubCategoryProvider;
import com.samsung.vrgallery.mediaprovider.recommended.sub.ThingsSubCategoryProvider;

public class RecommendedMainList {

    // Category ids are the bucket ids set by RecommendedSideListProvider
    public static BaseProviderV2 create(int categoryType, boolean showBackItem, boolean isVideoOnlyView) {
        switch (categoryType) {
            case 2:
                // The sub-category providers take no arguments, so showBackItem and
                // isVideoOnlyView are not applied to them.
                return new PeopleSubCategoryProvider();
            case 5:
                return new ThingsSubCategoryProvider();
            case 0:
                return new MyTagsSubCategoryProvider();
            case 1:
                return new LocationSubCategoryProvider();
            case 3:
                return new DocumentsSubCategoryProvider();
            case 4:
                return new CameraModeSubCategoryProvider();
            case 100:
                // Only this case uses the two flags, and it passes the negation of showBackItem.
                return new RelatedOnThisDayProvider(!showBackItem, isVideoOnlyView);
            case 101:
                return new VideoProvider();
        }

        // Unknown ids return null, just as in RecommendedContentList.
        return null;
    }

}
