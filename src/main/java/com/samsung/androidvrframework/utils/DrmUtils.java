/*
 * Decides whether a file path is DRM-protected as PlayReady or OMA DRM, and reads a DRM file's
 * original MIME type. All of this goes through one Android DrmManagerClient kept in a static field
 * and built on first use. PlayReady detection first filters by the MIME type MediaFile derives
 * from the path, and OMA detection filters by a ".dcf" suffix. Only a path that passes its filter
 * is put to the client's canHandle. isDRMFile and isForwardable combine the two checks.
 */
package com.samsung.androidvrframework.utils;

import android.content.Context;
import android.drm.DrmErrorEvent;
import android.drm.DrmManagerClient;

public class DrmUtils {
    private static final String TAG = "DrmUtils";
    private static final String MIMETYPE_OMADRM = "application/vnd.oma.drm.content";
    /**
     * getDrmManagerClient creates this with the first caller's Context, and every later call in
     * the process reuses it; nothing in this class releases it.
     */
    private static DrmManagerClient drmManagerClient = null;

	// PlayReady Start
    public static boolean isPlayReadyFile(Context context, String filePath) {
        if (filePath == null) {
            com.samsung.androidvrcommon.common.L.d(DrmUtils.TAG, "isPlayReadyFile() - path is null");
            return false;
        }

        String rFileStringType = MediaFile.getMimeType(filePath);
        // Only these four MIME types reach the DRM client, so a path that maps to any other type
        // is reported as not PlayReady without asking. They are the same four kinds
        // FileType.isPlayReadyType accepts: PYA, PYV, WMA and WMV.
        if (("audio/vnd.ms-playready.media.pya".equals(rFileStringType))
                || ("video/vnd.ms-playready.media.pyv".equals(rFileStringType))
                || ("audio/x-ms-wma".equals(rFileStringType))
                || ("video/x-ms-wmv".equals(rFileStringType))) {
            try {
                DrmManagerClient drmMgrClient = getDrmManagerClient(context);
                if (drmMgrClient.canHandle(filePath, rFileStringType)) {
                    com.samsung.androidvrcommon.common.L.d(TAG, "isPlayReadyFile : this file is PlayReady => " + filePath);
                    return true;
                }
            } catch (IllegalArgumentException ex) {
                com.samsung.androidvrcommon.common.L.e(TAG, "IllegalArgumentException:" + ex.toString());
            }
        }

        return false;
    }

    private static DrmManagerClient getDrmManagerClient(Context context) {
        // The error listener is attached once, at creation, and only logs the event type.
        if (drmManagerClient == null) {
            drmManagerClient = new DrmManagerClient(context);
            drmManagerClient.setOnErrorListener(new android.drm.DrmManagerClient.OnErrorListener() {
                @Override
                public void onError(DrmManagerClient client, DrmErrorEvent event) {
                    com.samsung.androidvrcommon.common.L.e(TAG, "Error: " + event.getType());
                }
            });
        }

        return drmManagerClient;
    }

    public static boolean isDcfFile(String filePath) {
        // The suffix match ignores case, so "movie.dcf" and "MOVIE.DCF" both pass; a null path
        // gives false.
        return (filePath != null) ? filePath.toUpperCase().endsWith(".DCF") : false;
    }
    
    public static boolean isOMADrmFile(Context context, String filePath) {
        if (filePath == null) {
            com.samsung.androidvrcommon.common.L.d(TAG, "isOMADrmFile : filePath is null.");
            return false;
        }

        // Only a ".dcf" path is checked with the client, and it is checked against the fixed OMA
        // DRM MIME type.
        if (isDcfFile(filePath)) {
            try {
                DrmManagerClient drmMgrClient = getDrmManagerClient(context);
                if (drmMgrClient.canHandle(filePath, MIMETYPE_OMADRM)) {
                    com.samsung.androidvrcommon.common.L.d(TAG, "isOMADrmFile : this file is DRM. => ");
                    return true;
                }
            } catch (IllegalArgumentException e) {
                com.samsung.androidvrcommon.common.L.e(TAG, "IllegalArgumentException:" + e.toString());
            }
        }

        return false;
    }

    /**
     * PlayReady forward lock.
     * File is forwardable - true, not allowed to forward (or null path) - false.
     */
    public static boolean isForwardable(Context context, String fullPath) {
        if (fullPath == null) {
            com.samsung.androidvrcommon.common.L.d(TAG, "isForwardable : filePath is null.");
            return false;
        }

        // PlayReady files are not forwardable
        if (isPlayReadyFile(context, fullPath)) {
            com.samsung.androidvrcommon.common.L.d(TAG, "isForwardable => this is not forwardable.");
            return false;
        }

        // The returned value depends only on the PlayReady check above, so any non-null path not
        // detected as PlayReady yields true, whatever this OMA check finds.
        isOMADrmFile(context, fullPath);
        return true;
    }

    public static String getRealMimeTypeOfDRM(Context context, String filePath) {
        if (filePath == null) {
            com.samsung.androidvrcommon.common.L.d(TAG, "getRealMimeTypeOfDRM : filePath is null.");
            return null;
        }

        // No MIME or suffix filter applies here: any non-null path goes straight to
        // getOriginalMimeType.
        DrmManagerClient drmMgrClient = getDrmManagerClient(context);
        return drmMgrClient.getOriginalMimeType(filePath);
    }

	public static boolean isDRMFile(Context context, String filePath) {
        // A null path makes both checks log and return false, so the result is false. Otherwise
        // OMA is tried before PlayReady.
        if (isOMADrmFile(context, filePath)) {
            return true;
        }
        if (isPlayReadyFile(context, filePath)) {
            return true;
        }
		return false;
	}

}
