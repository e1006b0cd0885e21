/*
 * Plays a local file or app resource with the MediaPlayer-based MediaPlayerGallery, with no 3D
 * audio and no subtitles. The handle overload of startMovie records a location and then goes
 * through the overload that takes a subtitle path. startMovieLocal discards any previous player,
 * builds a new one, installs its listeners and prepares it asynchronously; onPrepared then seeks
 * to the saved position and signals "start". stopMovieLocal releases the player, and it
 * synchronizes on the manager, as the prepared callback does, so the two never interleave.
 */
package com.samsung.androidvrvideo;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.samsung.androidvrcommon.common.D;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrvideo.audio3d.Audio3DBehaviorNone;
import com.samsung.androidvrvideo.player.MediaPlayerBehaviorReticle;
import com.samsung.androidvrvideo.player.MediaPlayerGallery;
import com.samsung.androidvrvideo.seek.SeekBehaviorReticle;
import com.samsung.androidvrvideo.subtitle.SubtitleBehaviorNone;

import java.io.IOException;

public class ReticlePlayerManager extends BasePlayerManager {

    private final String tag = ReticlePlayerManager.class.getSimpleName();
    public ReticlePlayerManager(Activity activityReference) {
        super(activityReference);
    }

    @Override
    public void init() {
        L.d("Init");

        mAudio3DBehavior = new Audio3DBehaviorNone();
        mSubtitleBehavior = new SubtitleBehaviorNone();
        mMediaPlayerBehavior = new MediaPlayerBehaviorReticle(this);
        mSeekBehavior = new SeekBehaviorReticle(this);
    }

    @Override
    public void startMovie(int handle) {
    }

    @Override
    public void startMovie(String url, Surface surface, int handle) {
        // The location is saved with 0 and the handle before playback starts.
        mSeekBehavior.saveCurrentMovieLocation(activityReference, 0, handle, url);
        // The null literal selects the overload whose third parameter is a String, because null
        // cannot convert to int.
        startMovie(url, surface, null);
    }

    @Override
    public void startMovieLocal(final String url, Surface surface, boolean looping) {
        L.d(tag, "startMovieLocal+++");
        // The previous player is released and "release" is signalled before it is replaced, so
        // only one player is held at a time.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayerBehavior.onPlayerStateChanged("release");
        }
        mMediaPlayer = new MediaPlayerGallery();

        MediaPlayerGallery mediaPlayerGallery = (MediaPlayerGallery)mMediaPlayer;

        mMediaPlayerBehavior.setSurface(mediaPlayerGallery, surface);
        try {
            // URLs with "android.resource" go through the Context and Uri overload, because they
            // name app resources rather than plain paths.
            if(url.contains("android.resource" )) {
                mediaPlayerGallery.setDataSource(activityReference, Uri.parse(url));
            } else {
                mediaPlayerGallery.setDataSource(url);
            }
        } catch (IOException ex) {
            L.e(tag, "mediaPlayer.setDataSource threw IOException");
            fail(ex.toString());
            return;
        } catch (IllegalStateException ex) {
            fail(ex.toString());
            L.e(tag, "mediaPlayer.setDataSource threw illegalStateException");
            return;
        } catch (IllegalArgumentException ex) {
            fail(ex.toString());
            L.e("mediaPlayer.setDataSource threw IllegalArgumentException");
            return;
        }

        setOnStart();

        mediaPlayerGallery.setOnErrorListener(mMediaPlayerBehavior.getErrorListener());
        mediaPlayerGallery.setOnInfoListener(mMediaPlayerBehavior.getInfoListener());
        mediaPlayerGallery.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // This lock is the one stopMovieLocal takes, and the null check covers a stop that
                // ran between prepareAsync and this callback.
                synchronized (ReticlePlayerManager.this) {
                    L.d(tag, "onPrepared +++");
                    try {
                        if (mMediaPlayer != null) {
                            mIsPrepared = true;
                            mMediaPlayerBehavior.onPlayerStateChanged("prepared");
                            int savedCurrentPosition = mSeekBehavior.getSavedCurrentPosition(activityReference, url);
                            L.d(tag, "savedCurrentPosition : " + savedCurrentPosition);
                            // Playback is moved to the stored position for this URL before "start"
                            // is signalled.
                            mSeekBehavior.setPosition(mMediaPlayer, savedCurrentPosition, D.SEEK_NORMAL);
                            mMediaPlayerBehavior.onPlayerStateChanged("start");
                        }

                    } catch (Exception e) {
                        L.e(e);
                    }
                    L.d(tag, "onPrepared ---");
                }
            }
        });
        mediaPlayerGallery.setOnSeekCompleteListener(getOnSeekCompleteListner());

        try {
            // The call returns at once; the prepared state is set only in the onPrepared callback.
            mediaPlayerGallery.prepareAsync();
        } catch (IllegalStateException e) {
            fail(e.toString());
            L.e(tag, "mediaPlayer.prepare threw illegalStateException");
            return;
        }
        L.d(tag, "startMovieLocal---");
    }

    @Override
    public void stopMovieLocal() {
        L.d("stopMovie+++");

        synchronized (this) {
            if (mMediaPlayer != null) {
                try {
                    // An IllegalStateException from reset or release is only logged, so the field
                    // is still cleared and "release" is still signalled.
                    mMediaPlayer.reset();
                    mMediaPlayer.release();
                } catch (IllegalStateException illegalStateException) {
                    L.e("pauseMovie caught illegalStateException");
                }
                mMediaPlayer = null;
                setOnStop();

                mMediaPlayerBehavior.onPlayerStateChanged("release");
            }
        }
        L.d("stopMovie---");
    }
}
