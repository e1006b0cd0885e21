/*
 * MediaFile for video adding a duration and a video index, both plain ints that are 0 until set;
 * getClassz returns "Video", but File.isVideo checks FileType instead.
 */
package com.samsung.androidvrframework.mediaprovider.model;

public class Video extends MediaFile {

    private int videoIndex;

    private int duration;

    public Video() {
    }

    public int getDuration() {
        return duration;
    }

    public int getVideoIndex() {
        return videoIndex;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setVideoIndex(int videoIndex) {
        this.videoIndex = videoIndex;
    }

    @Override
    public String getClassz() {
        return Video.class.getSimpleName();
    }
}
