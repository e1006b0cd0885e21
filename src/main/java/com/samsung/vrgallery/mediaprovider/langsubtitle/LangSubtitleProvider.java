/*
 * Lists the subtitle languages available for one video. setPaths records the video and subtitle
 * file paths. requestAllMetadata then asks VideoController for the language names on the executor,
 * turns each into a LangSubtitle entry and signals completion through sendMetadataLoaded.
 */
package com.samsung.vrgallery.mediaprovider.langsubtitle;

import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.File;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.androidvrvideo.VideoController;
import com.samsung.vrgallery.modelobject.LangSubtitle;

public class LangSubtitleProvider extends BaseProviderV2 {
    private String subtitlePath;
    private String videoPath;

    public LangSubtitleProvider() {
        super(VRGalleryApplication.getContext());
    }

    /**
     * Must be called before requestAllMetadata, since the background task reads both paths from
     * these fields.
     */
    public void setPaths(String videoPath, String subtitlePath) {
        this.videoPath = videoPath;
        this.subtitlePath = subtitlePath;
    }

    public static LangSubtitleProvider create() {
        return new LangSubtitleProvider();
    }

    public void requestAllMetadata(final String gameObject, final String callback, String additionalMetadataCallback, String sizeChangedCallback) {
        this.mListItems.clear();
        this.mGameObject = gameObject;
        this.mMetadataLoadedCallback = callback;
        this.mSizeChangedCallback = sizeChangedCallback;
        this.mAdditionalMetadataCallback = additionalMetadataCallback;
        this.mExecutor.execute(new Runnable() {
            public void run() {
                String[] titleList = VideoController.getInstance().getLanguageList(LangSubtitleProvider.this.videoPath, LangSubtitleProvider.this.subtitlePath);
                // A null or empty language list yields no entries, but the size, content list and
                // completion callback are still set below, with a size of 0.
                if (!(titleList == null || titleList.length == 0)) {
                    for (int i = 0; i < titleList.length; i++) {
                        LangSubtitle model = new LangSubtitle();
                        // The language string serves as both data path and display name, and the
                        // index records its position in the array returned by VideoController.
                        model.setDataPath(titleList[i]);
                        model.setDisplayName(titleList[i]);
                        model.setIndex(i);
                        LangSubtitleProvider.this.mListItems.add(model);
                    }
                }
                LangSubtitleProvider.this.mContentSize = LangSubtitleProvider.this.mListItems.size();
                LangSubtitleProvider.this.mContentList = new AndroidContentList(LangSubtitleProvider.this.mListItems);
                LangSubtitleProvider.this.sendMetadataLoaded();
            }
        });
    }

    /**
     * Empty, because the whole list is built in one pass in requestAllMetadata.
     */
    protected void loadMetadata(int startPage) {
    }

    public File parse(Cursor cursor) {
        return null;
    }

    public Uri getUri() {
        return null;
    }

    public Cursor query() {
        return null;
    }
}
