/*
 * Works like the reticle manager with the same seek behavior, no 3D audio and no subtitles, but
 * with the thumbnail player behavior; its handle overload of startMovie saves a location and then
 * goes through the overload that takes a subtitle path.
 */
package com.samsung.androidvrvideo;

import android.app.Activity;
import android.view.Surface;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrvideo.audio3d.Audio3DBehaviorNone;
import com.samsung.androidvrvideo.player.MediaPlayerBehaviorThumbnail;
import com.samsung.androidvrvideo.seek.SeekBehaviorReticle;
import com.samsung.androidvrvideo.subtitle.SubtitleBehaviorNone;

public class ThumbnailPlayerManager extends BasePlayerManager {

    public ThumbnailPlayerManager(Activity activityReference) {
        super(activityReference);
    }

    @Override
    public void init() {
        L.d("Init");

        mAudio3DBehavior = new Audio3DBehaviorNone();
        mSubtitleBehavior = new SubtitleBehaviorNone();
        mMediaPlayerBehavior = new MediaPlayerBehaviorThumbnail(this);
        mSeekBehavior = new SeekBehaviorReticle(this);
    }

    @Override
    public void startMovie(int handle) {
    }

    @Override
    public void startMovie(String url, Surface surface, int handle) {
        // Unlike the reticle manager, this passes a null URL when saving the location; the null
        // third argument below selects the String overload.
        mSeekBehavior.saveCurrentMovieLocation(activityReference, 0, handle, null);
        startMovie(url, surface, null);
    }
}
