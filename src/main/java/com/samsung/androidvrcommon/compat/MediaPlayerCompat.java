/*
 * Exposes vendor MediaPlayer extensions and vendor codes, all reached by reflection. The
 * extensions are timed-text and subtitle sources, inband track info, integer parameters and a
 * two-argument seek; the codes are error, info and parameter-key values. The static block picks
 * the legacy names or the sem-prefixed names according to BuildCompat.SEM_INT and stores the
 * Method and Field handles. It then copies each field's static int into a public constant, with 0
 * as the default. The wrappers take the player as an Object and forward to the chosen handle
 * through CompatUtils.invoke.
 */
package com.samsung.androidvrcommon.compat;

import android.media.MediaPlayer;

import com.samsung.androidvrcommon.common.CompatUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MediaPlayerCompat {
    private static final Class<?> mediaPlayerClass = MediaPlayer.class;

    /**
     * These method handles are resolved once, in the static block below. Each holds either the
     * legacy variant or the sem-prefixed variant, never both.
     */
    private static final Method addTimedTextSourceMethod;
    private static final Method removeOutbandTimedTextSourceMethod;
    private static final Method removeOutbandSubtitleSourceMethod;
    private static final Method getInbandTracksInfoMethod;
    private static final Method setParameterMethod;
    private static final Method seekToMethod;

    /**
     * These field handles supply the static int values for the public constants. Seven of them are
     * set to null on the sem-prefixed branch.
     */
    private static final Field resourceOverspecField;

    private static final Field accessTokenExpiredField;
    private static final Field transcodingUnspecifiedErrorField;
    private static final Field transcodingCodecAllocationErrorField;
    private static final Field transcodingDrmAlreadyPlayingField;
    private static final Field transcodingLackOfResourceField;

    private static final Field unsupportedTickplayField;
    private static final Field unsupportedAudioField;
    private static final Field noAudioField;
    private static final Field unsupportedVideoField;
    private static final Field noVideoField;
    private static final Field bufferingToastField;
    private static final Field codecTypeHevcField;

    private static final Field timedTextTrackMultiKeyField;
    private static final Field hoveringTypeKeyField;

    /**
     * These blank finals are assigned only in the static block, so their values depend on the
     * running platform. Each is read with 0 as the default argument of getFieldValue.
     */
    public static final int ERROR_MEDIA_RESOURCE_OVERSPEC;
    public static final int MEDIA_ERROR_ACCESS_TOKEN_EXPIRED;
    public static final int MEDIA_ERROR_TRANSCODING_UNSPECIFIED_ERROR;
    public static final int MEDIA_ERROR_TRANSCODING_CODEC_ALLOCATION_ERROR;
    public static final int MEDIA_ERROR_TRANSCODING_DRM_CONTENTS_IS_ALREADY_PLAYING;
    public static final int MEDIA_ERROR_TRANSCODING_LACK_OF_RESOURCE;
    public static final int MEDIA_INFO_UNSUPPORTED_TICKPLAY;
    public static final int MEDIA_INFO_UNSUPPORTED_AUDIO;
    public static final int MEDIA_INFO_NO_AUDIO;
    public static final int MEDIA_INFO_UNSUPPORTED_VIDEO;
    public static final int MEDIA_INFO_NO_VIDEO;
    public static final int MEDIA_INFO_BUFFERING_TOAST;
    public static final int MEDIA_INFO_CODEC_TYPE_HEVC;
    public static final int KEY_PARAMETER_TIMED_TEXT_TRACK_MULTI;
    public static final int KEY_PARAMETER_HOVERING_TYPE;

    public static final int MEDIA_ERROR_RESOURCE_OVERSPEC;
    /**
     * Unlike the constants above, these are compile-time literals: they are the same on every
     * platform and are not read by reflection.
     */
    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
    public static final int MEDIA_ERROR_MALFORMED = -1007;
    public static final int MEDIA_ERROR_CONNECTION_LOST = -1005;
    public static final int MEDIA_ERROR_UNSUPPORTED = -1010;
    public static final int MEDIA_ERROR_DIVX_NOTAUTHORIZED = -98;
    public static final int MEDIA_ERROR_EXPIRED_RENTALCOUNT = -99;
    public static final int MEDIA_ERROR_UNKNOWN_ERROR = 10004;
    public static final int MEDIA_ERROR_DRM_TAMPER_DETECTED = -2147467258;
    public static final int MEDIA_ERROR_DRM_OPL_BLOCKED = -2147467257;
    public static final int INVALID_URI_ERROR = 90000;
    public static final int MEDIA_INFO_AUDIO_ONLY_HLS = 910;
    public static final int MEDIA_INFO_AUDIO_VIDEO_HLS = 911;

    static {
        // A SEM_INT below zero takes the legacy branch; BuildCompat gives -1 when Build.VERSION
        // has no SEM_INT field. Zero or more takes the sem-prefixed branch. Both branches must
        // assign every final handle exactly once, which is why the sem branch assigns null
        // explicitly.
        if (BuildCompat.SEM_INT < 0) {
            addTimedTextSourceMethod = CompatUtils.getMethod(mediaPlayerClass, "addTimedTextSourceSEC", String.class, String.class);
            removeOutbandTimedTextSourceMethod = CompatUtils.getMethod(mediaPlayerClass, "removeOutbandTimedTextSource");
            removeOutbandSubtitleSourceMethod = CompatUtils.getMethod(mediaPlayerClass, "removeOutbandSubtitleSource");
            getInbandTracksInfoMethod = CompatUtils.getMethod(mediaPlayerClass, "getInbandTracksInfo");
            setParameterMethod = CompatUtils.getMethod(mediaPlayerClass, "setParameter", int.class, int.class);
            // This seekTo takes two ints, unlike the standard one-argument seekTo, so the lookup
            // names both parameter types.
            seekToMethod = CompatUtils.getMethod(mediaPlayerClass, "seekTo", int.class, int.class);

            resourceOverspecField = CompatUtils.getField(mediaPlayerClass, "ERROR_MEDIA_RESOURCE_OVERSPEC");
            accessTokenExpiredField = CompatUtils.getField(mediaPlayerClass, "MEDIA_ERROR_ACCESS_TOKEN_EXPIRED");
            transcodingUnspecifiedErrorField = CompatUtils.getField(mediaPlayerClass, "MEDIA_ERROR_TRANSCODING_UNSPECIFIED_ERROR");
            transcodingCodecAllocationErrorField = CompatUtils.getField(mediaPlayerClass, "MEDIA_ERROR_TRANSCODING_CODEC_ALLOCATION_ERROR");
            transcodingDrmAlreadyPlayingField = CompatUtils.getField(mediaPlayerClass, "MEDIA_ERROR_TRANSCODING_DRM_CONTENTS_IS_ALREADY_PLAYING");
            transcodingLackOfResourceField = CompatUtils.getField(mediaPlayerClass, "MEDIA_ERROR_TRANSCODING_LACK_OF_RESOURCE");

            unsupportedTickplayField = CompatUtils.getField(mediaPlayerClass, "MEDIA_INFO_UNSUPPORTED_TICKPLAY");
            unsupportedAudioField = CompatUtils.getField(mediaPlayerClass, "MEDIA_INFO_UNSUPPORTED_AUDIO");
            noAudioField = CompatUtils.getField(mediaPlayerClass, "MEDIA_INFO_NO_AUDIO");
            unsupportedVideoField = CompatUtils.getField(mediaPlayerClass, "MEDIA_INFO_UNSUPPORTED_VIDEO");
            noVideoField = CompatUtils.getField(mediaPlayerClass, "MEDIA_INFO_NO_VIDEO");
            bufferingToastField = CompatUtils.getField(mediaPlayerClass, "MEDIA_INFO_BUFFERING_TOAST");
            codecTypeHevcField = CompatUtils.getField(mediaPlayerClass, "MEDIA_INFO_CODEC_TYPE_HEVC");

            timedTextTrackMultiKeyField = CompatUtils.getField(mediaPlayerClass, "KEY_PARAMETER_TIMED_TEXT_TRACK_MULTI");
            hoveringTypeKeyField = CompatUtils.getField(mediaPlayerClass, "KEY_PARAMETER_HOVERING_TYPE");
        } else {
            addTimedTextSourceMethod = CompatUtils.getMethod(mediaPlayerClass, "semAddTimedTextSource", String.class, String.class);
            removeOutbandTimedTextSourceMethod = CompatUtils.getMethod(mediaPlayerClass, "semRemoveOutbandTimedTextSource");
            removeOutbandSubtitleSourceMethod = CompatUtils.getMethod(mediaPlayerClass, "semRemoveOutbandSubtitleSource");
            // The track-info getter changes more than its prefix here: it becomes
            // semGetInbandTrackInfoArray.
            getInbandTracksInfoMethod = CompatUtils.getMethod(mediaPlayerClass, "semGetInbandTrackInfoArray");
            setParameterMethod = CompatUtils.getMethod(mediaPlayerClass, "semSetParameter", int.class, int.class);
            seekToMethod = CompatUtils.getMethod(mediaPlayerClass, "semSeekTo", int.class, int.class);

            resourceOverspecField = CompatUtils.getField(mediaPlayerClass, "SEM_MEDIA_ERROR_RESOURCE_OVERSPEC");
            // No sem counterpart is looked up for the access-token code or the four transcoding
            // codes. These five handles therefore stay null, and their constants are read with 0
            // as the default argument.
            accessTokenExpiredField = null;
            transcodingUnspecifiedErrorField = null;
            transcodingCodecAllocationErrorField = null;
            transcodingDrmAlreadyPlayingField = null;
            transcodingLackOfResourceField = null;

            unsupportedTickplayField = CompatUtils.getField(mediaPlayerClass, "SEM_MEDIA_INFO_UNSUPPORTED_TICKPLAY");
            unsupportedAudioField = CompatUtils.getField(mediaPlayerClass, "SEM_MEDIA_INFO_UNSUPPORTED_AUDIO");
            noAudioField = CompatUtils.getField(mediaPlayerClass, "SEM_MEDIA_INFO_NO_AUDIO");
            unsupportedVideoField = CompatUtils.getField(mediaPlayerClass, "SEM_MEDIA_INFO_UNSUPPORTED_VIDEO");
            noVideoField = CompatUtils.getField(mediaPlayerClass, "SEM_MEDIA_INFO_NO_VIDEO");
            // The same applies to the buffering-toast and HEVC codes on this branch.
            bufferingToastField = null;
            codecTypeHevcField = null;

            timedTextTrackMultiKeyField = CompatUtils.getField(mediaPlayerClass, "SEM_KEY_PARAMETER_TIMED_TEXT_TRACK_MULTI");
            hoveringTypeKeyField = CompatUtils.getField(mediaPlayerClass, "SEM_KEY_PARAMETER_HOVERING_TYPE");
        }

        // The constants live in static fields, so the target passed to getFieldValue is null.
        ERROR_MEDIA_RESOURCE_OVERSPEC = CompatUtils.getFieldValue(null, 0, resourceOverspecField);

        MEDIA_ERROR_ACCESS_TOKEN_EXPIRED = CompatUtils.getFieldValue(null, 0, accessTokenExpiredField);
        MEDIA_ERROR_TRANSCODING_UNSPECIFIED_ERROR = CompatUtils.getFieldValue(null, 0, transcodingUnspecifiedErrorField);
        MEDIA_ERROR_TRANSCODING_CODEC_ALLOCATION_ERROR = CompatUtils.getFieldValue(null, 0, transcodingCodecAllocationErrorField);
        MEDIA_ERROR_TRANSCODING_DRM_CONTENTS_IS_ALREADY_PLAYING = CompatUtils.getFieldValue(null, 0, transcodingDrmAlreadyPlayingField);
        MEDIA_ERROR_TRANSCODING_LACK_OF_RESOURCE = CompatUtils.getFieldValue(null, 0, transcodingLackOfResourceField);

        MEDIA_INFO_UNSUPPORTED_TICKPLAY = CompatUtils.getFieldValue(null, 0, unsupportedTickplayField);
        MEDIA_INFO_UNSUPPORTED_AUDIO = CompatUtils.getFieldValue(null, 0, unsupportedAudioField);
        MEDIA_INFO_NO_AUDIO = CompatUtils.getFieldValue(null, 0, noAudioField);
        MEDIA_INFO_UNSUPPORTED_VIDEO = CompatUtils.getFieldValue(null, 0, unsupportedVideoField);
        MEDIA_INFO_NO_VIDEO = CompatUtils.getFieldValue(null, 0, noVideoField);
        MEDIA_INFO_BUFFERING_TOAST = CompatUtils.getFieldValue(null, 0, bufferingToastField);
        MEDIA_INFO_CODEC_TYPE_HEVC = CompatUtils.getFieldValue(null, 0, codecTypeHevcField);

        KEY_PARAMETER_TIMED_TEXT_TRACK_MULTI = CompatUtils.getFieldValue(null, 0, timedTextTrackMultiKeyField);
        KEY_PARAMETER_HOVERING_TYPE = CompatUtils.getFieldValue(null, 0, hoveringTypeKeyField);

        // This is an alias for the same value. It must come after the assignment above, because a
        // blank final cannot be read before it is definitely assigned.
        MEDIA_ERROR_RESOURCE_OVERSPEC = ERROR_MEDIA_RESOURCE_OVERSPEC;
    }

    /**
     * path and mimeType are forwarded, in that order, to whichever of addTimedTextSourceSEC or
     * semAddTimedTextSource the static block resolved.
     */
    public static boolean addTimedTextSourceSEC(Object mediaPlayer, String path, String mimeType) {
        return CompatUtils.invoke(mediaPlayer, 0, addTimedTextSourceMethod, path, mimeType) == null;
    }

    public static void removeOutbandTimedTextSource(Object mediaPlayer) {
        CompatUtils.invoke(mediaPlayer, null, removeOutbandTimedTextSourceMethod);
    }

    public static void removeOutbandSubtitleSource(Object mediaPlayer) {
        CompatUtils.invoke(mediaPlayer, null, removeOutbandSubtitleSourceMethod);
    }

    /**
     * Returns the result of getInbandTracksInfo or semGetInbandTrackInfoArray, typed as
     * MediaPlayer.TrackInfo[], with null as the default argument.
     */
    public static MediaPlayer.TrackInfo[] getInbandTracksInfo(Object mediaPlayer) {
        return CompatUtils.invoke(mediaPlayer, null, getInbandTracksInfoMethod);
    }

    /**
     * Forwards key and value as two ints to setParameter or semSetParameter. false is the default
     * argument for the boolean result.
     */
    public static boolean setParameter(Object mediaPlayer, int key, int value) {
        return CompatUtils.invoke(mediaPlayer, false, setParameterMethod, key, value);
    }

    /**
     * millis and mode go to the two-int seekTo or semSeekTo. No result is used, so the default
     * argument is null.
     */
    public static void seekTo(Object mediaPlayer, int millis, int mode) {
        CompatUtils.invoke(mediaPlayer, null, seekToMethod, millis, mode);
    }
}
