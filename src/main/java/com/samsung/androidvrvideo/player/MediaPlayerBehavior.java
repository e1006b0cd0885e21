/*
 * Supplies audio focus handling, audio attributes, surface binding, start hooks, state
 * notifications and error and info listeners for a player, so platform-specific behavior can vary
 * behind one interface.
 */
package com.samsung.androidvrvideo.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

public interface MediaPlayerBehavior {
    void requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener);

    void setAudioAttribute(MediaPlayer mediaPlayer);

    void setSurface(IPlayer player, Surface surface);

    void releaseAudioFocus(AudioManager.OnAudioFocusChangeListener listener);

    void setOnStart(IPlayer player);

    void onPlayerStateChanged(String state);

    void onPlayerStateChanged(String state, String param);

    MediaPlayer.OnErrorListener getErrorListener();

    MediaPlayer.OnInfoListener getInfoListener();

    boolean isLoop();
}
