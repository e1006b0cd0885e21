/*
 * Static helpers for calendar-day time arithmetic, a two-line readable summary of a log map, and
 * build-type checks that decide whether an error throws or is only logged.
 */
package com.samsung.context.sdk.samsunganalytics.util;

import android.os.Build;

import com.samsung.context.sdk.samsunganalytics.AnalyticsException;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

public class SAUtils {

    private SAUtils() {
    }

    public static long getDaysAgoMillis(int days) {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTimeInMillis(System.currentTimeMillis());
        // Subtracting whole calendar days keeps the local time of day, for example days=7 at noon
        // gives noon seven dates earlier; a negative argument moves forward instead.
        gregorianCalendar.add(Calendar.DATE, days * -1);
        return gregorianCalendar.getTimeInMillis();
    }

    public static String describeLog(Map<String, String> log) {
        String line1 = "";
        String line2 = "";
        // The "t" entry picks which keys are read; any other type yields a lone newline between
        // two empty lines.
        if(log.get("t").equals("pv")) {
            line1 = "page: " + log.get("pn");
            line2 = "detail: " + log.get("pd") + "  value: " + log.get("pv");
        } else if(log.get("t").equals("ev")) {
            line1 = "event: " + log.get("en");
            line2 = "detail: " + log.get("ed") + "  value: " + log.get("ev");
        } else if(log.get("t").equals("st")) {
            line1 = "status";
            line2 = log.get("sti");
        }

        return line1 + "\n" + line2;
    }

    // Throws on eng builds, only logs on others.
    public static void failOrLog(String error) {
        if (isEngBuild()) {
            throw new AnalyticsException(error);
        }
        SALog.logError(error);
    }

    public static boolean isEngBuild() {
        return Build.TYPE.equals("eng");
    }

    public static boolean isOlderThanDays(int days, Long timeInMillis) {
        GregorianCalendar gregorianCalendar1 = new GregorianCalendar();
        gregorianCalendar1.setTimeInMillis(timeInMillis);
        // True once now is later than the timestamp plus the given calendar days, for example a
        // time three days back with days=2 counts as older.
        gregorianCalendar1.add(Calendar.DATE, days);

        GregorianCalendar gregorianCalendar2 = new GregorianCalendar();

        return gregorianCalendar2.after(gregorianCalendar1);
    }
}
