/*
 * Static helpers for the app. They cover null-tolerant equality, a reflective system-property
 * lookup, HTML-to-text conversion, checks for marker files on external storage, reading player
 * parameters as JSON from one of those files, reading video size, rotation and duration, MIME-type
 * checks, power-of-two rounding, and package version and meta-data lookups. No method keeps
 * mutable state between calls; the only shared field is the fixed signature array that isUserBuild
 * compares against. isPlayerMode and getParamsPlayerMode use the same file path, so the first
 * tells whether the second has anything to read.
 */
package com.samsung.androidvrcommon.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.samsung.androidvrcommon.common.CompatUtils;
import com.samsung.androidvrcommon.common.L;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;

public class Utils {

    public static boolean equals(Object a, Object b) {
        // Two references to the same object, including two nulls, give true. A null a with a
        // non-null b gives false without calling equals, while a non-null a defers to a.equals(b).
        return (a == b) || (a == null ? false : a.equals(b));
    }

    public static String getSystemProperties(String key, String defaultValue) {
        // SystemProperties is not public API, so its get(String, String) method is looked up by
        // name through CompatUtils and invoked with the key and the fallback value.
        Class<?> mClass_SystemProperties = CompatUtils.getClass("android.os.SystemProperties");

        Method mMethod_get_String_String = CompatUtils
                .getMethod(mClass_SystemProperties, "get", String.class, String.class);
        return CompatUtils.invoke(null, null, mMethod_get_String_String, key, defaultValue);
    }

    public static String getHTMLString(String applicationName) {
        if (applicationName == null || applicationName.isEmpty()) {
            return "";
        }

        // Single-line input is converted as a whole. Multi-line input is converted line by line
        // and joined again with newlines, because HTML parsing would otherwise fold a bare newline
        // into a space.
        if (!applicationName.contains("\n")) {
            applicationName = Html.fromHtml(applicationName).toString();
        } else {
            String[] splitValues = applicationName.split("\n");
            StringBuilder formatedValues = new StringBuilder();
            int count = splitValues.length;
            L.d("getHTMLString length : " + count);

            for (int i = 0; i < count; i++) {
                formatedValues.append(Html.fromHtml(splitValues[i]));
                // A newline is added only between pieces. Because String.split drops trailing
                // empty pieces, "a\nb\n\n" comes back as "a\nb" with no trailing newline.
                if (i < count - 1) {
                    formatedValues.append("\n");
                }
            }
            return formatedValues.toString();
        }
        return applicationName;
    }

    // Signing certificates accepted by isUserBuild()
    private static final Signature[] trustedSignatures = new Signature[]{
            new Signature(
                    "308204d4308203bca003020102020900d20995a79c0daad6300d06092a864886f70d01010505003081a2310b3009060355040613024b52311430120603550408130b536f757468204b6f726561311330110603550407130a5375776f6e2043697479311c301a060355040a131353616d73756e6720436f72706f726174696f6e310c300a060355040b1303444d43311530130603550403130c53616d73756e6720436572743125302306092a864886f70d0109011616616e64726f69642e6f734073616d73756e672e636f6d301e170d3131303632323132323531325a170d3338313130373132323531325a3081a2310b3009060355040613024b52311430120603550408130b536f757468204b6f726561311330110603550407130a5375776f6e2043697479311c301a060355040a131353616d73756e6720436f72706f726174696f6e310c300a060355040b1303444d43311530130603550403130c53616d73756e6720436572743125302306092a864886f70d0109011616616e64726f69642e6f734073616d73756e672e636f6d30820120300d06092a864886f70d01010105000382010d00308201080282010100c986384a3e1f2fb206670e78ef232215c0d26f45a22728db99a44da11c35ac33a71fe071c4a2d6825a9b4c88b333ed96f3c5e6c666d60f3ee94c490885abcf8dc660f707aabc77ead3e2d0d8aee8108c15cd260f2e85042c28d2f292daa3c6da0c7bf2391db7841aade8fdf0c9d0defcf77124e6d2de0a9e0d2da746c3670e4ffcdc85b701bb4744861b96ff7311da3603c5a10336e55ffa34b4353eedc85f51015e1518c67e309e39f87639ff178107f109cd18411a6077f26964b6e63f8a70b9619db04306a323c1a1d23af867e19f14f570ffe573d0e3a0c2b30632aaec3173380994be1e341e3a90bd2e4b615481f46db39ea83816448ec35feb1735c1f3020103a382010b30820107301d0603551d0e04160414932c3af70b627a0c7610b5a0e7427d6cfaea3f1e3081d70603551d230481cf3081cc8014932c3af70b627a0c7610b5a0e7427d6cfaea3f1ea181a8a481a53081a2310b3009060355040613024b52311430120603550408130b536f757468204b6f726561311330110603550407130a5375776f6e2043697479311c301a060355040a131353616d73756e6720436f72706f726174696f6e310c300a060355040b1303444d43311530130603550403130c53616d73756e6720436572743125302306092a864886f70d0109011616616e64726f69642e6f734073616d73756e672e636f6d820900d20995a79c0daad6300c0603551d13040530030101ff300d06092a864886f70d01010505000382010100329601fe40e036a4a86cc5d49dd8c1b5415998e72637538b0d430369ac51530f63aace8c019a1a66616a2f1bb2c5fabd6f313261f380e3471623f053d9e3c53f5fd6d1965d7b000e4dc244c1b27e2fe9a323ff077f52c4675e86247aa801187137e30c9bbf01c567a4299db4bf0b25b7d7107a7b81ee102f72ff47950164e26752e114c42f8b9d2a42e7308897ec640ea1924ed13abbe9d120912b62f4926493a86db94c0b46f44c6161d58c2f648164890c512dfb28d42c855bf470dbee2dab6960cad04e81f71525ded46cdd0f359f99c460db9f007d96ce83b4b218ac2d82c48f12608d469733f05a3375594669ccbf8a495544d6c5701e9369c08c810158")
    };

