/*
 * Supplies the MediaPlayerBehavior callbacks for a looping background-music player. State names go
 * to the VideoController singleton with a "bgm_" prefix. The listeners returned by
 * getErrorListener and getInfoListener turn MediaPlayer error and info codes into controller
 * notifications. On an error the MediaPlayer is reset and the shared BasePlayerManager is told to
 * stop. Surface, audio focus and audio attributes are left untouched, and isLoop reports true.
 */
package com.samsung.androidvrvideo.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrcommon.compat.MediaPlayerCompat;
import com.samsung.androidvrvideo.BasePlayerManager;
import com.samsung.androidvrvideo.VideoController;

public class MediaPlayerBehaviorBGM implements MediaPlayerBehavior {

    /**
     * Shared manager whose setOnStop is called by the error listener after every error.
     */
    private final BasePlayerManager playerManager;
    @Override
    public void onPlayerStateChanged(String stateChanged) {
        // The other behaviors use their own prefixes for the same state, so a state of "prepared"
        // reaches controller listeners from this player as "bgm_prepared".
        VideoController.getInstance().notifyOnPlayerStateChanged("bgm_"+stateChanged);
    }
    @Override
    public void onPlayerStateChanged(String stateChanged, String extra) {
        // Extra is joined into one string with a "|" separator instead of being passed as a second
        // argument, so ("error", "42") becomes "bgm_error|42".
        VideoController.getInstance().notifyOnPlayerStateChanged(
                "bgm_"+stateChanged+"|"+extra);
    }
    /**
     * Ignores the surface, so calling this has no effect on the player.
     */
    @Override
    public void setSurface(IPlayer player, Surface surface) {
        // nothing to do
    }
    public MediaPlayerBehaviorBGM(
            BasePlayerManager playerManager) {
        this.playerManager = playerManager;
    }
    /**
     * The cast is unchecked, so the player must be a MediaPlayerGallery or a ClassCastException is
     * thrown; volume is then set to full on both channels.
     */
    @Override
    public void setOnStart(IPlayer player) {
        MediaPlayerGallery mediaPlayerGallery = (MediaPlayerGallery) player;
        mediaPlayerGallery.setVolume(1.0f, 1.0f);
    }
    /**
     * On error the MediaPlayer is reset (skipped when null) and the manager is asked to stop. Only
     * then is the code mapped, which also sends the generic play-failure message to the
     * controller, and the listener returns whether the error counts as recoverable.
     */
    private final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            L.d("OnError= " + what + " / " + extra);
            if (mp != null) {
                mp.reset();
            }
            playerManager.setOnStop();
            // Returning true marks the error as handled, while false lets MediaPlayer go on to its
            // completion listener. For what = MEDIA_ERROR_SERVER_DIED the mapped code is unchanged
            // and the result is true; for MEDIA_ERROR_MALFORMED it is false.
            return isRecoverableError(mapErrorCode(what));
        }
        // Only these two codes are recoverable; every other mapped code, including the unknown
        // fallback, yields false.
        private boolean isRecoverableError(int code) {
            return code == MediaPlayer.MEDIA_ERROR_SERVER_DIED
                    || code == MediaPlayerCompat.MEDIA_ERROR_ACCESS_TOKEN_EXPIRED;
        }
        // The failure notice is sent for every code before any branch is tested, so even
        // recoverable errors reach the controller. Each listed code is returned unchanged, and any
        // other value collapses to MediaPlayerCompat.MEDIA_ERROR_UNKNOWN_ERROR.
        private int mapErrorCode(int errorCode) {
            L.d("ErrorCode : " + errorCode);
            VideoController.getInstance().notifyOnMediaPlayerError("error_msg_fail_to_play_body");
            if (errorCode == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                L.d("");
            } else if (errorCode == MediaPlayerCompat.MEDIA_ERROR_ACCESS_TOKEN_EXPIRED) {
                L.d("");
            } else if (errorCode == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                L.d("");
            } else if (errorCode == MediaPlayerCompat.MEDIA_ERROR_CONNECTION_LOST) {
                L.d("");
            } else if (errorCode == -2147467257) {
                L.d("");
            } else if (errorCode == -2147467258) {
                L.d("");
            } else if (errorCode == -99) {
                L.d("");
            } else if (errorCode == -98) {
                L.d("");
            } else if (errorCode == MediaPlayer.MEDIA_ERROR_MALFORMED) {
                L.d("");
            } else if (errorCode == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
                L.d("");
            } else if (errorCode == MediaPlayerCompat.MEDIA_ERROR_TRANSCODING_UNSPECIFIED_ERROR) {
                L.d("");
            } else if (errorCode == MediaPlayerCompat.MEDIA_ERROR_TRANSCODING_LACK_OF_RESOURCE) {
                L.d("");
            } else if (errorCode == MediaPlayerCompat.MEDIA_ERROR_TRANSCODING_DRM_CONTENTS_IS_ALREADY_PLAYING) {
                L.d("");
            } else if (errorCode == MediaPlayerCompat.MEDIA_ERROR_TRANSCODING_CODEC_ALLOCATION_ERROR) {
                L.d("");
            } else if (errorCode == MediaPlayerCompat.MEDIA_ERROR_RESOURCE_OVERSPEC) {
                L.d("");
            } else {
                L.d("");
                // unknown error code
                return MediaPlayerCompat.MEDIA_ERROR_UNKNOWN_ERROR;
            }

            return errorCode;
        }
    };
    /**
     * Only four branches act beyond the L calls: unsupported audio, unsupported or missing video,
     * video rendering start and unsupported subtitles. Every other code, listed or not, changes
     * nothing.
     */
    private final MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            L.d("Info : " + what + " / " + extra);

            if (what == MediaPlayerCompat.MEDIA_INFO_UNSUPPORTED_TICKPLAY) {
                // ignored
            } else if (what == MediaPlayerCompat.MEDIA_INFO_UNSUPPORTED_AUDIO) {
                L
                        .e("MEDIA_INFO_UNSUPPORTED_AUDIO");
                VideoController.getInstance().notifyOnMediaPlayerError("error_msg_unsupported_audio_codec");
            } else if (what == MediaPlayerCompat.MEDIA_INFO_NO_AUDIO) {
                L
                        .e("MEDIA_INFO_NO_AUDIO");
            } else if (what == MediaPlayerCompat.MEDIA_INFO_UNSUPPORTED_VIDEO
                    || what == MediaPlayerCompat.MEDIA_INFO_NO_VIDEO) {
                L
                        .e("MEDIA_INFO_UNSUPPORTED_VIDEO || MEDIA_INFO_NO_VIDEO");
                VideoController.getInstance().notifyOnMediaPlayerError("error_msg_unsupported_video_codec");
            } else if (what == MediaPlayerCompat.MEDIA_INFO_AUDIO_ONLY_HLS) {
                L
                        .e("MEDIA_INFO_AUDIO_ONLY_HLS");
            } else if (what == MediaPlayerCompat.MEDIA_INFO_AUDIO_VIDEO_HLS) {
                L
                        .e("MEDIA_INFO_AUDIO_VIDEO_HLS");
            } else if (what == MediaPlayerCompat.MEDIA_INFO_BUFFERING_TOAST) {
                L.e("MEDIA_INFO_BUFFERING_TOAST");
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                L.e("MEDIA_INFO_BUFFERING_START");
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                L.e("MEDIA_INFO_BUFFERING_END");
            } else if (what == MediaPlayerCompat.MEDIA_INFO_CODEC_TYPE_HEVC) {
                L.e("MEDIA_INFO_CODEC_TYPE_HEVC");
            } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                L.d("MEDIA_INFO_VIDEO_RENDERING_START");
                // Sent directly with the prefix written out, so it arrives as "bgm_render_start",
                // just as onPlayerStateChanged("render_start") would send it.
                VideoController.getInstance().notifyOnPlayerStateChanged("bgm_render_start");
            } else if (what == MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT) {
                L.e("MEDIA_INFO_SUBTITLE_TIMED_OUT");
            } else if (what == MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE) {
                L.e("MEDIA_INFO_UNSUPPORTED_SUBTITLE");
                VideoController.getInstance().notifyOnSubtitleError("error_msg_subtitle_not_supported");
            } else if (what == MediaPlayer.MEDIA_INFO_METADATA_UPDATE) {
                L.e("MEDIA_INFO_METADATA_UPDATE");
            } else if (what == MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING) {
                L.e("MEDIA_INFO_BAD_INTERLEAVING");
            } else if (what == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
                L.e("MEDIA_INFO_NOT_SEEKABLE");
            } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING) {
                L.e("MEDIA_INFO_VIDEO_TRACK_LAGGING");
            } else if (what == MediaPlayer.MEDIA_INFO_UNKNOWN) {
                L.e("MEDIA_INFO_UNKNOWN");
            }

            // Always false, so MediaPlayer treats the info as not consumed; the notifications
            // above are the only handling.
            return false;
        }
    };

    @Override
    public MediaPlayer.OnErrorListener getErrorListener() {
        return errorListener;
    }

    @Override
    public MediaPlayer.OnInfoListener getInfoListener() {
        return infoListener;
    }

    /**
     * These three hooks are empty, so this behavior never requests or abandons audio focus and
     * never changes the MediaPlayer's audio attributes.
     */
    @Override
    public void requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {

    }

    @Override
    public void releaseAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {

    }

    @Override
    public void setAudioAttribute(MediaPlayer mMediaPlayer) {

    }

    /**
     * Reports looping as wanted; the normal and reticle behaviors return false.
     */
    @Override
    public boolean isLoop() {
        return true;
    }
}
