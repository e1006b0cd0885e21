package com.samsung.androidvrvideo.subtitle;

import android.media.MediaPlayer;

import com.google.android.exoplayer2.text.Cue;

import java.util.List;

/**
 * Subtitle Behavior.
 */
public interface SubtitleBehavior {
    /**
     * Two overloads: one takes the locale alone, the other also takes a path for external
     * subtitles.
     */
    public void setTrackInfo(MediaPlayer player, String locale);
    public void setTrackInfo(MediaPlayer player, String locale, String exSubPath);

    /** 
     * return internal/external subtitle list if exists
     * return null if there's no internal/external subtitle list
     */
    public String[] getSubtitleList(MediaPlayer player, String locale);
    /**
     * These overloads work through IPlayerSubtitle instead of a MediaPlayer, as used with
     * ExoPlayer.
     */
    public String[] getSubtitleList( IPlayerSubtitle playerSubtitle, String locale);

    /** 
     * return subtitle language list if exists
     * return null if there's no subtitle language list
     */
    public String[] getLanguageList(MediaPlayer player, String mCurrentLocale, String selectedPath);
    public String[] getLanguageList(IPlayerSubtitle playerSubtitle, String mCurrentLocale, String selectedPath);

    public void setSubtitle( MediaPlayer player, String locale, String[] selectedPath);
    public void setSubtitle( IPlayerSubtitle playerSubtitle, String locale, String[] selectedPath);

    /**
     * May return null, as SubtitleBehaviorNone does, so check it before registering it with the
     * player.
     */
    public MediaPlayer.OnTimedTextListener getOnTimedTextListener();

    public void onExoPlayerSubtitle(List<Cue> cues);

    /**
     * Returns 0 when no texture exists, as in SubtitleBehaviorNone.
     */
    public int getSubtitleTexture();

    public void releaseSubtitleTexture();

    public void setSubtitleToTexture(String language);

    public void setSubtitleStyle(int what, int cmd);

    public void refreshSubtitleList(String filePath);

    void setOnSeek(boolean onSeek);
}
