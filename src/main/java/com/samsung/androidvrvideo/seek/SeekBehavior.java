package com.samsung.androidvrvideo.seek;

import android.content.Context;

import com.samsung.androidvrvideo.player.IPlayer;

/**
 * Strategy for seeking, fast-forward speed and resume-position storage. setOnStart and setOnStop
 * bracket playback.
 */
public interface SeekBehavior {
    void setOnStart();
    void setOnStop();
    void setSeekSpeed(IPlayer mediaPlayer, int userData);
    void onSeekComplete(IPlayer mediaPlayer);
    void setPosition(IPlayer mediaPlayer, int userData, int userData1);

    void saveCurrentMovieLocation(Context context, int duration, int currentPos, String filename);

    int getSavedCurrentPosition(Context context, String filename);
}
