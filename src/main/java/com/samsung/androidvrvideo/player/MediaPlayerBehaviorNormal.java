/*
 * Supplies the MediaPlayerBehavior callbacks for the main, non-looping player. State names go to
 * the VideoController singleton with a "normal_" prefix, and a MediaPlayerGallery is set to full
 * volume and the music stream when it starts. Audio focus is requested and released through the
 * AudioManager captured by the constructor. The error listener maps the code and notifies the
 * controller, then resets the MediaPlayer and asks the shared BasePlayerManager to stop. The info
 * listener turns codec, render-start and subtitle events into controller notifications.
 */
package com.samsung.androidvrvideo.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.Surface;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrcommon.compat.AudioAttributesBuilderCompat;
import com.samsung.androidvrcommon.compat.MediaPlayerCompat;
import com.samsung.androidvrvideo.BasePlayerManager;
import com.samsung.androidvrvideo.VideoController;

public class MediaPlayerBehaviorNormal implements MediaPlayerBehavior {
    @Override
    public void onPlayerStateChanged(String stateChanged) {
        VideoController.getInstance().notifyOnPlayerStateChanged("normal_"+stateChanged);
    }
    @Override
    public void onPlayerStateChanged(String stateChanged, String extra) {
        // Unlike the other behaviors, extra stays a separate argument instead of being joined with
        // "|", so ("error", "42") arrives as "normal_error" plus "42".
        VideoController.getInstance().notifyOnPlayerStateChanged(
                "normal_"+stateChanged, extra);
    }
    @Override
    public void setSurface(IPlayer player, Surface surface) {
        // An IllegalStateException from the player is caught and printed so the caller continues;
        // any other exception still propagates.
        try{
            player.setSurface(surface);
        }catch(IllegalStateException e){
            e.printStackTrace();
        }
    }
    /**
     * Manager whose handler receives audio-focus callbacks on API 26 and later, and whose
     * setOnStop runs after each error.
     */
    private final BasePlayerManager playerManager;
    public MediaPlayerBehaviorNormal(Context context,
            BasePlayerManager playerManager) {
        // The context must be non-null; the AudioManager captured here serves every later focus
        // request and release.
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.playerManager = playerManager;
    }
    @Override
    public void setOnStart(IPlayer player) {
        // Any other IPlayer type is left as it is. For a gallery player, the volume goes to full,
        // then the timed-text multi-track parameter is set to 3 and the stream type to music, in
        // that order.
        if (player instanceof MediaPlayerGallery) {
            MediaPlayerGallery mediaPlayerGallery = (MediaPlayerGallery) player;
            mediaPlayerGallery.setVolume(1.0f, 1.0f);
            MediaPlayerCompat.setParameter(player,
                    MediaPlayerCompat.KEY_PARAMETER_TIMED_TEXT_TRACK_MULTI, 3);

            mediaPlayerGallery.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public void setAudioAttribute(MediaPlayer mPlayer) {
        // Acts only on API 24 (N) and later; older releases keep the player's existing attributes.
        // If addAudioTag returns null, the attributes are also left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            L.d("AudioAttribute set");
            AudioAttributes.Builder builder = AudioAttributesBuilderCompat.addAudioTag(
                    new AudioAttributes.Builder(),
                    "AUDIO_STREAM_VR");
            if (builder != null) {
                mPlayer.setAudioAttributes(builder.build());
                L
                        .d("session id " + mPlayer.getAudioSessionId() + " AUDIO_STREAM_VR set");
            }
        }
    }

    @Override
    public boolean isLoop() {
        // False: the main player does not loop, unlike the background-music behavior.
        return false;
    }
    /**
     * Unlike the background-music listener, the code is mapped first, so the controller hears of
     * the failure before the MediaPlayer is reset and the manager is told to stop.
     */
    private final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            L.e("onError= " + what + " / " + extra);
            int errorCode = mapErrorCode(what);
            if (mp != null) {
                mp.reset();
            }
            playerManager.setOnStop();
            // True only for server-died or expired-token codes, marking the error as handled; any
            // other result lets MediaPlayer go on to its completion listener. For example,
            // MEDIA_ERROR_UNSUPPORTED maps to itself and yields false.
            return isRecoverableError(errorCode);
        }

        private boolean isRecoverableError(int code) {
            return code == MediaPlayer.MEDIA_ERROR_SERVER_DIED
                    || code == MediaPlayerCompat.MEDIA_ERROR_ACCESS_TOKEN_EXPIRED;
        }

        // Sends the generic play-failure message for every code, then returns listed codes
        // unchanged and replaces any other code with MediaPlayerCompat.MEDIA_ERROR_UNKNOWN_ERROR,
        // which isRecoverableError rejects.
        private int mapErrorCode(int errorCode) {
            L.e("processError : " + errorCode);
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
     * Same branches as the background-music listener. The only effects beyond L are the error
     * notices for unsupported audio and for unsupported or missing video, the
     * "normal_render_start" state and the subtitle error notice.
     */
    private final MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            L.d("onInfo : " + what + " / " + extra);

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
                VideoController.getInstance().notifyOnPlayerStateChanged("normal_render_start");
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

            // Always false, so MediaPlayer treats the info as not consumed.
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
     * Assigned once in the constructor and read only by the two audio-focus methods.
     */
    private AudioManager mAudioManager;
    @SuppressWarnings("deprecation")
    @Override
    public void requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        // Below API 26 (O) the stream-based request is used, asking for a lasting gain on the
        // music stream; the result goes only to L and is never returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            int audioFocusResult = mAudioManager
                    .requestAudioFocus(listener, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN);
            if (audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                L.d("startMovie(): GRANTED audio focus");
            } else if (audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                L.d("startMovie(): FAILED to gain audio focus");
            }
        } else {
            // From API 26 on, the request carries the VR audio tag when addAudioTag succeeds and
            // otherwise falls back to plain media usage.
            AudioAttributes.Builder builder = AudioAttributesBuilderCompat.addAudioTag(
                    new AudioAttributes.Builder(),
                    "AUDIO_STREAM_VR");

            // Without the tag the request keeps the builder's default media attributes, since it
            // rejects null ones.
            final android.media.AudioAttributes attr;
            if (builder != null) {
                attr = builder.build();
            } else {
                attr = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build();
            }

            // Because a delayed grant is accepted, a DELAYED result means focus may still arrive
            // later as an AUDIOFOCUS_GAIN callback to the listener, delivered on the manager's
            // handler.
            AudioFocusRequest request = new AudioFocusRequest.Builder(
                    AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(attr)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(listener,
                            playerManager.getHandler())
                    .build();
            int audioFocusResult = mAudioManager.requestAudioFocus(request);
            Object monitor = new Object();
            synchronized (monitor) {
                // Each outcome goes only to L and nothing is stored or returned, so callers cannot
                // tell whether focus was granted, failed or delayed.
                switch (audioFocusResult) {
                    case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                        L
                                .d("startMovie(): FAILED to gain audio focus");
                        break;
                    case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                        L.d("startMovie(): GRANTED audio focus");
                        break;
                    case AudioManager.AUDIOFOCUS_REQUEST_DELAYED:
                        L.d(
                                "startMovie(): FAILED AUDIOFOCUS_REQUEST_DELAYED to gain audio focus");
                        break;
                }
            }
        }
    }

    @Override
    public void releaseAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        // The listener-based abandon is used on every API level, including after the
        // AudioFocusRequest path, so the same listener instance given to requestAudioFocus must be
        // passed here.
        mAudioManager.abandonAudioFocus(listener);
    }
}
