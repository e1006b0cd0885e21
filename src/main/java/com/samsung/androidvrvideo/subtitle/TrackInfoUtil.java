/*
 * Sorts a player's tracks into per-type Tracks buckets (video, audio, in-band text and out-of-band
 * text), each pairing language codes with the player's track indices. updateInbandTrackinfo
 * rebuilds the in-band buckets and records how many in-band tracks there are.
 * addOutbandTextTrackInfo must follow it, because it numbers the out-of-band text tracks after
 * that count. One shared instance from getInstance holds this state until resetAllTrackInfo or the
 * clear methods drop it.
 */
package com.samsung.androidvrvideo.subtitle;

import android.media.MediaPlayer;
import android.os.Build;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrcommon.compat.TrackInfoCompat;

import java.util.ArrayList;

/**
 * TrackInfo Util class.
 */
public class TrackInfoUtil {
    private static TrackInfoUtil instance;
    private static final String trackTypeNames[] = {"MEDIA_TRACK_TYPE_UNKNOWN", "MEDIA_TRACK_TYPE_VIDEO" , "MEDIA_TRACK_TYPE_AUDIO", "MEDIA_TRACK_TYPE_TIMEDTEXT", "MEDIA_TRACK_TYPE_SUBTITLE", "MEDIA_TRACK_TYPE_SMPTE_TT"};

    /**
     * The number of in-band tracks from the last non-null update; out-of-band indices are offset
     * by it.
     */
    private int inbandSize = 0;

    private Tracks videoTracks = null;
    private Tracks audioTracks = null;
    private Tracks outbandTextTracks = null;
    private Tracks inbandTextTracks = null;

    private TrackInfoUtil()
    {
    }
    public static TrackInfoUtil getInstance() {
        if (instance == null) {
            L.d("mTrackInfoUtil is null");
            instance = new TrackInfoUtil();
        }
        return instance;
    }

    public void updateInbandTrackinfo(MediaPlayer.TrackInfo[] info) {
        // Clearing first means the buckets hold only tracks from the latest call, and a null array
        // leaves them empty.
        clearInbandTracks();

        if(info == null) {
            L.d("No inband track exist");
            return;
        }

        inbandSize = info.length;
        L.d("mInbandSize = " + inbandSize);
        for(int i = 0; i < inbandSize; i++) {
            saveInbandTrackInfo(info[i], i);
        }
    }

    public void resetAllTrackInfo() {
        clearInbandTracks();
        clearOutbandTextTrack();
    }

    private void saveInbandTrackInfo(MediaPlayer.TrackInfo info, int index) {
        if(info == null) {
            L.e("saveInbandTrackInfo : TrackInfo is NULL!!!");
            return;
        }
        final int trackType = info.getTrackType();
        if(trackType >= 0 && trackType < trackTypeNames.length) {
            L.d("saveInbandTrackInfo : " + trackTypeNames[trackType]);
        }

        // The codes 0, 1 and 2 follow the order of trackTypeNames: unknown, video, audio.
        if (trackType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_UNKNOWN) { // unknown track

            // Unknown tracks are logged and not stored, but their position still counts toward
            // inbandSize.
            L.e("saveInbandTrackInfo : UNKNOWN");

        } else if (trackType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) { // video track

            if (videoTracks == null)
                videoTracks = new Tracks();

            videoTracks.add(info.getLanguage(), index);

        } else if (trackType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) { // audio track
            if (audioTracks == null)
                audioTracks = new Tracks();

            audioTracks.add(info.getLanguage(), index);

        } else if (isSubtitleTrack(trackType)) { // Subtitle or timed text track

            if (inbandTextTracks == null)
                inbandTextTracks = new Tracks();

            // The track type is passed along so the bucket remembers the type of its most recent
            // text track.
            inbandTextTracks.add(info.getLanguage(), index , trackType);

        } else {
            L.e("saveInbandTrackInfo : TrackType is NOT in the list Please Check the list with MMFW!!");
        }
    }

