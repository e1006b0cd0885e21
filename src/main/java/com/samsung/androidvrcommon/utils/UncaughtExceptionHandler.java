/*
 * Installs a process-wide default uncaught-exception handler that logs a short crash location
 * through GSIMUtils.insertLog and then passes the crash on to the handler that was set before.
 * init creates the instance, and its constructor does the installation. The stack trace is printed
 * to text and cut at the first "Caused by" section if there is one. That text is searched for the
 * first line holding a fixed package prefix, and the line is reduced to the file-and-line text
 * inside its parentheses. The logged value is the app's version code joined with a colon to that
 * location, or to Unknown.
 */
package com.samsung.androidvrcommon.utils;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.samsung.androidvrcommon.common.L;

import java.io.PrintWriter;
import java.io.StringWriter;

public class UncaughtExceptionHandler {

    private UncaughtExceptionHandler(final Application application) {
        // The previous handler is read before it is replaced so the chain can continue; without
        // this, the platform's own crash handling would be skipped.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                String crashLocation = getCrashLocation(ex);
                try {
                    PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
                    if (!TextUtils.isEmpty(crashLocation)) {
                        GSIMUtils.insertLog(application, "SGET", packageInfo.versionCode + ":" + crashLocation, null);
                    } else {
                        GSIMUtils.insertLog(application, "SGET", packageInfo.versionCode + ":" + "Unknown", null);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    L.e(e);
                }
                // This runs after logging even when the package lookup fails, so the previous
                // handler still sees the crash.
                defaultHandler.uncaughtException(thread, ex);
            }
        });
    }

    private String getCrashLocation(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        String log = sw.toString();

        // The root cause is preferred: for a trace with a Caused by section, only the text from
        // that point on is searched.
        int causedBy = log.indexOf("Caused by");
        String mCallStackSting;
        if (causedBy != -1) {
            mCallStackSting = getCallStackOfFirstThisPackage(sw.toString().substring(causedBy));
        } else {
            mCallStackSting = getCallStackOfFirstThisPackage(sw.toString());
        }

        return getCallStackLineNumber(mCallStackSting);
    }

    public static String getCallStackOfFirstThisPackage(String aStackTrace) {

        String[] lines = aStackTrace.split("\n");
        if (lines != null) {
            for (String line : lines) {
                if (line.contains("com.samsung.vrgallery")) {
                    return line;
                }
            }
        }
        return null;
    }

    public static String getCallStackLineNumber(String aStringCallstack) {
        if (!TextUtils.isEmpty(aStringCallstack)) {
            // Splitting on parentheses isolates the source part of a frame: "at
            // a.B.run(B.java:42)" gives "at a.B.run" and "B.java:42". The first piece containing
            // .java is returned, but a frame from L.java gives null instead.
            String[] detail = aStringCallstack.split("[()]");
            for (String s : detail) {
                if (s.contains(".java")) {
                    if (s.contains("L.java")) {
                        return null;
                    }
                    return s;
                }
            }
        }

        return null;
    }

    public static void init(final Application application) {
        new UncaughtExceptionHandler(application);
    }

}
