package com.samsung.androidvrvideo.subtitle;

import android.media.MediaPlayer;

import com.google.android.exoplayer2.text.Cue;

import java.util.List;

/**
 * Subtitle No Support.
 */
public class SubtitleBehaviorNone implements SubtitleBehavior {

    /**
     * Every method does nothing. Queries return null or 0, so callers take the no-subtitle path
     * without checking which behavior they hold.
     */
    @Override
    public void setTrackInfo(MediaPlayer player, String locale) {

    }

    @Override
    public void setTrackInfo(MediaPlayer player, String locale, String exSubPath) {

    }

    @Override
    public String[] getSubtitleList(MediaPlayer player, String locale) {
        // Returns null, not an empty array, matching the interface rule for "no list". Callers
        // must check for null before reading a length.
        return null;
    }

    @Override
    public String[] getSubtitleList(IPlayerSubtitle IPlayerSubtitle, String locale) {
        return null;
    }

    @Override
    public String[] getLanguageList(MediaPlayer player, String mCurrentLocale, String selectedPath) {
        return null;
    }

    @Override
    public String[] getLanguageList(IPlayerSubtitle IPlayerSubtitle, String mCurrentLocale, String selectedPath) {
        return null;
    }

    @Override
    public void setSubtitle(MediaPlayer player, String locale, String[] selectedPath) {

    }

    @Override
    public void setSubtitle(IPlayerSubtitle IPlayerSubtitle, String locale, String[] selectedPath) {

    }

    public MediaPlayer.OnTimedTextListener getOnTimedTextListener() {
        // Returns no listener, so there is nothing to register for timed text.
        return null;
    }

    @Override
    public void onExoPlayerSubtitle(List<Cue> cues) {

    }

    @Override
    public int getSubtitleTexture() {
        // 0 stands for "no texture" here.
        return 0;
    }

    @Override
    public void releaseSubtitleTexture() {

    }

    @Override
    public void setSubtitleToTexture(String language) {

    }

    @Override
    public void setSubtitleStyle(int what, int cmd) {

    }

    @Override
    public void refreshSubtitleList(String filePath) {

    }

    @Override
    public void setOnSeek(boolean onSeek) {

    }
}
