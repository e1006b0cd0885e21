/*
 * A player manager for the media type that only sets up behaviors: init picks the 3D audio
 * behavior from the device model and installs the supporting subtitle, normal player and normal
 * seek behaviors. Both startMovie overloads it overrides do nothing.
 */
package com.samsung.androidvrvideo;

import android.app.Activity;
import android.os.Build;
import android.view.Surface;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrvideo.audio3d.Audio3DBehaviorNone;
import com.samsung.androidvrvideo.audio3d.Audio3DBehaviorSupport;
import com.samsung.androidvrvideo.player.MediaPlayerBehaviorNormal;
import com.samsung.androidvrvideo.seek.SeekBehaviorNormal;
import com.samsung.androidvrvideo.subtitle.SubtitleBehaviorSupport;

public class MediaPlayerManager extends BasePlayerManager {

    /**
     * Kept for init, which passes it to the 3D audio, subtitle and player behaviors.
     */
    private Activity activity;

    public MediaPlayerManager(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void init() {
        L.d("Init");
        // Any model whose name contains "SM-G92" gets the no-op 3D audio behavior, and every other
        // model gets the supported one; a model string "SM-G920F" therefore disables it.
        if (!Build.MODEL.contains("SM-G92")) {
            mAudio3DBehavior = new Audio3DBehaviorSupport(activity);
            L.d("Audio 3D enabled for device: " + Build.MODEL);
        } else {
            mAudio3DBehavior = new Audio3DBehaviorNone();
            L.d("Audio 3D disabled for device: " + Build.MODEL);
        }

        mSubtitleBehavior = new SubtitleBehaviorSupport(activity, this);
        mMediaPlayerBehavior = new MediaPlayerBehaviorNormal(activity, this);
        mSeekBehavior = new SeekBehaviorNormal(this);

    }

    @Override
    public void startMovie(int handle) {

    }

    @Override
    public void startMovie(String url, Surface surface, int handle) {

    }


}
