package com.samsung.androidvrcommon.compat;

import android.media.MediaPlayer;

import com.samsung.androidvrcommon.common.CompatUtils;

/**
 * MediaPlayer.TrackInfo track types. SMPTE_TT is looked up by name, since not every release has it.
 */
public class TrackInfoCompat {
    public static final int MEDIA_TRACK_TYPE_TIMEDTEXT = MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT;
    public static final int MEDIA_TRACK_TYPE_SUBTITLE = MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE;
    public static final int MEDIA_TRACK_TYPE_SMPTE_TT = CompatUtils.getFieldValue(null, 5,
            CompatUtils.getField(MediaPlayer.TrackInfo.class, "MEDIA_TRACK_TYPE_SMPTE_TT"));
}
