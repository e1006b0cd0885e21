/*
 * TexturedFile for a story with start and end times in epoch milliseconds, a highlight video
 * number and a visibility flag stored as an int. The time getters return formatted date text
 * rather than the raw values, so setStartTime takes a long while getStartTime returns a String.
 */
package com.samsung.androidvrframework.mediaprovider.model;

import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Story extends TexturedFile {

    private long startTime, endTime;

    private int highlightVideo;

    private int visible;

    public Story() {
    }

    public void setStartTime(long value) {
        this.startTime = value;
    }

    public void setEndTime(long value) {
        this.endTime = value;
    }

    public int getHighlightVideo() {
        return highlightVideo;
    }

    public void setHighlightVideo(int value) {
        this.highlightVideo = value;
    }

    /**
     * Only exactly 1 counts as visible; 0, 2 or -1 all give false.
     */
    public boolean isVisible() {
        return (visible == 1) ? true : false;
    }

    public void setIsVisible(int visible) {
        this.visible = visible;
    }

    @Override
    public String getClassz() {
        return Story.class.getSimpleName();
    }

    /**
     * super.toString resolves to Object's, giving class name and hash, followed by the id and
     * highlight video.
     */
    @Override
    public String toString() {
        return "Story " + super.toString() + "{" + "StoryId: " + this.getId() + ", HighlightVideo: "
                + this.getHighlightVideo() + "}";
    }

    /**
     * The Calendar only round-trips startTime; DateUtils is called with a null Context and flags
     * for abbreviated month, day and year.
     */
    public String getStartTime() {
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTimeInMillis(startTime);
        return DateUtils.formatDateTime(null, cal.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
    }

    /**
     * Same formatting as getStartTime, applied to endTime.
     */
    public String getEndTime() {
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTimeInMillis(endTime);
        return DateUtils.formatDateTime(null, cal.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
    }
}
