/*
 * Finds an out-of-band subtitle file beside a video, remembers that file's path and type, and
 * picks a timed-text track out of a MediaPlayer.TrackInfo array. checkExistOutbandSubtitle writes
 * the shared path and type fields, so getSubtitleFileType and getSubtitleFilePath reflect the most
 * recent check. One instance is shared through getInstance.
 */
package com.samsung.androidvrvideo.subtitle;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.samsung.androidvrcommon.common.L;

import java.io.File;

/**
 * Subtitle Util class.
 */
public class SubtitleCore {
    public volatile static SubtitleCore instance;
    private String subtitleFilePath = null;
    /**
     * Holds one of the SUBTITLE_FILE_TYPE_* codes 100 to 105, which the log in
     * checkExistOutbandSubtitle turns into a name by subtracting 100.
     */
    private int subtitleFileType = SubtitleConst.SUBTITLE_FILE_TYPE_NONE;
    private boolean hasSubtitleFile = false;

    /**
     * Creation is guarded by the class lock, so concurrent first calls produce a single instance.
     */
    public static SubtitleCore getInstance() {
        synchronized(SubtitleCore.class) {
            if(instance == null) {
                instance = new SubtitleCore();
            }
        }
        return instance;
    }
    SubtitleCore(){}

    public int getSubtitleFileType() {
        L.d("getSubtitleFileType = " + subtitleFileType);
        return subtitleFileType;
    }

    public String getSubtitleFilePath() {
        L.d("getSubtitleFile : " + subtitleFilePath);
        return subtitleFilePath;
    }

    public boolean checkExistOutbandSubtitle( String filePath ) {
        if( filePath == null ) {
            L.d("path is null");
            return false;
        }
        L.d("filePath : " + filePath);
        String path = "";
        boolean hasSubtitle = false;

        // Strips the extension. For "/movies/trip.mp4" the last dot gives "/movies/trip", which
        // becomes "/movies/trip.smi", ".srt", ".sub", ".xml" and ".vtt".
        int index = filePath.lastIndexOf('.');
        if (index > 0) {
            path = filePath.substring(0, index);
        }
        String smi = path.concat(".smi");
        String srt = path.concat(".srt");
        String sub = path.concat(".sub");
        String smptett = path.concat(".xml");
        String webvtt = path.concat(".vtt");

        // The first existing candidate wins, in the order smi, srt, sub, xml, vtt; if both
        // trip.srt and trip.vtt exist, SRT is chosen.
        if (fileExists(smi)) {
            subtitleFileType = SubtitleConst.SUBTITLE_FILE_TYPE_SMI;
            subtitleFilePath = smi;
            hasSubtitle = true;
        } else if (fileExists(srt)) {
            subtitleFileType = SubtitleConst.SUBTITLE_FILE_TYPE_SRT;
            subtitleFilePath = srt;
            hasSubtitle = true;
        } else if (fileExists(sub)) {
            subtitleFileType = SubtitleConst.SUBTITLE_FILE_TYPE_SUB;
            subtitleFilePath = sub;
            hasSubtitle = true;
        } else if (fileExists(smptett)) {
            subtitleFileType = SubtitleConst.SUBTITLE_FILE_TYPE_SMPTETT;
            subtitleFilePath = smptett;
            hasSubtitle = true;
        } else if (fileExists(webvtt)) {
            subtitleFileType = SubtitleConst.SUBTITLE_FILE_TYPE_WEBVTT;
            subtitleFilePath = webvtt;
            hasSubtitle = true;
        } else {
            subtitleFileType = SubtitleConst.SUBTITLE_FILE_TYPE_NONE;
        }

        if(hasSubtitle) {
            hasSubtitleFile = true;
        } else {
            hasSubtitleFile = false;
        }
        // With SUBTITLE_FILE_TYPE_SMI (101) the index is 1 and the log shows "smi"; with NONE
        // (100) it shows "None".
        L.d("mSubtitleFilePath : " + subtitleFilePath + ", mSubtitleFileType : " + SubtitleConst.SUBTITLE_FILE_TYPE[subtitleFileType - 100] + ", mHasSubtitleFile : " + hasSubtitleFile);
        return hasSubtitle;
    }

    private boolean fileExists(String path) {
        File f = new File(path);
        return f.exists();
    }

    public int findTrackIndexFor(int mediaTrackType, MediaPlayer.TrackInfo[] trackInfos, int inbandSize, String selectedSubtitle) {
        L.d("inbandSize : " + inbandSize + "  , language : " + selectedSubtitle);
        // Scanning starts at inbandSize, so only tracks after the in-band ones are considered, and
        // the first match is returned. With an empty language, any track of the requested type
        // matches; otherwise its language must equal selectedSubtitle. For example, with
        // inbandSize 3, five tracks and "en" only on index 4, the result is 4; with no match it is
        // -1.
        for (int i = inbandSize; i < trackInfos.length; i++) {
            L.d("TrackInfo [" + i + "] - " + trackInfos[i].toString());
            if (TextUtils.isEmpty(selectedSubtitle)) {
                if (trackInfos[i].getTrackType() == mediaTrackType) {
                    return i;
                }
            } else {
                if (trackInfos[i].getTrackType() == mediaTrackType) {
                    if (TextUtils.equals(selectedSubtitle, trackInfos[i].getLanguage())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public String findTrackLanguage(MediaPlayer.TrackInfo[] trackInfos, int idx) {
        // There is no range check, so idx must be a valid index into trackInfos, such as a
        // non-negative result from findTrackIndexFor.
        return trackInfos[idx].getLanguage();
    }
}
