/*
 * Loads one page of image filters from ImageFilterController and exposes them as the provider's
 * list. setup stores the filter type, source, sort order, offset and limit. requestAllMetadata
 * then fetches the matching filters on the executor, numbers them by position and signals
 * completion through sendMetadataLoaded.
 */
package com.samsung.vrgallery.mediaprovider.image.filter;

import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.imagefilter.ImageFilter;
import com.samsung.androidvrframework.imagefilter.ImageFilterController;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.File;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;

import java.util.List;

public class ImageFilterProvider extends BaseProviderV2 {
    private static final String TAG = "ImageFilterProvider";
    private  int filterType;
    private int limit;
    private int offset;
    private List<ImageFilter> filters;
    private String sourceKey;
    private String sourcePath;
    private int sortOrder;

    public ImageFilterProvider() {
        super(VRGalleryApplication.getContext());
    }

    public static ImageFilterProvider create() {
        return new ImageFilterProvider();
    }

    /**
     * Must run before requestAllMetadata, because the background task reads these fields rather
     * than taking parameters; the order argument is stored as sortOrder.
     */
    public void setup(int filterType, String sourcePath, String sourceKey, int order, int offset, int limit) {
        this.sourceKey = sourceKey;
        this.sortOrder = order;
        this.offset = offset;
        this.filterType = filterType;
        this.sourcePath = sourcePath;
        this.limit = limit;
    }

    @Override
    protected void loadMetadata(int startPage) {
    }

    @Override
    public File parse(Cursor cursor) {
        return null;
    }

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public Cursor query() {
        return null;
    }

    @Override
    public void requestAllMetadata(final String gameObject, final String callback, String additionalMetadataCallback, String sizeChangedCallback) {
        L.d(TAG, "requestAllMetadata");
        // Clearing first keeps a repeated request from appending to the earlier page.
        this.mListItems.clear();
        this.mGameObject = gameObject;
        this.mMetadataLoadedCallback = callback;
        this.mSizeChangedCallback = sizeChangedCallback;
        this.mAdditionalMetadataCallback = additionalMetadataCallback;
        this.mExecutor.execute(new Runnable() {
            public void run() {
                // The returned list is also kept in the filters field, replacing any list from an
                // earlier request.
                filters = ImageFilterController.getInstance(mContext).getImageFilterList(filterType, sourcePath, sourceKey, sortOrder, offset ,limit);
                mContentSize = filters.size();
                // Indices are positions within this page and start at 0 regardless of offset; with
                // offset 20 and limit 10, ten returned filters get indices 0 to 9.
                for (int i = 0; i < filters.size(); i++) {
                    filters.get(i).setIndex(i);
                }
                mListItems.addAll(filters);
                mContentList = new AndroidContentList(mListItems);
                sendMetadataLoaded();
            }
        });
    }

    /**
     * Copies only the six setup values, so the copy queries the same page but does not copy the
     * callback names or loaded items; those come from its own requestAllMetadata.
     */
    public BaseProviderV2 clone() {
        ImageFilterProvider provider = new ImageFilterProvider();
        provider.setup(this.filterType, this.sourcePath, this.sourceKey, this.sortOrder, this.offset, this.limit);
        return provider;
    }
}
