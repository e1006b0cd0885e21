/*
 * Backs the subtitle behavior with one SubtitleManager built from the context, and forwards each
 * call with its arguments unchanged to the manager method of the same name. The MediaPlayer and
 * ExoPlayer paths meet in that manager. MediaPlayer timed text arrives through the listener this
 * class builds, and ExoPlayer cues arrive through onExoPlayerSubtitle. Both reach the manager's
 * onTimedText overloads, so track setup, list queries, texture rendering and style changes all act
 * on one shared manager state.
 */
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
    /**
     * Created once in the constructor and never replaced, so every call on this object reaches the
     * same manager.
     */
    private SubtitleManager subtitleManager;

    public SubtitleBehaviorSupport(Context context, BasePlayerManager playerManager) {
        subtitleManager = new SubtitleManager(context);
    }

    public void setTrackInfo(MediaPlayer player, String videoPath) {
        subtitleManager.setTrackInfo(player, videoPath);
    }

    public void setTrackInfo(MediaPlayer player, String videoPath, String exSubPath) {
        subtitleManager.setTrackInfo(player, videoPath, exSubPath);
    }

    public String[] getSubtitleList(MediaPlayer player, String videoPath) {
        return subtitleManager.getSubtitleList(player, videoPath);
    }

    public String[] getSubtitleList(IPlayerSubtitle playerSubtitle, String videoPath) {
        return subtitleManager.getSubtitleList(playerSubtitle, videoPath);
    }

    public String[] getLanguageList(MediaPlayer player, String videoPath, String selectedPath) {
        return subtitleManager.getLanguageList(player, videoPath, selectedPath);
    }

    public String[] getLanguageList(IPlayerSubtitle playerSubtitle, String videoPath, String selectedPath) {
        return subtitleManager.getLanguageList(playerSubtitle, videoPath, selectedPath);
    }

    public void setSubtitle(MediaPlayer player, String selectedPath, String[] languages) {
        subtitleManager.setSubtitle(player, selectedPath, languages);
    }

    public void setSubtitle(IPlayerSubtitle playerSubtitle, String selectedPath, String[] languages) {
        subtitleManager.setSubtitle(playerSubtitle, selectedPath, languages);
    }

    public MediaPlayer.OnTimedTextListener getOnTimedTextListener() {
        // A fresh anonymous listener is built on each call. Each one forwards to the same manager,
        // and the MediaPlayer argument is ignored.
        return new MediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(MediaPlayer mp, TimedText text) {
                subtitleManager.onTimedText(text);
            }
        };
    }

    @Override
    public void onExoPlayerSubtitle(List<Cue> cues) {
        // Cues go to the list overload of onTimedText, the ExoPlayer counterpart of the TimedText
        // path above.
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
    public void setSubtitleToTexture(String text) {
        subtitleManager.setSubtitleToTexture(text);
    }

    @Override
    public void setSubtitleStyle(int fgColor, int bgColor) {
        subtitleManager.setSubtitleStyle(fgColor, bgColor);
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
