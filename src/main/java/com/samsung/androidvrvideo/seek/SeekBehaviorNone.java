/*
 * Null implementation of SeekBehavior: every call is ignored, nothing is stored, and
 * getSavedCurrentPosition always returns 0, so callers always get 0 as the resume position.
 */
package com.samsung.androidvrvideo.seek;

import android.content.Context;

import com.samsung.androidvrvideo.player.IPlayer;

public class SeekBehaviorNone implements SeekBehavior {

    @Override
    public void setOnStart() {
    }

    @Override
    public void setOnStop() {
    }

    @Override
    public void setSeekSpeed(IPlayer mediaPlayer, int speed) {
    }

    @Override
    public void onSeekComplete(IPlayer mediaPlayer) {
    }

    @Override
    public void setPosition(IPlayer mediaPlayer, int position, int seekType) {
    }

    @Override
    public void saveCurrentMovieLocation(Context context, int duration, int currentPos, String filename) {
    }

    /**
     * Returns 0 whatever the file, because nothing is ever saved.
     */
    @Override
    public int getSavedCurrentPosition(Context context, String filename) {
        return 0;
    }
}
