package com.samsung.androidvrvideo.subtitle;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.TimedText;

import com.google.android.exoplayer2.text.Cue;
import com.samsung.androidvrvideo.BasePlayerManager;

import java.util.List;

/**
 * Subtitle Support.
 */
public class SubtitleBehaviorSupport implements SubtitleBehavior {
    private SubtitleManager subtitleManager;

    /**
     * playerManager is not kept. Only the context reaches SubtitleManager, and every call below
     * goes to this single manager.
     */
    public SubtitleBehaviorSupport(Context context, BasePlayerManager playerManager) {
        subtitleManager = new SubtitleManager(context);
    }

    public void setTrackInfo(MediaPlayer player, String locale) {
        subtitleManager.setTrackInfo(player, locale);
    }

    /**
     * Arguments pass through by position. The interface names them (locale, exSubPath); this
     * method names them (filePath, locale). The second argument arrives at SubtitleManager as
     * filePath.
     */
    public void setTrackInfo(MediaPlayer player, String filePath, String locale) {
        subtitleManager.setTrackInfo(player, filePath, locale);
    }

    public String[] getSubtitleList(MediaPlayer player, String locale) {
        return subtitleManager.getSubtitleList(player, locale);
    }

    public String[] getSubtitleList(IPlayerSubtitle IPlayerSubtitle, String locale) {
        return subtitleManager.getSubtitleList(IPlayerSubtitle, locale);
    }

    public String[] getLanguageList(MediaPlayer player, String mCurrentLocale, String selectedPath) {
        return subtitleManager.getLanguageList(player, mCurrentLocale, selectedPath);
    }

    public String[] getLanguageList(IPlayerSubtitle IPlayerSubtitle, String mCurrentLocale, String selectedPath) {
        return subtitleManager.getLanguageList(IPlayerSubtitle, mCurrentLocale, selectedPath);
    }

    public void setSubtitle(MediaPlayer player, String locale, String[] selectedPath) {
        subtitleManager.setSubtitle(player, locale, selectedPath);
    }

    public void setSubtitle(IPlayerSubtitle IPlayerSubtitle, String locale, String[] selectedPath) {
        subtitleManager.setSubtitle(IPlayerSubtitle, locale, selectedPath);
    }

    public MediaPlayer.OnTimedTextListener getOnTimedTextListener() {
        // Each call builds a new listener. Every listener forwards to the same manager, so
        // registering twice delivers each TimedText twice.
        return new MediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(MediaPlayer mp, TimedText text) {
                subtitleManager.onTimedText(text);
            }
        };
    }

    @Override
    public void onExoPlayerSubtitle(List<Cue> cues) {
        // ExoPlayer cues reach the same onTimedText entry point as MediaPlayer timed text, through
        // the List<Cue> overload.
        subtitleManager.onTimedText(cues);
    }

    @Override
    public int getSubtitleTexture() {
        return subtitleManager.getSubtitleTexture();
    }

    @Override
    public void releaseSubtitleTexture() {
        subtitleManager.releaseSubtitleTexture();
    }

    @Override
    public void setSubtitleToTexture(String languages) {
        subtitleManager.setSubtitleToTexture(languages);
    }

    @Override
    public void setSubtitleStyle(int what, int cmd) {
        subtitleManager.setSubtitleStyle(what, cmd);
    }

    @Override
    public void refreshSubtitleList(String filePath) {
        subtitleManager.refreshSubtitleList(filePath);
    }

    @Override
    public void setOnSeek(boolean onSeek) {
        subtitleManager.setOnSeek(onSeek);
    }
}
