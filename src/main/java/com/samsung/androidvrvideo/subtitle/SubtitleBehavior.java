package com.samsung.androidvrvideo.subtitle;

import android.media.MediaPlayer;

import com.google.android.exoplayer2.text.Cue;

import java.util.List;

/**
 * Subtitle Behavior.
 */
public interface SubtitleBehavior {
    /**
     * Two overloads: one takes the video path alone, the other also takes a path for external
     * subtitles.
     */
    public void setTrackInfo(MediaPlayer player, String videoPath);
    public void setTrackInfo(MediaPlayer player, String videoPath, String exSubPath);

    /** 
     * return internal/external subtitle list if exists
     * return null if there's no internal/external subtitle list
     */
    public String[] getSubtitleList(MediaPlayer player, String videoPath);
    /**
     * These overloads work through IPlayerSubtitle instead of a MediaPlayer, as used with
     * ExoPlayer.
     */
    public String[] getSubtitleList( IPlayerSubtitle playerSubtitle, String videoPath);

    /** 
     * return subtitle language list if exists
     * return null if there's no subtitle language list
     */
    public String[] getLanguageList(MediaPlayer player, String videoPath, String selectedPath);
    public String[] getLanguageList(IPlayerSubtitle playerSubtitle, String videoPath, String selectedPath);

    public void setSubtitle( MediaPlayer player, String selectedPath, String[] languages);
    public void setSubtitle( IPlayerSubtitle playerSubtitle, String selectedPath, String[] languages);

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

    public void setSubtitleToTexture(String text);

    public void setSubtitleStyle(int fgColor, int bgColor);

    public void refreshSubtitleList(String filePath);

    void setOnSeek(boolean onSeek);
}
