/*
 * Installs a process-wide default uncaught-exception handler that logs a crash location through
 * GSIMUtils under the tag "SGET" and then passes the throwable on to whichever default handler was
 * installed before it. The location is taken from the printed stack trace.
 * getCallStackOfFirstThisPackage picks the first frame line containing the package string.
 * getCallStackLineNumber then reduces that line to its "File.java:line" part. Each call to init
 * wraps the current default handler again.
 */
package com.samsung.androidvrframework.utils;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrcommon.utils.GSIMUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Handles uncaught exceptions and logs the location of the crash
 */
public class UncaughtExceptionHandler {
    /**
     * Initialize Uncaught exception handler instance
     *
     * @param application Application instance
     */
    public static void init(final Application application) {
        new com.samsung.androidvrframework.utils.UncaughtExceptionHandler(application);
    }

    private UncaughtExceptionHandler(final Application application) {
        // Captured before replacement so the new handler can delegate to it and keep the earlier
        // crash behaviour.
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(final Thread t, final Throwable e) {
                final String errorLocation = getErrorLocation(e);

                try {
                    // The log text is versionCode followed by ":" and either the location or
                    // "Unknown". If the package lookup fails, nothing is logged, but delegation
                    // below still runs.
                    PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
                    if (!TextUtils.isEmpty(errorLocation)) {
                        GSIMUtils.insertLog(application, "SGET", packageInfo.versionCode + ":" + errorLocation,
                                null);
                    } else {
                        GSIMUtils.insertLog(application, "SGET",
                                packageInfo.versionCode + ":" + "Unknown", null);
                    }
                } catch (PackageManager.NameNotFoundException e1) {
                    L.e(e1);
                }

                // Delegation comes after logging, so the log entry is written before the earlier
                // handler acts.
                defaultUncaughtExceptionHandler.uncaughtException(t, e);
            }
        });
    }

    private String getErrorLocation(final Throwable e) {
        StringWriter stringWriter = new StringWriter();
        e.printStackTrace(new PrintWriter(stringWriter));

        String stackTrace = stringWriter.toString();
        // When a cause exists, only the text from the first "Caused by" onward is searched, so the
        // cause's frames win over the wrapper's.
        int causedByIndex = stackTrace.indexOf("Caused by");
        String firstThisPackage = null;

        if (causedByIndex != -1) {
            firstThisPackage = getCallStackOfFirstThisPackage(stringWriter.toString().substring(causedByIndex));
        } else {
            firstThisPackage = getCallStackOfFirstThisPackage(stringWriter.toString());
        }

        return getCallStackLineNumber(firstThisPackage);
    }

    public static String getCallStackOfFirstThisPackage(String callStackString) {
        String pkg = "com.samsung.vrgallery";

        String[] split = callStackString.split("\n");
        if (split != null) {
            for (String callStackLine : split) {
                if (callStackLine.contains(pkg)) {
                    return callStackLine;
                }
            }
        }
        // With no matching line, null flows to getCallStackLineNumber and the log gets "Unknown".
        return null;
    }

    public static String getCallStackLineNumber(String callStatckLine) {
        if (TextUtils.isEmpty(callStatckLine)) {
            return null;
        }

        // Given "\tat com.samsung.vrgallery.A.b(A.java:42)", the parts are "\tat
        // com.samsung.vrgallery.A.b" and "A.java:42", so "A.java:42" is returned. A frame in
        // L.java yields null instead.
        String[] line = callStatckLine.split("[()]");
        for (String name : line) {
            if (name.contains(".java")) {
                if (name.startsWith("L.java")) {
                    return null;
                }
                return name;
            }
        }

        return null;
    }
}
