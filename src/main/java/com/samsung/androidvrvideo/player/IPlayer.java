/*
 * Player contract used by the playback code, with positions, durations and seek targets as int
 * milliseconds. start, pause and isPlaying control and report whether playback is requested.
 */
package com.samsung.androidvrvideo.player;

import android.view.Surface;

/**
 * Common playback operations of a media player.
 */
public interface IPlayer {
    public int getIntCurrentPosition();

    public int getIntDuration();

    public int getIntBufferPosition();

    public boolean isPlaying();

    public void pause();

    public void release();

    public void reset();

    public void seekTo(int msec);

    public void setSurface(Surface surface);

    public int getVideoHeight();

    public int getVideoWidth();

    public void setVolume(float leftVolume, float rightVolume);

    public void start();

    public void stop();
}
