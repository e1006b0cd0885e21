/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): the members this project
 * calls. SimpleExoPlayer does the playing through android.media.MediaPlayer.
 */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public final int type;

    public ExoPlaybackException(int type, String message) {
        super(message);
        this.type = type;
    }
}
