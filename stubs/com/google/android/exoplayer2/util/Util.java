/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): the members this project
 * calls. SimpleExoPlayer does the playing through android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.C;

public final class Util {
    /** Bytes to buffer for a track type, in whole buffer segments. */
    public static int getDefaultBufferSize(int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_VIDEO:
                return 200 * C.DEFAULT_BUFFER_SEGMENT_SIZE;
            case C.TRACK_TYPE_AUDIO:
                return 54 * C.DEFAULT_BUFFER_SEGMENT_SIZE;
            case C.TRACK_TYPE_TEXT:
                return 2 * C.DEFAULT_BUFFER_SEGMENT_SIZE;
            default:
                return 0;
        }
    }

    private Util() {
    }
}
