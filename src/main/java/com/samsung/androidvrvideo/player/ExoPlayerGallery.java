/*
 * Adapts SimpleExoPlayer to IPlayer: long millisecond positions are narrowed to int, and start,
 * pause and isPlaying are mapped onto playWhenReady. stop and release come from SimpleExoPlayer.
 */
package com.samsung.androidvrvideo.player;

import android.view.Surface;

import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public class ExoPlayerGallery extends SimpleExoPlayer
    implements IPlayer {

  public ExoPlayerGallery(
      RenderersFactory renderersFactory,
      TrackSelector trackSelector,
      LoadControl loadControl) {
    super(renderersFactory, trackSelector, loadControl, null);
  }

  /**
   * The cast wraps past Integer.MAX_VALUE, about 596 hours of milliseconds.
   */
  public int getIntCurrentPosition() {
    return (int) getCurrentPosition();
  }

  public int getIntDuration() {
    return (int) getDuration();
  }

  public int getIntBufferPosition() {
    return (int) getBufferedPosition();
  }

  public void seekTo(int position) {
    seekTo((long) position);
  }

  /**
   * Reports playWhenReady, so it stays true while buffering, or after playback ends, as long as
   * play was requested.
   */
  public boolean isPlaying() {
    return getPlayWhenReady();
  }

  public void pause() {
    setPlayWhenReady(false);
  }

  public void start() {
    setPlayWhenReady(true);
  }

  @Override
  public int getVideoHeight() {
    return 0;
  }

  @Override
  public int getVideoWidth() {
    return 0;
  }

  /**
   * Clears the listeners and then releases the player, so the instance cannot be used again after
   * reset.
   */
  @Override
  public void reset() {
    setVideoListener(null);
    setVideoDebugListener(null);
    setAudioDebugListener(null);
    release();
  }

  public void setSurface(Surface surface) {
    setVideoSurface(surface);
  }

  /**
   * Only leftVolume is applied, as the player's single volume.
   */
  public void setVolume(float leftVolume, float rightVolume) {
    setVolume(leftVolume);
  }
}
