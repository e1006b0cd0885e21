/*
 * Strategy for seeking and for storing the resume position. Each seek call receives the IPlayer to
 * act on, and each implementation decides whether a seek is immediate, delayed or ignored.
 */
package com.samsung.androidvrvideo.seek;

import android.content.Context;

import com.samsung.androidvrvideo.player.IPlayer;

public interface SeekBehavior {
    void setOnStart();
    void setOnStop();
    void setSeekSpeed(IPlayer mediaPlayer, int speed);
    void onSeekComplete(IPlayer mediaPlayer);
    void setPosition(IPlayer mediaPlayer, int position, int seekType);

    void saveCurrentMovieLocation(Context context, int duration, int currentPos, String filename);

    int getSavedCurrentPosition(Context context, String filename);
}
