package com.samsung.androidvrcommon.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.androidvrcommon.utils.GSIMUtils;
import com.samsung.androidvrcommon.utils.UncaughtExceptionHandler;
import com.unity3d.player.UnityPlayer;

/**
 * Static logging facade. Every call reads the one shared config, so a config change applies to all
 * later calls in the process.
 */
public class L {

    private static LogConfig config = LogConfig.createDefaultConfig();

    /**
     * Initialize to apply LogConfig option.
     *
     * @param config LogConfig instance.
     */
    public static void setLogConfig(LogConfig config) {
        // Replaces the shared config. setEnabled afterwards mutates this same instance, so anyone
        // else holding it sees the change too.
        L.config = config;
    }

    /**
     * Enables to control the logging.
     *
     * @param enable True is enable.
     */
    public static void setEnabled(boolean enable) {
        L.config.enabled = enable;
    }

    /**
     * Return result of logging enabled.
     * default is enable.
     *
     * @return True is enable.
     */
    public static boolean isEnabled() {
        return config.enabled;
    }

    /**
     * Logging d method.
     *
     * @param msg message.
     */
    public static void d(String msg) {
        // Logs only when enabled and in debug mode, so with the default release config d() prints
        // nothing.
        if (config.enabled && config.isDebug) {
            Log.d(config.tag, formatLocation(msg, config.stackDepth, config.stackDepth));
        }
    }

    /**
     * Logging d method.
     *
     * @param tr throwable.
     */
    public static void d(Throwable tr) {
        if (config.enabled && config.isDebug) {
            // tr must not be null, since its message is read before logging. No caller location is
            // added here.
            Log.d(config.tag, tr.getMessage(), tr);
        }
    }

    /**
     * Logging d method.
     *
     * @param tag customize tag.
     * @param msg message.
     */
    public static void d(String tag, String msg) {
        if (config.enabled && config.isDebug) {
            // The tag goes into the message text. The Android log tag is always config.tag.
            Log.d(config.tag, formatLocation(tag + " " + msg, config.stackDepth, config.stackDepth));
        }
    }

    /**
     * Logging d method.
     *
     * @param tag customize tag.
     * @param tr  throwable.
     */
    public static void d(String tag, Throwable tr) {
        if (config.enabled && config.isDebug) {
            Log.d(config.tag, formatLocation(tag, config.stackDepth, config.stackDepth), tr);
        }
    }

    /**
     * Logging d and dd method.
     * this method called "[tag]msg" if release version.
     * and force print Method and filename
     *
     * @param tag customize tag.
     * @param msg message.
     */
    public static void dd(String tag, String msg) {
        if (config.enabled) {
            if (config.isDebug) {
                Log.d(config.tag, formatLocation(tag + " " + msg, config.stackDepth, config.stackDepth));
                // The second line uses the trace format one frame deeper. It shows the caller of
                // the method that called dd, indented under the first line.
                Log.d(config.tag, formatTraceLocation(tag + " " + msg, config.stackDepth + 1, config.stackDepth + 1));
            } else {
                // Release mode still logs, but without location: tag "x" and msg "y" give "[x]y".
                Log.d(config.tag, "[" + tag + "]" + msg);
            }
        }
    }

    /**
     * Logging d and dd method.
     * this method called "[tag]msg" if release version.
     *
     * @param msg message.
     * @param tr  throwable.
     */
    public static void dd(String msg, Throwable tr) {
        if (config.enabled) {
            if (config.isDebug) {
                // File and line come from one frame further out than the method name.
                Log.d(config.tag, formatLocation(msg, config.stackDepth + 1, config.stackDepth), tr);
            } else {
                Log.d(config.tag, msg, tr);
            }
        }
    }

    /**
     * Logging e method.
     *
     * @param msg message.
     */
    public static void e(String msg) {
        if (config.enabled && config.isDebug) {
            Log.e(config.tag, formatLocation(msg, config.stackDepth, config.stackDepth));
        }
    }

    /**
     * Logging e method.
     *
     * @param tr throwable.
     */
    public static void e(Throwable tr) {
        if (config.enabled && config.isDebug) {
            Log.e(config.tag, tr.getMessage(), tr);
        }
    }

    /**
     * Logging e method.
     *
     * @param tag customize tag.
     * @param msg message.
     */
    public static void e(String tag, String msg) {
        if (config.enabled && config.isDebug) {
            Log.e(config.tag, formatLocation(tag + " " + msg, config.stackDepth, config.stackDepth));
        }
    }

    /**
     * Logging e method.
     *
     * @param tag customize tag.
     * @param tr  throwable.
     */
    public static void e(String tag, Throwable tr) {
        if (config.enabled && config.isDebug) {
            Log.e(config.tag, formatLocation(tag, config.stackDepth, config.stackDepth), tr);
        }
    }

