/*
 * Adapts MediaPlayer to IPlayer by returning position and duration as int. The buffer position is
 * always 0, because no buffering progress is tracked.
 */
package com.samsung.androidvrvideo.player;

import android.media.MediaPlayer;

public class MediaPlayerGallery extends MediaPlayer implements IPlayer {

    @Override
    public int getIntCurrentPosition() {
        return this.getCurrentPosition();
    }

    @Override
    public int getIntDuration() {
        return this.getDuration();
    }

    @Override
    public int getIntBufferPosition() {
        return 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        super.setVolume(leftVolume,rightVolume);
    }
}
