/*
 * Callbacks that VideoController's notify methods call after passing the same player, subtitle and
 * audio events to Unity.
 */
package com.samsung.androidvrvideo;

public interface VideoControllerListener {
    public void onPlayerStateChanged(final String message);
    public void onTimedText(final String timedText, final String param);
    public void onSubtitleError(final String message);
    public void onMediaPlayerError(final String message);
    public void on3dAudioEnableChanged(final boolean is3dAudioEnable);
}
