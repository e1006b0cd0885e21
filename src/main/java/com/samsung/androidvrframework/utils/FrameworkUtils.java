/*
 * Static helpers for an Android app: power-of-two rounding, quiet closing of streams, copying a
 * bundled sample image into external storage and asking the media scanner to index it, and opening
 * an external gallery activity on a file. Package-manager queries check whether fixed packages are
 * installed, signed with a known certificate, or at least a given version. copyAssets uses
 * copyStream and getMimeType. Each package check does its own lookup and turns a missing package
 * into false.
 */
package com.samsung.androidvrframework.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.samsung.androidvrcommon.common.L;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FrameworkUtils {
    private static long[] lookupTable = new long[256];

    private static final boolean isDebugBuild = Build.TYPE.equals("eng") || Build.TYPE.equals("userdebug");
    public static final String ACTION_UPDATE_GALLERY = "btautotransfer_update_gellery";

    /**
     * Throws a bare AssertionError whenever condition is false, whether or not JVM assertions are
     * enabled.
     */
    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError();
        }
    }

    /**
     * Rounds n up to the smallest power of two that is at least n. n must lie in 1..2^30, because
     * the next power above 2^30 would overflow int.
     */
    public static int nextPowerOf2(int n) {
        if (n <= 0 || n > (1 << 30)) {
            L.e("nextPowerOf2 throw IllegalArgumentException n[" + n + "]");
            throw new IllegalArgumentException();
        }
        // Subtracting one first keeps exact powers unchanged, and the shifts then copy the highest
        // set bit into every lower bit. For n = 5, 4 (100) becomes 7 (111), giving 8. For n = 8, 7
        // stays 7, giving 8.
        n -= 1;
        n |= n >> 16;
        n |= n >> 8;
        n |= n >> 4;
        n |= n >> 2;
        n |= n >> 1;
        return n + 1;
    }

    /**
     * Rounds n down to the largest power of two not above n, so 5 gives 4 and 8 gives 8. Zero or
     * negative input is rejected.
     */
    public static int prevPowerOf2(int n) {
        if (n <= 0) {
            L.e("prevPowerOf2 throw IllegalArgumentException n[" + n + "]");
            throw new IllegalArgumentException();
        }
        return Integer.highestOneBit(n);
    }

    /**
     * Closes c if it is non-null and logs an IOException instead of rethrowing it, so the method
     * can sit in finally blocks without hiding an earlier exception.
     */
    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ex) {
            L.e("close fail ", ex);
        }
    }

    /**
     * Copies each listed asset into a folder under external storage, creating the folder if
     * needed. It then asks the media scanner to index the first file.
     */
    public static void copyAssets(Context context) {
        AssetManager assetManager = context.getAssets();
        InputStream in = null;
        OutputStream out = null;

        String[] files = {"SAM_Sample_0002.jpg"};

        String samsungDCIM = Environment.getExternalStorageDirectory().getPath()+"/DCIM/Gear 360";
        for (String filename : files) {
            try {
                in = assetManager.open(filename);

                File dcimDir = new File(samsungDCIM);
                if (!dcimDir.exists()) {
                    if (!dcimDir.mkdirs())
                        L.e("could not create dir " + samsungDCIM);
                }
                File targetFile = new File(Environment.getExternalStorageDirectory()
                    .getPath(), "DCIM/Gear 360/" + filename);

                L.d("filename : " + filename);
                // An existing target is left untouched, so repeated calls never overwrite or
                // re-copy it.
                if (targetFile.exists()) {
                    // Do Nothing
                } else {
                    out = new FileOutputStream(targetFile);
                    copyStream(in, out);
                }

            } catch (FileNotFoundException e) {
                L.e(e);
            } catch (IOException e) {
                L.e(e);
            } finally {
                // Both streams are closed in finally for each file, so a failed open or copy does
                // not leak handles. Errors here are only logged.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        L.e(e);
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        L.e(e);
                    }
                }
            }
        }
        // The scan is requested even when the copy failed or was skipped. The listener only logs
        // the scanned path and its content URI.
        String path[] = {samsungDCIM+"/" + files[0]};
        String mimeType[] = {getMimeType(samsungDCIM+"/" + files[0])};
        MediaScannerConnection.scanFile(context.getApplicationContext(), path, mimeType,
            new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    L.d("onScanCompleted path : " + path + "  Uri : " + uri);
                }
            });
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, because the
     * caller owns both.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * The path is lowercased with a fixed locale, so an extension like .JPG matches the lowercase
     * MimeTypeMap entries on any device locale. The result is null when no extension or mapping is
     * found.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url.toLowerCase(Locale.ENGLISH));
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }

        return type;
    }

    /**
     * Opens filePath in the external gallery package's MainActivity with the given view mode, but
     * only if that package is installed; otherwise it just logs. context must be an Activity,
     * because it is cast to one to suppress the transition.
     */
    public static void startVRGallery(Context context, int mode, String filePath) {
        L.d("path : " + filePath);
        String VRGallaryPackage = "com.samsung.android.app.vr.gallery2";
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(VRGallaryPackage, 0);
        } catch (PackageManager.NameNotFoundException e1) {
            // Not installed; handled below
        }

        if (packageInfo != null) {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
            mActivityManager.killBackgroundProcesses(VRGallaryPackage);

            Uri data = Uri.parse("file://" + filePath);
            L.d("startVRGallery() uri:" + data.toString());
            Intent intent = new Intent();
            intent.setClassName(VRGallaryPackage, VRGallaryPackage + ".MainActivity");
            intent.setData(data);
            intent.putExtra("viewmode", mode);
            // NEW_TASK allows the start from any context. NO_ANIMATION, together with
            // overridePendingTransition(0, 0) below, removes the switch animation.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(intent);
            L.d("startVRGallery() startActivity:" + data.toString());
            ((Activity) context).overridePendingTransition(0, 0);
            L.d("vrGalleryRun() overridePendingTransition:" + data.toString());
        } else {
            L.d("Samsung VR Gallery is not installed");
        }
    }

    /**
     * Certificates accepted by isUserBuild. Each entry is compared by its bytes with the signing
     * signatures of the checked package.
     */
    private static final Signature[] knownSignatures = {
        new Signature("308204d4308203bca003020102020900d20995a79c0daad6300d06092a864886f70d01010505003081a2310b3009060355040613024b52311430120603550408130b536f757468204b6f726561311330110603550407130a5375776f6e2043697479311c301a060355040a131353616d73756e6720436f72706f726174696f6e310c300a060355040b1303444d43311530130603550403130c53616d73756e6720436572743125302306092a864886f70d0109011616616e64726f69642e6f734073616d73756e672e636f6d301e170d3131303632323132323531325a170d3338313130373132323531325a3081a2310b3009060355040613024b52311430120603550408130b536f757468204b6f726561311330110603550407130a5375776f6e2043697479311c301a060355040a131353616d73756e6720436f72706f726174696f6e310c300a060355040b1303444d43311530130603550403130c53616d73756e6720436572743125302306092a864886f70d0109011616616e64726f69642e6f734073616d73756e672e636f6d30820120300d06092a864886f70d01010105000382010d00308201080282010100c986384a3e1f2fb206670e78ef232215c0d26f45a22728db99a44da11c35ac33a71fe071c4a2d6825a9b4c88b333ed96f3c5e6c666d60f3ee94c490885abcf8dc660f707aabc77ead3e2d0d8aee8108c15cd260f2e85042c28d2f292daa3c6da0c7bf2391db7841aade8fdf0c9d0defcf77124e6d2de0a9e0d2da746c3670e4ffcdc85b701bb4744861b96ff7311da3603c5a10336e55ffa34b4353eedc85f51015e1518c67e309e39f87639ff178107f109cd18411a6077f26964b6e63f8a70b9619db04306a323c1a1d23af867e19f14f570ffe573d0e3a0c2b30632aaec3173380994be1e341e3a90bd2e4b615481f46db39ea83816448ec35feb1735c1f3020103a382010b30820107301d0603551d0e04160414932c3af70b627a0c7610b5a0e7427d6cfaea3f1e3081d70603551d230481cf3081cc8014932c3af70b627a0c7610b5a0e7427d6cfaea3f1ea181a8a481a53081a2310b3009060355040613024b52311430120603550408130b536f757468204b6f726561311330110603550407130a5375776f6e2043697479311c301a060355040a131353616d73756e6720436f72706f726174696f6e310c300a060355040b1303444d43311530130603550403130c53616d73756e6720436572743125302306092a864886f70d0109011616616e64726f69642e6f734073616d73756e672e636f6d820900d20995a79c0daad6300c0603551d13040530030101ff300d06092a864886f70d01010505000382010100329601fe40e036a4a86cc5d49dd8c1b5415998e72637538b0d430369ac51530f63aace8c019a1a66616a2f1bb2c5fabd6f313261f380e3471623f053d9e3c53f5fd6d1965d7b000e4dc244c1b27e2fe9a323ff077f52c4675e86247aa801187137e30c9bbf01c567a4299db4bf0b25b7d7107a7b81ee102f72ff47950164e26752e114c42f8b9d2a42e7308897ec640ea1924ed13abbe9d120912b62f4926493a86db94c0b46f44c6161d58c2f648164890c512dfb28d42c855bf470dbee2dab6960cad04e81f71525ded46cdd0f359f99c460db9f007d96ce83b4b218ac2d82c48f12608d469733f05a3375594669ccbf8a495544d6c5701e9369c08c810158"),
    };

    /**
     * Returns true when the package manager knows pkgName. A NameNotFoundException is logged and
     * yields false.
     */
    public static boolean checkPreloadPackageExist(Context context, String pkgName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            if (packageInfo != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e1) {
            L.d("There is problem in checkPreloadPkgExist");
        }

        return false;
    }

    /**
     * True only if the fixed setup package is installed and at least one of its signatures equals
     * an entry of knownSignatures. A missing package or an absent signature list gives false.
     */
    public static boolean isUserBuild(Context context) {

        try {
            // The GET_SIGNATURES flag is needed here; without it, packageInfo.signatures is not
            // filled in.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.samsung.android.app.vrsetupwizardstub", PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;

            if (signatures == null) {
                return false;
            }

            for (Signature signature : signatures) {
                for (int j = 0; j < knownSignatures.length; j++) {

                    if (knownSignatures[j].equals(signature)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e1) {
            // Do nothing
        }
        return false;
    }

    /**
     * Reports whether a marker file exists at the root of external storage. Any exception from the
     * check yields false.
     */
    public static boolean isUserUsing() {
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/vr_test_server.test");
        try {
            return file.exists();
        } catch (Exception e1) {
            return false;
        }
    }

    /**
     * True when the fixed package is installed with versionCode at least 204000000. It is false
     * below that or when the package is absent.
     */
    public static boolean isRelatedSupported(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.samsung.cmh", 0);
            if (packageInfo.versionCode >= 204000000)
                return true;
            return false;
        } catch (PackageManager.NameNotFoundException e1) {
            return false;
        }
    }

    /**
     * Same check as isRelatedSupported, but against the higher threshold 305200000.
     */
    public static boolean isMyTagSupported(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.samsung.cmh", 0);
            if (packageInfo.versionCode >= 305200000)
                return true;
        } catch (PackageManager.NameNotFoundException e1) {
            return false;
        }
        return false;
    }
}
