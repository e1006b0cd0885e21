/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): the members this project
 * calls. SimpleExoPlayer does the playing through android.media.MediaPlayer.
 */
package com.google.android.exoplayer2;

public final class C {
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_VIDEO = 2;
    public static final int TRACK_TYPE_TEXT = 3;
    public static final int PRIORITY_PLAYBACK = 0;
    public static final int DEFAULT_BUFFER_SEGMENT_SIZE = 64 * 1024;
}