    /**
     * Returns true when any signing certificate of a fixed system package equals an entry of
     * trustedSignatures. If the package is not installed, or it reports no signatures, the result
     * is false.
     */
    public static boolean isUserBuild(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo("com.samsung.android.app.vrsetupwizardstub", PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null) {
                int count = signatures.length;
                for (int i = 0; i < count; i++) {
                    Signature signature = signatures[i];
                    for (int j = 0; j < trustedSignatures.length; j++) {
                        // Signature.equals compares the certificate bytes, and one match among the
                        // package's signatures is enough.
                        if (trustedSignatures[j].equals(signature)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isTestMode() {
        boolean exists = false;
        // The marker file sits at the root of external storage, and only its presence matters. Any
        // exception thrown by the check is swallowed, so the answer is then false.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/vr_test_server.test");
        try {
            exists = file.exists();
        } catch (Exception e) {
        }
        return exists;
    }

    public static boolean isDebugMode() {
        boolean exists = false;
        // This is the same presence check as isTestMode, for a different marker file.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/vr.gallery.debug");
        try {
            exists = file.exists();
        } catch (Exception e) {
        }
        return exists;
    }

    public static boolean isPlayerMode() {
        boolean exists = false;
        // This is the file that getParamsPlayerMode parses as JSON, so a true result here means
        // that method has input to read.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/vr.gallery.player");
        try {
            exists = file.exists();
        } catch (Exception e) {
        }
        return exists;
    }

    public static PlayerParam getParamsPlayerMode(Context context) {
        Gson gson = null;
        PlayerParam params = null;
        FileInputStream fis = null;
        try {
            // Absolute path on external storage; Context.openFileInput() rejects path separators
            fis = new FileInputStream(Environment.getExternalStorageDirectory().getPath() + "/vr.gallery.player");
            InputStreamReader isr = new InputStreamReader(fis);

            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;

            // readLine strips line terminators, and the lines are joined with nothing between
            // them. This does no harm to JSON, where line breaks outside strings are only
            // whitespace.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }

            String json = sb.toString();
            gson = new Gson();
            // The result stays null when the file is missing or cannot be read, and Gson also
            // returns null for empty content. Callers must therefore check for null.
            params = gson.fromJson(json, PlayerParam.class);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Only the underlying stream is closed here, which ends the file access for the
            // readers built on top of it.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return params;
    }

    public static ClipInfo getVideoClipInfo(String path) {
        // Every path returns this object. For an empty path, a remote URL on an old platform, or a
        // RuntimeException during extraction, it holds whatever defaults ClipInfo has.
        ClipInfo clipInfo = new ClipInfo();
        if (path == null || path.isEmpty()) {
            L.d("getVideoClipInfo path is null or empty!!!");
            return clipInfo;
        }
        // Remote URLs need the setDataSource(String, Map) overload, which does not exist below Ice
        // Cream Sandwich, so such URLs are skipped on those versions.
        if (URLUtil.isValidUrl(path) && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return clipInfo;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {

            if (URLUtil.isValidUrl(path)) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }

            String sWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String sHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String sOrientation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String sDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            // Missing width, height or rotation fall back to 1280x720 with rotation 0, and a
            // missing duration (a live stream has none) to 0.
            if (sWidth == null) {
                sWidth = "1280";
            }
            if (sHeight == null) {
                sHeight = "720";
            }
            if (sOrientation == null) {
                sOrientation = "0";
            }
            if (sDuration == null) {
                sDuration = "0";
            }

            L.d("getVideoClipInfo.sWidth: " + sWidth);
            L.d("getVideoClipInfo.sHeight: " + sHeight);
            L.d("getVideoClipInfo.sOrientation: " + sOrientation);

            // A non-numeric value throws NumberFormatException, a RuntimeException that is caught
            // below. All four values are parsed before any setter runs, so one bad value leaves
            // clipInfo untouched.
            int orientation = Integer.parseInt(sOrientation);
            int width = Integer.parseInt(sWidth);
            int height = Integer.parseInt(sHeight);
            int duration = Integer.parseInt(sDuration);

            clipInfo.setOrientation(orientation);
            clipInfo.setWidth(width);
            clipInfo.setHeight(height);
            clipInfo.setDuration(duration);

        } catch (RuntimeException ex) {
            L.e("getVideoClipInfo RuntimeException occurred : " + ex.toString());
        } finally {
            // Releasing the retriever in finally frees its native resources on both success and
            // failure.
            try { retriever.release(); } catch (IOException e) { L.e(e.toString()); }
        }

        return clipInfo;
    }

    public static boolean isAviFileType(String type) {
        L.d("AVI isAviFileType: " + "" + type);
        // The match is on a substring, so any type string containing video/avi passes, and null
        // gives false; the WMV and MKV checks below follow the same rule.
        return type != null && type.contains("video/avi");
    }

    public static boolean isWmvFileType(String type) {
        L.d("WMV isWmvFileType: " + "" + type);
        return type != null && type.contains("video/x-ms-wmv");
    }

    public static boolean isMkvFileType(String type) {
        L.d("MKV isMkvFileType: " + "" + type);
        return type != null && type.contains("video/mkv");
    }

    public static String getMimeTypeFromUrl(String url) {
        // When the URL has no extension, or the extension has no known mapping, the result is
        // null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        L.d("AVI extension: " + extension);
        String mimeType = null;
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            mimeType = mime.getMimeTypeFromExtension(extension);
        }

        return mimeType;
    }

    /**
     * Calculate prev power of 2.
     *
     * @return the previous power of 2 or the passed in value if it is already a
     * power of 2. Throws an IllegalArgumentException if the input is <=
     * 0.
     */
    public static int prevPowerOf2(int n) {
        if (n <= 0) {
            L.e("prevPowerOf2 throw IllegalArgumentException n[" + n + "]");
            throw new IllegalArgumentException();
        }
        // highestOneBit keeps only the top set bit: 100 (binary 1100100) gives 64, and 64 stays
        // 64.
        return Integer.highestOneBit(n);
    }

    /**
     * Calculate the next power of 2.
     *
     * @return the next power of 2 or the passed in value if it is already a
     * power of 2. Throws an IllegalArgumentException if the input is <=
     * 0 or > 2^30.
     */
    public static int nextPowerOf2(int n) {
        // The upper bound keeps the result inside int, because 2^30 is the largest power of two an
        // int can hold. Any larger input would round up past that limit and wrap to a negative
        // value.
        if (n <= 0 || n > (1 << 30)) {
            L.e("nextPowerOf2 throw IllegalArgumentException n[" + n + "]");
            throw new IllegalArgumentException();
        }
        // Subtracting 1 first makes an exact power map to itself, and the shifts then copy the
        // highest set bit into every lower bit. For example, 100 becomes 99 (1100011), the shifts
        // give 127 (1111111), and adding 1 gives 128. Likewise 64 becomes 63, stays 63, and
        // returns 64.
        n -= 1;
        n |= n >> 16;
        n |= n >> 8;
        n |= n >> 4;
        n |= n >> 2;
        n |= n >> 1;
        return n + 1;
    }

    public static void assertTrue(boolean cond) {
        if (!cond) {
            // Unlike the assert keyword, this throws whether or not assertions are enabled at
            // runtime.
            throw new AssertionError();
        }
    }

    public static String getPackageVersion(Context context, String pkgName) {
        // Any failure leaves "0", so a package that is not installed reports version 0 rather than
        // throwing.
        String version = "0";
        PackageManager pkgManager;
        try {
            pkgManager = context.getPackageManager();
            PackageInfo packageInfo = pkgManager.getPackageInfo(pkgName, 0);

            if (packageInfo != null) {
                version = String.valueOf(packageInfo.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return TextUtils.isEmpty(version) ? "0" : version;

    }

    public static String getApplicationMetaData(Context context, String packageName, String key) {

        // Meta-data is read for the user that the calling context runs as.
        int userHandle = ContextCompat.getUserId(context);
        return getMetaDataForUser(context, packageName, key, userHandle);
    }

    private static String getMetaDataForUser(Context context, String packageName, String key, int userHandle) {
        if (context == null || packageName == null) {
            L.d("packageName is null! ignored.");
            return null;
        }
        try {
            String value;

            // GET_META_DATA is needed so that the returned info has its metaData bundle filled in;
            // without this flag the bundle would be null, and every key would read as absent.
            ApplicationInfo applicationInfo = IPackageManagerCompat.getApplicationInfo(
                    ActivityThreadCompat.getPackageManager(), packageName,
                    android.content.pm.PackageManager.GET_META_DATA, userHandle);

            if (applicationInfo != null) {
                if (applicationInfo.metaData != null) {
                    // getString returns null when the key is absent or holds a value that is not a
                    // string, so a numeric meta-data entry also yields null.
                    value = applicationInfo.metaData.getString(key);
                } else {
                    return null;
                }
            } else {
                L.d("applicationInfo is null!");
                return null;
            }
            return value;

        } catch (Exception e) {
            // Any exception from the lookup is logged and turned into a null result, so callers
            // see the same outcome as for a missing key.
            L.ee("Exception in getApplicationMetaData()", e);
        }

        return null;
    }

}
