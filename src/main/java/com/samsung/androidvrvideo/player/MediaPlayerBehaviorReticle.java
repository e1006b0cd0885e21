/*
 * Supplies the MediaPlayerBehavior callbacks for a muted, non-looping reticle player. State names
 * go to the VideoController singleton with a "reticle_" prefix. A MediaPlayerGallery is started at
 * zero volume with a hovering-type parameter, and the surface is passed straight to the player.
 * Errors are mapped, trying the extra code when the main one is unknown, then the shared
 * BasePlayerManager is told to stop and the MediaPlayer is reset. No error notice reaches the
 * controller, and audio focus and attributes are left untouched.
 */
package com.samsung.androidvrvideo.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrcommon.compat.MediaPlayerCompat;
import com.samsung.androidvrvideo.BasePlayerManager;
import com.samsung.androidvrvideo.VideoController;

public class MediaPlayerBehaviorReticle implements MediaPlayerBehavior {
    @Override
    public void onPlayerStateChanged(String stateChanged) {
        VideoController.getInstance().notifyOnPlayerStateChanged("reticle_"+stateChanged);
    }
    @Override
    public void onPlayerStateChanged(String stateChanged, String extra) {
        // Extra is joined with "|" into one string, so ("error", "42") becomes "reticle_error|42".
        VideoController.getInstance().notifyOnPlayerStateChanged(
                "reticle_"+stateChanged+"|"+extra);
    }
    private final BasePlayerManager playerManager;
    public MediaPlayerBehaviorReticle(
             BasePlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    @Override
    public void setSurface(IPlayer player, Surface surface) {
        // Nothing is caught here, so an IllegalStateException from the player reaches the caller.
        player.setSurface(surface);
    }

    @Override
    public void setOnStart(IPlayer player) {
        // A null player is skipped. The cast is unchecked and only IllegalStateException is
        // caught, so any other IPlayer type throws ClassCastException to the caller. Volume 0 on
        // both channels mutes the player, then the hovering-type parameter is set to 1 and the
        // stream type to music.
        if (player != null) {
            try {
                MediaPlayerGallery mediaPlayerGallery = (MediaPlayerGallery) player;
                mediaPlayerGallery.setVolume(0.0f, 0.0f);
                MediaPlayerCompat.setParameter(player,
                        MediaPlayerCompat.KEY_PARAMETER_HOVERING_TYPE, 1);

                mediaPlayerGallery.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } catch (IllegalStateException e) {
                L
                        .e("Tried to manipulate media player: " + e
                                .getLocalizedMessage());
            }
        }
    }

    @Override
    public boolean isLoop() {
        return false;
    }

    private final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {

            L.e("onError : " + what + " / " + extra);
            // This mapErrorCode sends no controller notice, so reticle errors surface only through
            // setOnStop and the return value.
            int errorCode = mapErrorCode(what);
            playerManager.setOnStop();
            // fall back to the extra code when the main code is unknown
            if (errorCode == MediaPlayerCompat.MEDIA_ERROR_UNKNOWN_ERROR) {
                // Example: if what matches no branch but extra equals MEDIA_ERROR_SERVER_DIED, the
                // second call returns that code and onError returns true. If both codes are
                // unlisted, the unknown code remains and the result is false.
                errorCode = mapErrorCode(extra);
            }
            if (mp != null) {
                mp.reset();
            }
            return isRecoverableError(errorCode);
        }

        // Recoverable means a server-died or expired-access-token code; false lets MediaPlayer go
        // on to its completion listener.
        private boolean isRecoverableError(int code) {
            return code == MediaPlayer.MEDIA_ERROR_SERVER_DIED
                    || code == MediaPlayerCompat.MEDIA_ERROR_ACCESS_TOKEN_EXPIRED;
        }

        // Each listed code comes back unchanged. Any other value becomes
        // MediaPlayerCompat.MEDIA_ERROR_UNKNOWN_ERROR, which onError takes as the signal to retry
        // the mapping with extra.
        private int mapErrorCode(int errorCode) {

            L.e("processError : " + errorCode);

            if (errorCode == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                L
                        .e("MEDIA_ERROR_SERVER_DIED");
            } else if (errorCode == MediaPlayerCompat.MEDIA_ERROR_ACCESS_TOKEN_EXPIRED) {
                L
                        .e("MEDIA_ERROR_ACCESS_TOKEN_EXPIRED");
            } else if (errorCode == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                L
                        .e("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
            } else if (errorCode == MediaPlayerCompat.MEDIA_ERROR_CONNECTION_LOST) {
                L
                        .e("MEDIA_ERROR_CONNECTION_LOST");
            } else if (errorCode == -2147467257) {
                L
                        .e("MEDIA_ERROR_DRM_OPL_BLOCKED");
            } else if (errorCode == -2147467258) {
                L
                        .e("MEDIA_ERROR_DRM_TAMPER_DETECTED");
            } else if (errorCode == -99) {
                L
                        .e("MEDIA_ERROR_EXPIRED_RENTALCOUNT");
            } else if (errorCode == -98) {
                L
                        .e("MEDIA_ERROR_DIVX_NOTAUTHORIZED");
            } else if (errorCode == MediaPlayer.MEDIA_ERROR_MALFORMED) {
                L
                        .e("MEDIA_ERROR_MALFORMED");
            } else if (errorCode == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
                L
                        .e("MEDIA_ERROR_UNSUPPORTED");
            } else if (errorCode == MediaPlayerCompat.MEDIA_ERROR_TRANSCODING_UNSPECIFIED_ERROR) {
                L
                        .e("MEDIA_ERROR_TRANSCODING_UNSPECIFIED_ERROR");
            } else if (errorCode == MediaPlayerCompat.MEDIA_ERROR_TRANSCODING_LACK_OF_RESOURCE) {
                L
                        .e("MEDIA_ERROR_TRANSCODING_LACK_OF_RESOURCE");
            } else if (errorCode == MediaPlayerCompat.MEDIA_ERROR_TRANSCODING_DRM_CONTENTS_IS_ALREADY_PLAYING) {
                L
                        .e("MEDIA_ERROR_TRANSCODING_DRM_CONTENTS_IS_ALREADY_PLAYING");
            } else if (errorCode == MediaPlayerCompat.MEDIA_ERROR_TRANSCODING_CODEC_ALLOCATION_ERROR) {
                L
                        .e("MEDIA_ERROR_TRANSCODING_CODEC_ALLOCATION_ERROR");
            } else if (errorCode == MediaPlayerCompat.MEDIA_ERROR_RESOURCE_OVERSPEC) {
                L
                        .e("MEDIA_ERROR_RESOURCE_OVERSPEC");
            } else {
                L
                        .e("MEDIA_ERROR_UNKNOWN_ERROR");
                // unknown error code
                return MediaPlayerCompat.MEDIA_ERROR_UNKNOWN_ERROR;
            }

            return errorCode;
        }
    };
    private final MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            L.d("onInfo : " + what + " / " + extra);

            // Only video rendering start has an effect beyond L, sending "reticle_render_start".
            // The four diagnostic codes above it go to L, and every other code, codec and subtitle
            // events included, is ignored.
            switch (what) {

                case MediaPlayer.MEDIA_INFO_UNKNOWN:
                case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    L.e("onInfo : " + what);
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    VideoController.getInstance().notifyOnPlayerStateChanged("reticle_render_start");
                    break;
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
     * Empty hooks: the reticle player neither requests nor abandons audio focus, and its audio
     * attributes are never changed here.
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
}