    public void addOutbandTextTrackInfo(MediaPlayer.TrackInfo[] info) {
        if(info == null) {
            L.e("addOutbandTextTrackInfo : TrackInfo is NULL!!!");
            return;
        }
        L.d("addOutbandTextTrackInfo. mInbandSize = " + inbandSize);

        // A new bucket replaces any earlier out-of-band list. Indices continue after the in-band
        // tracks: with inbandSize 3, a subtitle at info[1] is stored as index 4. Non-subtitle
        // entries are skipped but still use up an index position.
        outbandTextTracks = new Tracks();
        for (int i = 0; i <info.length ; i++) {
            if(isSubtitleTrack(info[i].getTrackType())) {
                L.d("[i] = "+i+" tinfo[i].getLanguage() = "+info[i].getLanguage()+" tinfo[i].getTrackType() = "+trackTypeNames[info[i].getTrackType()]);
                outbandTextTracks.add(info[i].getLanguage(), inbandSize + i ,info[i].getTrackType());
            }
        }
    }

    public void clearInbandTracks() {
        L.d("clearInbandTracks()");
        if (videoTracks != null) {
            videoTracks.clear();
            videoTracks = null;
        }

        if (audioTracks != null) {
            audioTracks.clear();
            audioTracks = null;
        }

        if (inbandTextTracks != null) {
            inbandTextTracks.clear();
            inbandTextTracks = null;
        }

    }

    public void clearOutbandTextTrack() {
        L.d("clearOutbandTextTrack()");
        if (outbandTextTracks != null) {
            outbandTextTracks.clear();
            outbandTextTracks = null;
        }
    }

    public Tracks getVideoTracks() {
        return videoTracks;
    }

    public Tracks getAudioTracks() {
        return audioTracks;
    }

    public Tracks getInbandTextTracks() {
        return inbandTextTracks;
    }

    public Tracks getOutbandTextTracks() {
        return outbandTextTracks;
    }


    public static boolean isSubtitleTrack(int trackType) {
        // From API level R onward, only SUBTITLE and TIMEDTEXT count as text tracks; on earlier
        // versions SMPTE_TT also does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            return trackType == TrackInfoCompat.MEDIA_TRACK_TYPE_SUBTITLE || trackType == TrackInfoCompat.MEDIA_TRACK_TYPE_TIMEDTEXT;
        else
            return trackType == TrackInfoCompat.MEDIA_TRACK_TYPE_SUBTITLE || trackType == TrackInfoCompat.MEDIA_TRACK_TYPE_TIMEDTEXT
                    || trackType == TrackInfoCompat.MEDIA_TRACK_TYPE_SMPTE_TT;
    }


    /**
     * Uses parallel storage: Languages.get(i) is the language of the track whose player index is
     * TrackIndex[i]. The array has fixed room for 100 entries, and mTrackType holds the type from
     * the last three-argument add, or -1.
     */
    public static class Tracks {
        public ArrayList<String> Languages = new ArrayList<>();
        public int[] TrackIndex = new int[100];
        public int mTrackType= -1;

        public void add(String lang, int index, int TrackType) {
            add(lang, index);
            L.d("add TrackType : " +TrackType);

            mTrackType = TrackType;
        }

        public void add(String lang, int index) {
            int size = Languages.size();

            L.d("add : " + size + " / " +lang + " / " +index);

            Languages.add(lang);
            // The slot is the list size before adding, which keeps TrackIndex aligned with
            // Languages.
            TrackIndex[size] = index;
        }

        public int size() {
            return  Languages.size();
        }

        public void clear() {
            Languages.clear();
            // A new array and a -1 type return the bucket to its freshly built state.
            TrackIndex = new int[100];
            mTrackType= -1;
        }
        public int getTrackType() {
            return mTrackType;
        }
    }
}
