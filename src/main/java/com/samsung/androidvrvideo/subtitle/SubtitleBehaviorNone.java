/*
 * Stands in for the subtitle behavior when subtitles are not supported. Every list or listener
 * query returns null, the texture query returns 0, and every setter or event method does nothing,
 * so callers can use it in place of the supporting behavior without branching.
 */
package com.samsung.androidvrvideo.subtitle;

import android.media.MediaPlayer;

import com.google.android.exoplayer2.text.Cue;

import java.util.List;

/**
 * Subtitle No Support.
 */
public class SubtitleBehaviorNone implements SubtitleBehavior {

    @Override
    public void setTrackInfo(MediaPlayer player, String videoPath) {

    }

    @Override
    public void setTrackInfo(MediaPlayer player, String videoPath, String exSubPath) {

    }

    @Override
    public String[] getSubtitleList(MediaPlayer player, String videoPath) {
        // Null is the interface's answer for "no subtitle list", so callers must check for it
        // before reading entries.
        return null;
    }

    @Override
    public String[] getSubtitleList(IPlayerSubtitle playerSubtitle, String videoPath) {
        return null;
    }

    @Override
    public String[] getLanguageList(MediaPlayer player, String videoPath, String selectedPath) {
        return null;
    }

    @Override
    public String[] getLanguageList(IPlayerSubtitle playerSubtitle, String videoPath, String selectedPath) {
        return null;
    }

    @Override
    public void setSubtitle(MediaPlayer player, String selectedPath, String[] languages) {

    }

    @Override
    public void setSubtitle(IPlayerSubtitle playerSubtitle, String selectedPath, String[] languages) {

    }

    public MediaPlayer.OnTimedTextListener getOnTimedTextListener() {
        // No listener is produced, so a player given this result gets no timed-text callbacks from
        // this object.
        return null;
    }

    @Override
    public void onExoPlayerSubtitle(List<Cue> cues) {

    }

    @Override
    public int getSubtitleTexture() {
        // Reports 0 as the texture handle because no subtitle texture is ever created here.
        return 0;
    }

    @Override
    public void releaseSubtitleTexture() {

    }

    @Override
    public void setSubtitleToTexture(String text) {

    }

    @Override
    public void setSubtitleStyle(int fgColor, int bgColor) {

    }

    @Override
    public void refreshSubtitleList(String filePath) {

    }

    @Override
    public void setOnSeek(boolean onSeek) {

    }
}
