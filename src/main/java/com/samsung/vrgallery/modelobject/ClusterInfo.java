/*
 * Holds one cluster's item count, location and a date packed as a yyyymmdd number, and formats
 * that date for display.
 */
package com.samsung.vrgallery.modelobject;

import android.text.format.DateUtils;

import com.samsung.androidvrframework.mediaprovider.model.Content;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ClusterInfo extends Content {
    private int itemCount;
    private String location;
    private long date;

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Splits the packed date by digits. Dividing by 10000 gives the year, the middle two digits
     * minus 1 give Calendar's zero-based month, and the last two give the day. The time of day
     * stays the current one.
     */
    public String getDateTakenInString() {
        if (date == 0) return "";
        Calendar now = GregorianCalendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        now.set((int)(date / 10000), (int)((date / 100) % 100 - 1), (int)(date % 100));
        int flags = DateUtils.FORMAT_SHOW_DATE;
        // The year is added to the output only when it differs from the current year.
        if (currentYear != now.get(Calendar.YEAR)) {
            flags |= DateUtils.FORMAT_SHOW_YEAR;
        }
        flags |= DateUtils.FORMAT_ABBREV_MONTH;
        return DateUtils.formatDateTime(null, now.getTimeInMillis(), flags);
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getClassz() {
        return ClusterInfo.class.getSimpleName();
    }
}
