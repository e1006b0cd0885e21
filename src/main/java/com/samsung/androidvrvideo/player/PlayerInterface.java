/*
 * Declares the movie control operations of a player: starting from a file, a resource clip or a
 * seek position; pausing, resuming and stopping; and querying size, orientation, duration,
 * position, buffer, volume and subtitles.
 */
package com.samsung.androidvrvideo.player;

import android.view.Surface;

public interface PlayerInterface {
    void startMovie(String filename, Surface surface, String subtitle);

    void startMovie(int seekPosition);

    void startMovie(String filename, Surface surface, int timeSeek);

    void startMovieFromResources(String clipName, Surface surface);

    void stopMovie();

    void pauseMovie();

    void resumeMovie();

    boolean isPlaying();

    int getVideoWidth();

    int getVideoHeight();

    int getDuration();

    int getPosition();

    int getBufferPosition();

    void setVolume(float left, float right);

    void getMovieDimensions(String filename);

    int getVideoOrientation();

    String[] getSubtitleList(String filename);
}
