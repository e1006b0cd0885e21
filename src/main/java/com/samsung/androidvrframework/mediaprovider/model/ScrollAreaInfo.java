/*
 * Content item describing a scroll area: start and end dates as strings, a size, a normalized size
 * and a title. The fields are public and also have accessors, so either route can change them.
 */
package com.samsung.androidvrframework.mediaprovider.model;

public class ScrollAreaInfo extends Content {

    /**
     * Dates are held as already-formatted strings, not timestamps, so this class cannot compare or
     * order them.
     */
    public String mStartDate, mEndDate;

    public int mSize;

    public double mNormalizationSize;

    public String mScrollAreaTitle;

    public void setEndDate(String endDate) {
        this.mEndDate = endDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    /**
     * This is the item's own count, unrelated to File.getSize, since the class extends Content
     * directly.
     */
    public int getSize() {
        return mSize;
    }

    public void setSize(int size) {
        this.mSize = size;
    }

    public double getNormalizationSize() {
        return mNormalizationSize;
    }

    public void setNormalizationSize(double normalizationSize) {
        this.mNormalizationSize = normalizationSize;
    }

    public String getScrollAreaTitle() {
        return mScrollAreaTitle;
    }

    public void setScrollAreaTitle(String scrollAreaTitle) {
        this.mScrollAreaTitle = scrollAreaTitle;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public void setStartDate(String mStartDate) {
        this.mStartDate = mStartDate;
    }

    @Override
    public String getClassz() {
        return ScrollAreaInfo.class.getSimpleName();
    }
}
