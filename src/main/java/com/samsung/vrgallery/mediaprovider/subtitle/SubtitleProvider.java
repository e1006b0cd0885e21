/*
 * Lists the subtitle choices for the current video: an "off" entry first, then an optional
 * closed-caption entry, then subtitle file paths from SubtitleManager. The file paths are ranked
 * by how many words of the video name they contain. requestAllMetadata rebuilds the list on
 * mExecutor and calls sendMetadataLoaded. findIndex looks a path up in that list and reports its
 * position to Unity on the main thread. setVideoName must be called before a request that finds
 * subtitles, because the ranking words come from videoName.
 */
package com.samsung.vrgallery.mediaprovider.subtitle;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.app.vr.gallery.R;
import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrcommon.handler.MainHandler;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.File;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.androidvrvideo.VideoController;
import com.samsung.androidvrvideo.subtitle.SubtitleManager;
import com.samsung.vrgallery.modelobject.Subtitle;
import com.unity3d.player.UnityPlayer;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SubtitleProvider extends BaseProviderV2 {

    /**
     * Static, so all instances share it; each constructor overwrites it with the application
     * context.
     */
    private static Context appContext;
    /**
     * Lower-cased words of videoName, rebuilt on each request and read by the comparator while
     * sorting.
     */
    private Set<String> searchWords;
    private SubtitleManager subtitleManager;
    /**
     * Must be non-null before requestAllMetadata when subtitles exist, because split is called on
     * it.
     */
    private String videoName;

    public SubtitleProvider() {
        super(VRGalleryApplication.getContext());
        appContext = VRGalleryApplication.getContext();
        subtitleManager = new SubtitleManager(appContext);
    }

    public static SubtitleProvider create() {
        return new SubtitleProvider();
    }

    @Override
    public File parse(Cursor cursor) {
        return null;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    @Override
    public void requestAllMetadata(String gameObject, String metadataLoadedCallback, String additionalMetadataCallback,
                                   String sizeChangedCallback) {
        // Cleared once on the caller's thread and again inside the task right before the list is
        // refilled.
        mListItems.clear();
        mGameObject = gameObject;
        mMetadataLoadedCallback = metadataLoadedCallback;
        mSizeChangedCallback = sizeChangedCallback;
        mAdditionalMetadataCallback = additionalMetadataCallback;

        mExecutor.execute(new Runnable() {
            public void run() {
                mListItems.clear();
                subtitleManager.initSubtitleList(VideoController.getInstance().getCurrentMoviePlayerManager());
                List<String> subtitleList = subtitleManager.getSubtitleList();
                //Add Default off
                Subtitle defaultSubtitle = new Subtitle();
                // An empty data path marks the "off" entry, which always has index 0.
                defaultSubtitle.setDataPath("");
                defaultSubtitle.setDisplayName(appContext.getString(R.string.video_subtitle_off));
                defaultSubtitle.setIndex(mListItems.size());
                mListItems.add(defaultSubtitle);
                boolean isCaptionAvailable = false;
                if (null != subtitleList && subtitleList.size() > 0) {
                    // When the first entry equals the closed-caption label, it is taken out before
                    // sorting and placed right after "off", at index 1.
                    String closedCaptionData = subtitleList.get(0);
                    if (appContext.getString(R.string.video_subtitle_closed_caption).equals(closedCaptionData)) {
                        subtitleList.remove(0);
                        isCaptionAvailable = true;
                    }
                    searchWords = new HashSet<>();
                    // Splits on single whitespace; repeated spaces add an empty word, which every
                    // path contains, so it raises all counts equally and leaves the order
                    // unchanged.
                    for (String word : videoName.split("\\s")) {
                        searchWords.add(word.toLowerCase());
                    }
                    // Sorts by match count descending, with ties ordered by String.compareTo.
                    Collections.sort(subtitleList, createComparator());
                    if (isCaptionAvailable) {
                        Subtitle closedCaptionSubtitle = new Subtitle();
                        closedCaptionSubtitle.setDataPath(closedCaptionData);
                        closedCaptionSubtitle.setDisplayName(closedCaptionData);
                        closedCaptionSubtitle.setIndex(mListItems.size());
                        mListItems.add(closedCaptionSubtitle);
                    }
                    for (int i = 0; i < subtitleList.size(); i++) {
                        Subtitle subtitle = new Subtitle();
                        subtitle.setDataPath(subtitleList.get(i));
                        // The display name is the last path segment, e.g.
                        // "/sdcard/Movies/trip.srt" shows as "trip.srt".
                        String[] strings = subtitle.getDataPath().split("/");
                        subtitle.setDisplayName(strings[strings.length - 1]);
                        // Uses the current list size so that each index equals the item's
                        // position.
                        subtitle.setIndex(mListItems.size());
                        mListItems.add(subtitle);
                    }
                }

                // The size is at least 1 because the "off" entry is always added.
                mContentSize = mListItems.size();
                mContentList = new AndroidContentList(mListItems);
                sendMetadataLoaded();
            }
        });
    }

    @Override
    protected void loadMetadata(int index) {

    }

    @Override
    public Cursor query() {
        return null;
    }

    @Override
    public void findIndex(final String callback, final String id) {
        mExecutor.execute(new Runnable() {
            public void run() {
                int fileIndex = -1;
                int size = mListItems.size();

                for (int i = 0; i < size; ++i) {
                    File file = (File) mListItems.get(i);
                    if (file.getDataPath().contains(id)) {
                        fileIndex = i;
                        break;
                    }
                }
                final String result = String.valueOf(fileIndex);
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        UnityPlayer.UnitySendMessage(mGameObject, callback, result);
                    }
                });
            }
        });
    }

    /**
     * Orders paths by descending search-word matches. For the video "Trip Paris", "trip_paris.srt"
     * scores 2 and "paris.srt" scores 1, so compare returns -(2-1) = -1 and "trip_paris.srt" sorts
     * first. Paths with equal scores fall back to lexicographic order.
     */
    private Comparator<String> createComparator() {
        Comparator<String> comparator = new Comparator<String>() {
            @Override
            public int compare(final String lhs, final String rhs) {
                int i = countMatches(lhs) - countMatches(rhs);
                if ((0 == countMatches(lhs) && 0 == countMatches(rhs)) || 0 == i) {
                    return lhs.compareTo(rhs);
                } else {
                    int count = -(countMatches(lhs) - countMatches(rhs));
                    return count;
                }
            }

            // Counts the distinct search words found anywhere in the lower-cased string, so
            // matching ignores case and word boundaries.
            private int countMatches(String string) {
                int count = 0;
                for (String searchWord : searchWords) {
                    if (string.toLowerCase().contains(searchWord)) {
                        count++;
                    }
                }
                return count;
            }
        };
        return comparator;
    }

    @Override
    public Uri getUri() {
        return null;
    }
}
