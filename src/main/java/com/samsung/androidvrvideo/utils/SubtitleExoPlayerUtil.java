package com.samsung.androidvrvideo.utils;

import com.google.android.exoplayer2.Format;

/**
 * Names ExoPlayer text tracks the way the subtitle lists show them.
 */
public class SubtitleExoPlayerUtil {

    /**
     * The track's language code, or "und" when the track names none.
     */
    public static String buildLanguageString(Format format) {
        return format.language == null ? "und" : format.language;
    }
}
