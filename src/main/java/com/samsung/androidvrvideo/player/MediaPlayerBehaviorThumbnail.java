/*
 * Configures a MediaPlayer for thumbnail playback: output is muted on the music stream, playback
 * loops, audio focus is never requested, and every state notification sent to VideoController is
 * prefixed with "thumbnail_". The error and info listeners are created once per instance and
 * handed out through the getters. The error listener classifies the error code, stops the manager,
 * resets the player and reports whether the error was fatal. The info listener forwards only the
 * start of video rendering.
 */
package com.samsung.androidvrvideo.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrcommon.compat.MediaPlayerCompat;
import com.samsung.androidvrvideo.BasePlayerManager;
import com.samsung.androidvrvideo.VideoController;

public class MediaPlayerBehaviorThumbnail implements MediaPlayerBehavior{

    private final BasePlayerManager playerManager;
    /**
     * Its return value tells MediaPlayer whether the error was handled: true only for server-died
     * or access-token-expired. A false return makes MediaPlayer also call its completion listener.
     */
    private final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            L.e("onError : " + what + " / " + extra);
            int errorcode = processError(what);
            // The manager is stopped for every error code, before the player is reset.
            playerManager.setOnStop();

            // unknown primary code: fall back to the extra code
            if(errorcode == MediaPlayerCompat.MEDIA_ERROR_UNKNOWN_ERROR) {
                // This covers any `what` that processError does not recognize. For example, an
                // unrecognized `what` followed by an `extra` of MEDIA_ERROR_MALFORMED yields
                // MALFORMED, which is not fatal, so onError returns false.
                errorcode = processError(extra);
            }

            if (mediaPlayer != null) {
                // After reset the player is back in the idle state and must be configured and
                // prepared again before it can play.
                mediaPlayer.reset();
            }
            return isFatalError(errorcode);
        }

        private boolean isFatalError(int errorCode) {
            if (errorCode == MediaPlayer.MEDIA_ERROR_SERVER_DIED ||
                    errorCode == MediaPlayerCompat.MEDIA_ERROR_ACCESS_TOKEN_EXPIRED) {
                return true;
            }
            return false;
        }

        // Known codes are logged by label and returned unchanged. Any other value is replaced by
        // MediaPlayerCompat.MEDIA_ERROR_UNKNOWN_ERROR, which is what lets onError detect the
        // fallback case.
        private int processError(int errorCode) {
            L.e("processError : " + errorCode);
            if (errorCode == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                L.e("MEDIA_ERROR_SERVER_DIED");
            } else if (errorCode == MediaPlayerCompat.MEDIA_ERROR_ACCESS_TOKEN_EXPIRED) {
                L.e("MEDIA_ERROR_ACCESS_TOKEN_EXPIRED");
            } else if (errorCode == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                L.e("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
            } else if (errorCode == MediaPlayerCompat.MEDIA_ERROR_CONNECTION_LOST) {
                L.e("MEDIA_ERROR_CONNECTION_LOST");
            } else if (errorCode == -2147467257) {
                L.e("MEDIA_ERROR_DRM_OPL_BLOCKED");
            } else if (errorCode == -2147467258) {
                L.e("MEDIA_ERROR_DRM_TAMPER_DETECTED");
            } else if (errorCode == -99) {
                L.e("MEDIA_ERROR_EXPIRED_RENTALCOUNT");
            } else if (errorCode == -98) {
                L.e("MEDIA_ERROR_DIVX_NOTAUTHORIZED");
            } else if (errorCode == MediaPlayer.MEDIA_ERROR_MALFORMED) {
                L.e("MEDIA_ERROR_MALFORMED");
            } else if (errorCode == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
                L.e("MEDIA_ERROR_UNSUPPORTED");
            } else if (errorCode == MediaPlayerCompat.MEDIA_ERROR_TRANSCODING_UNSPECIFIED_ERROR) {
                L.e("MEDIA_ERROR_TRANSCODING_UNSPECIFIED_ERROR");
            } else if (errorCode == MediaPlayerCompat.MEDIA_ERROR_TRANSCODING_LACK_OF_RESOURCE) {
                L.e("MEDIA_ERROR_TRANSCODING_LACK_OF_RESOURCE");
            } else if (errorCode == MediaPlayerCompat.MEDIA_ERROR_TRANSCODING_DRM_CONTENTS_IS_ALREADY_PLAYING) {
                L.e("MEDIA_ERROR_TRANSCODING_DRM_CONTENTS_IS_ALREADY_PLAYING");
            } else if (errorCode == MediaPlayerCompat.MEDIA_ERROR_TRANSCODING_CODEC_ALLOCATION_ERROR) {
                L.e("MEDIA_ERROR_TRANSCODING_CODEC_ALLOCATION_ERROR");
            } else if (errorCode == MediaPlayerCompat.MEDIA_ERROR_RESOURCE_OVERSPEC) {
                L.e("MEDIA_ERROR_RESOURCE_OVERSPEC");
            } else {
                L.e("MEDIA_ERROR_UNKNOWN_ERROR");
                errorCode = MediaPlayerCompat.MEDIA_ERROR_UNKNOWN_ERROR;
            }
            return errorCode;
        }
    };
    /**
     * Always returns false, so every info event counts as unhandled.
     */
    private final MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            L.d("onInfo : " + what + " / " + extra);
            switch(what) {
                case MediaPlayer.MEDIA_INFO_UNKNOWN:
                case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    L.e("onInfo : " + what);
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    // Posted directly rather than through onPlayerStateChanged, but the string is
                    // the same one that onPlayerStateChanged("render_start") would produce.
                    VideoController.getInstance().notifyOnPlayerStateChanged("thumbnail_render_start");
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    public MediaPlayerBehaviorThumbnail(BasePlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    @Override
    public void onPlayerStateChanged(String state) {
        // For example, state "play" becomes "thumbnail_play".
        VideoController.getInstance().notifyOnPlayerStateChanged("thumbnail_" + state);
    }

    @Override
    public void onPlayerStateChanged(String state, String message) {
        // For example, ("error", "x") becomes "thumbnail_error|x".
        VideoController.getInstance().notifyOnPlayerStateChanged("thumbnail_" + state + "|" + message);
    }

    @Override
    public void setSurface(IPlayer mediaPlayer, Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    /**
     * The player must be a MediaPlayerGallery, since any other IPlayer throws ClassCastException
     * at the cast. Volume 0 on both channels mutes the thumbnail.
     */
    @Override
    public void setOnStart(IPlayer mediaPlayer) {
        ((MediaPlayerGallery)mediaPlayer).setVolume(0.0f, 0.0f);
        ((MediaPlayerGallery)mediaPlayer).setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    @Override
    public MediaPlayer.OnErrorListener getErrorListener() {
        return errorListener;
    }

    @Override
    public MediaPlayer.OnInfoListener getInfoListener() {
        return infoListener;
    }

    /**
     * This method and the two focus methods below do nothing, so a thumbnail never sets audio
     * attributes and never takes or gives up audio focus.
     */
    @Override
    public void setAudioAttribute(MediaPlayer mediaPlayer) {
    }

    @Override
    public void requestAudioFocus(AudioManager.OnAudioFocusChangeListener afListener) {

    }

    @Override
    public void releaseAudioFocus(AudioManager.OnAudioFocusChangeListener afListener) {

    }

    /**
     * Thumbnails always loop.
     */
    @Override
    public boolean isLoop() {
        return true;
    }
}