    /**
     * Logging e and ee method.
     * this method called "[tag]msg" if release version.
     * and force print Method and filename
     *
     * @param tag customize tag.
     * @param msg message.
     */
    public static void ee(String tag, String msg) {
        // Unlike e(), this logs in release mode too, as "[tag]msg".
        if (config.enabled) {
            if (config.isDebug) {
                Log.e(config.tag, formatLocation(tag + " " + msg, config.stackDepth + 1, config.stackDepth));
            } else {
                Log.e(config.tag, "[" + tag + "]" + msg);
            }
        }
    }

    /**
     * Logging e and ee method.
     * this method called "[tag]msg" if release version.
     *
     * @param msg message.
     * @param tr  throwable.
     */
    public static void ee(String msg, Throwable tr) {
        if (config.enabled) {
            if (config.isDebug) {
                Log.e(config.tag, formatLocation(msg, config.stackDepth + 1, config.stackDepth), tr);
            } else {
                Log.e(config.tag, msg, tr);
            }
        }
    }

    /**
     * To format filename and Method.
     *
     * @param msg      message.
     * @param stack1   File reference stack.
     * @param stack2   Method reference stack.
     */
    private static String formatLocation(String msg, int stack1, int stack2) {
        // The index counts frames from the top of the trace. With the default depth of 4 it lands
        // on the code that called the public L method. Each extra wrapper between that caller and
        // this method shifts the target by one. An index past the end throws
        // ArrayIndexOutOfBoundsException.
        StackTraceElement element = Thread.currentThread().
                getStackTrace()[stack1];
        StackTraceElement reference = Thread.currentThread().
                getStackTrace()[stack2];
        // Arguments go in the order file, line, method, message. The default format gives, for
        // example, "(Main.java:42) onCreate [hello]". A custom format must take the same order and
        // types, with %d for the line.
        return String.format(config.logFormat, element.getFileName(),
                element.getLineNumber(), reference.getMethodName(), msg);
    }

    /**
     * To format filename and Method.
     *
     * @param msg      message.
     * @param stack1   File reference stack.
     * @param stack2   Method reference stack.
     */
    private static String formatTraceLocation(String msg, int stack1, int stack2) {
        // Same frame rules as formatLocation; only the format string differs.
        StackTraceElement element = Thread.currentThread().
                getStackTrace()[stack1];
        StackTraceElement reference = Thread.currentThread().
                getStackTrace()[stack2];
        return String.format(config.logFormatForTrace, element.getFileName(),
                element.getLineNumber(), reference.getMethodName(), msg);
    }




    ///////////////   GALLERY UNITY UTILITY //////////////////

    /**
     * Logging d method with tag "VRGalleryUnity".
     *
     * @param msg message.
     */
    public static void dUnity(String msg) {
        // Ignores config.enabled and debug mode, so this always logs.
        Log.d("VRGalleryUnity", msg);
    }

    /**
     * Logging e method with tag "VRGalleryUnity".
     *
     * @param msg message.
     */
    public static void eUnity(String msg) {
        Log.e("VRGalleryUnity", msg);
    }

    /**
     * gsim logging method, logged with feature "SGET".
     * TAG = "VRGalleryUnity"
     *
     * @param logString message.
     * @param stacks    stack trace text.
     */
    public static void unityException(String logString, String stacks) {

        // GET VERSION CODE
        try {
            // A null currentActivity throws here, and the catch below does not cover it.
            PackageInfo pi = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
            Log.e("VRGalleryUnity", "VRGallery Version : " + pi.versionCode);

            // GET UNITY STACK
            String comp = UncaughtExceptionHandler.getCallStackOfFirstThisPackage(stacks);
            String exstack = UncaughtExceptionHandler.getCallStackLineNumber(comp);

            if (!TextUtils.isEmpty(exstack)) {
                // The GSIM value is "<versionCode>:<location>".
                GSIMUtils.insertLog(UnityPlayer.currentActivity, "SGET", pi.versionCode + ":" + exstack, null);
            } else {
                // Used when no line number is found. It keeps the text before the first "()", so
                // "Foo.Bar () (at x)" becomes "Foo.Bar ". If there is no "()", the whole text is
                // kept.
                int end = stacks.indexOf("()");
                String ex = end >= 0 ? stacks.substring(0, end) : stacks;
                GSIMUtils.insertLog(UnityPlayer.currentActivity, "SGET", pi.versionCode + ":" + ex, null);
            }

        } catch (PackageManager.NameNotFoundException ex) {
            // On a lookup failure nothing goes to GSIM, but the fatal error line below is still
            // written.
            ex.printStackTrace();
        }

        Log.e("VRGalleryUnity", "Fatal Unity Error : " + logString + "\n Stack : " + stacks);
    }


}
