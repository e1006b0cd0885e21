/*
 * Maps file paths and MIME types to file-type codes and back, using three lookup tables that the
 * static block below fills once when the class loads: extension to entry, file-type code to entry,
 * and MIME type to code. Each lookup starts from the upper-cased extension of the path. For a few
 * container extensions it refines that answer in one of four ways: by probing the file with
 * MediaMetadataRetriever, by using a MIME type the caller supplies, by reading an SCC file's own
 * MIME type, or by asking DrmUtils for the real type of a DRM file. When nothing matches, the
 * lookups return the entry stored under the empty extension key. After the static block runs, the
 * tables are only read.
 */
package com.samsung.androidvrframework.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.SparseArray;

import com.samsung.androidvrcommon.common.L;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class MediaFile {

    /**
     * One row of the registry; the same instance is shared by the extension table and the
     * file-type table, so changing its public fields changes what both lookups return.
     */
    public static class MediaFileInfo {
        public int fileType;
        public String extension;
        public String mimeType;

        public MediaFileInfo(int fileType, String extension, String mimeType) {
            this.fileType = fileType;
            this.extension = extension;
            this.mimeType = mimeType;
        }
    }

    /**
     * Keyed by upper-case extension, and a repeated extension keeps only the last entry added: BMP
     * resolves to the image/bmp entry, SCC to the SCC_SCRAP entry, and the empty key, used as the
     * fallback, holds the last entry added with no extension.
     */
    private static HashMap<String, MediaFileInfo> entriesByExtension = new HashMap<>();
    /**
     * Keyed by file-type code; a later addEntry with the same code replaces the earlier entry
     * here, even though each entry keeps its own extension key.
     */
    private static SparseArray<MediaFileInfo> entriesByFileType = new SparseArray<>();
    /**
     * MIME type to code, where the first mapping for a MIME type wins, so audio/mp4 maps to M4A,
     * audio/midi to MID and video/mp2ts to TS, even though later entries reuse those types.
     */
    private static HashMap<String, Integer> fileTypeByMimeType = new HashMap<>();
    /**
     * Extensions of the entries that FileType.isDocumentFileType accepts, kept in insertion order;
     * an extension registered twice would appear twice.
     */
    private static ArrayList<String> documentExtensions = new ArrayList<>();

    static {
        // Order matters here: for a shared MIME type the first entry owns the MIME mapping, while
        // for a shared extension or code the last entry owns that key.
        addEntry("EML", FileType.EML, "message/rfc822");

        addEntry("MP3", FileType.MP3, "audio/mpeg");
        addEntry("M4A", FileType.M4A, "audio/mp4");
        addEntry("WAV", FileType.WAV, "audio/x-wav");
        addEntry("AMR", FileType.AMR, "audio/amr");
        addEntry("AWB", FileType.AWB, "audio/amr-wb");
        addEntry("WMA", FileType.WMA, "audio/x-ms-wma");
        addEntry("OGG", FileType.OGG, "audio/ogg");
        addEntry("OGA", FileType.OGA, "application/ogg");
        addEntry("AAC", FileType.AAC, "audio/aac");
        addEntry("3GA", FileType._3GA, "audio/3gpp");
        addEntry("FLAC", FileType.FLAC, "audio/flac");
        // Keys ending in _A are not real extensions; getMediaFileInfo builds them by appending _A
        // to the extension when a container file turns out to hold audio.
        addEntry("MP4_A", FileType.MP4_A, "audio/mp4");
        addEntry("MP4A", FileType.MP4_AUDIO, "audio/mp4");
        addEntry("MPGA", FileType.MPGA, "audio/mpeg");
        addEntry("3GP_A", FileType._3GP_AUDIO, "audio/3gpp");
        addEntry("3G2_A", FileType._3G2_AUDIO, "audio/3gpp2");
        addEntry("ASF_A", FileType.ASF_AUDIO, "audio/x-ms-asf");
        addEntry("3GPP_A", FileType._3GPP_AUDIO, "audio/3gpp");

        // MIDI
        addEntry("MID", FileType.MID, "audio/midi");
        addEntry("MID_A", FileType.MID_A, "audio/mid");
        addEntry("MIDI", FileType.MIDI, "audio/midi");
        addEntry("RTX", FileType.RTX, "audio/midi");
        addEntry("OTA", FileType.OTA, "audio/midi");
        addEntry("XMF", FileType.XMF, "audio/midi");
        addEntry("MXMF", FileType.MXMF, "audio/midi");
        addEntry("RTTTL", FileType.RTL, "audio/midi");
        addEntry("SMF", FileType.SMF, "audio/sp-midi");
        addEntry("SPMID", FileType.SPMID, "audio/sp-midi");
        addEntry("IMY", FileType.IMY, "audio/imelody");

        addEntry("MKA", FileType.MKA, "audio/x-matroska");

        addEntry("PYA", FileType.PYA, "audio/vnd.ms-playready.media.pya");

        // QCP
        addEntry("QCP", FileType.QCP, "audio/qcelp");

        addEntry("MPEG", FileType.MPEG, "video/mpeg");
        addEntry("MPG", FileType.MPG, "video/mpeg");
        addEntry("MP4", FileType.MP4, "video/mp4");
        addEntry("M4V", FileType.M4V, "video/mp4");
        addEntry("3GP", FileType._3GP, "video/3gpp");
        addEntry("3GPP", FileType._3GPP, "video/3gpp");
        addEntry("3G2", FileType._3G2, "video/3gpp2");
        addEntry("3GPP2", FileType._3GPP2, "video/3gpp2");
        addEntry("WMV", FileType.WMV, "video/x-ms-wmv");
        addEntry("ASF", FileType.ASF, "video/x-ms-asf");
        addEntry("AVI", FileType.AVI, "video/avi");
        addEntry("DIVX", FileType.DIVX, "video/divx");
        // detect flv type video file
        addEntry("FLV", FileType.FLV, "video/flv");
        addEntry("MKV", FileType.MKV, "video/x-matroska");
        addEntry("SDP", FileType.SDP, "application/sdp");
        addEntry("TS", FileType.TS, "video/mp2ts");
        addEntry("PYV", FileType.PYV, "video/vnd.ms-playready.media.pyv");

        addEntry("MOV", FileType.MOV, "video/quicktime");

        addEntry("SKM", FileType.SKM, "video/skm");
        addEntry("K3G", FileType.K3G, "video/k3g");
        addEntry("AK3G", FileType.AK3G, "video/ak3g");
        addEntry("WEBM", FileType.WEBM, "video/webm");

        // mts, m2ts, m2t, trp, tp
        addEntry("MTS", FileType.MTS, "video/mp2ts");
        addEntry("M2TS", FileType.M2TS, "video/mp2ts");
        addEntry("M2T", FileType.M2T, "video/mp2ts");
        addEntry("TRP", FileType.TRP, "video/mp2ts");
        addEntry("TP", FileType.TP, "video/mp2ts");

        addEntry("JPG", FileType.JPG, "image/jpeg");
        addEntry("JPEG", FileType.JPEG, "image/jpeg");
        addEntry("MY5", FileType.MY5, "image/vnd.tmo.my5");
        addEntry("GIF", FileType.GIF, "image/gif");
        addEntry("PNG", FileType.PNG, "image/png");
        addEntry("BMP", FileType.XBMP, "image/x-ms-bmp");
        // Same extension as the line above, so this entry replaces it in the extension table,
        // while image/x-ms-bmp still maps to the XBMP code.
        addEntry("BMP", FileType.BMP, "image/bmp");

        addEntry("WBMP", FileType.WBMP, "image/vnd.wap.wbmp");
        addEntry("WEBP", FileType.WEBP, "image/webp");
        addEntry("GOLF", FileType.GOLF, "image/golf");

        addEntry("M3U", FileType.M3U, "audio/x-mpegurl");
        addEntry("PLS", FileType.PLS, "audio/x-scpls");
        addEntry("WPL", FileType.WPL, "application/vnd.ms-wpl");
        addEntry("PDF", FileType.PDF, "application/pdf");
        addEntry("RTF", FileType.RTF, "application/rtf");

        addEntry("DOC", FileType.DOC, "application/msword");
        addEntry("DOCX", FileType.DOCX, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        addEntry("DOCM", FileType.DOCM, "application/vnd.ms-word.document.macroEnabled.12");
        addEntry("DOT", FileType.DOT, "application/msword");
        addEntry("DOTX", FileType.DOTX, "application/vnd.openxmlformats-officedocument.wordprocessingml.template");
        // An empty extension leaves this entry reachable mainly through its MIME type; it also
        // takes over the DOC slot in the file-type table.
        addEntry("", FileType.DOC, "application/vnd.google-apps.document");
        addEntry("HWDT", FileType.HWDT, "application/hancomhwdt");
        addEntry("CSV", FileType.CSV, "text/comma-separated-values");
        addEntry("XLS", FileType.XLS, "application/vnd.ms-excel");
        addEntry("XLSX", FileType.XLSX, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        addEntry("XLT", FileType.XLT, "application/vnd.ms-excel");
        addEntry("XLTX", FileType.XLTX, "application/vnd.openxmlformats-officedocument.spreadsheetml.template");
        addEntry("XLSM", FileType.XLSM, "application/vnd.ms-excel.sheet.macroEnabled.12");
        addEntry("", FileType.XLS, "application/vnd.google-apps.spreadsheet");
        addEntry("PPS", FileType.PPS, "application/vnd.ms-powerpoint");
        addEntry("PPT", FileType.PPT, "application/vnd.ms-powerpoint");
        addEntry("PPTX", FileType.PPTX, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        addEntry("PPTM", FileType.PPTM, "application/vnd.ms-powerpoint.presentation.macroEnabled.12");
        addEntry("POT", FileType.POT, "application/vnd.ms-powerpoint");
        addEntry("POTX", FileType.POTX, "application/vnd.openxmlformats-officedocument.presentationml.template");
        addEntry("PPSX", FileType.PPSX, "application/vnd.openxmlformats-officedocument.presentationml.slideshow");
        addEntry("", FileType.PPT, "application/vnd.google-apps.presentation");
        addEntry("ASC", FileType.ASC, "text/plain");
        addEntry("TXT", FileType.TXT, "text/plain");
        addEntry("HWP", FileType.HWP, "application/x-hwp");
        addEntry("HWPX", FileType.HWPX, "application/vnd.hancom.hwpx");
        addEntry("HWT", FileType.HWT, "application/haansofthwt");

        addEntry("HTML", FileType.HTML, "text/html");
        addEntry("HTM", FileType.HTM, "text/html");
        addEntry("XHTML", FileType.XHTML, "text/html");
        addEntry("XML", FileType.XML, "application/xhtml+xml");
        addEntry("EPUB", FileType.EPUB, "application/epub+zip");
        addEntry("ACSM", FileType.ACSM, "application/vnd.adobe.adept+xml");
        addEntry("SWF", FileType.SWF, "application/x-shockwave-flash");
        addEntry("SVG", FileType.SVG, "image/svg+xml");

        //OMA-DRM
        addEntry("DCF", FileType.DCF, "application/vnd.oma.drm.content");
        addEntry("ODF", FileType.ODF, "application/vnd.oma.drm.content"); //same mime type used for ODF also
        addEntry("SM4", FileType.SM4, "video/vnd.sdrm-media.sm4");
        addEntry("APK", FileType.APK, "application/vnd.android.package-archive");
        addEntry("JAD", FileType.JAD, "text/vnd.sun.j2me.app-descriptor");
        addEntry("JAR", FileType.JAR, "application/java-archive");

        //pim file format
        addEntry("VCS", FileType.VCS, "text/x-vCalendar");
        addEntry("ICS", FileType.ICS, "text/calendar");
        addEntry("VTS", FileType.VTS, "text/x-vtodo");
        addEntry("VCF", FileType.VCF, "text/x-vcard");
        addEntry("VNT", FileType.VNT, "text/x-vnote");

        //tizen wgt widget package
        addEntry("WGT", FileType.WGT, "application/vnd.samsung.widget");

        addEntry("SSF", FileType.SSF, "application/ssf");
        addEntry("SNB", FileType.SNB, "application/snb");
        addEntry("SPD", FileType.SPD, "application/spd");
        addEntry("SDOC", FileType.SDOC, "application/sdoc");

        // ZIP
        addEntry("ZIP", FileType.ZIP, "application/zip");

        addEntry("SASF", FileType.SASF, "application/x-sasf");
        addEntry("SOL", FileType.SOL, "application/com.sec.kidspiano");

        //SCC : Story Album
        addEntry("SCC", FileType.SCC, "application/vnd.samsung.scc.storyalbum");
        // Same extension as the line above, so a plain SCC lookup yields this entry; that is why
        // getSccMediaFileInfo reads the file to choose between the two.
        addEntry("SCC", FileType.SCC_SCRAP, "application/vnd.samsung.scc.pinall");

        // smime, pfx, p12, crt
        addEntry("P12", FileType.P12, "application/x-pkcs12");
        addEntry("PFX", FileType.PFX, "application/x-pkcs12");
        addEntry("CRT", FileType.CRT, "application/x-x509-ca-cert");
        addEntry("DER", FileType.DER, "application/x-x509-ca-cert");
        addEntry("PEM", FileType.PEM, "application/x-pem-file");
        addEntry("CER", FileType.CER, "application/pkix-cert");

        addEntry("ENC", FileType.ENC, "application/enc");
        addEntry("LOC", FileType.LOC, "application/loc");

        // No entry with an empty extension is added after this one, so every lookup that falls
        // back to the empty key returns this UNKNOWN entry.
        addEntry("", FileType.UNKNOWN, "application/octet-stream");
        addEntry("MEMO", FileType.MEMO, "application/memo");

        /*
         * Aliases
         */
        addMimeTypeMapping("video/mp2p", FileType.MPG);
        addMimeTypeMapping("audio/m4a", FileType.M4A);
        addMimeTypeMapping("audio/mp4a-latm", FileType.AAC);


        addEntry("PAGES", FileType.PAGES, "application/x-iwork-pages-sffpages");
        addEntry("KEY", FileType.KEY, "application/x-iwork-keynote-sffkey");
        addEntry("NUMBERS", FileType.NUMBERS, "application/x-iwork-numbers-sffnumbers");

        // Shares application/octet-stream with the UNKNOWN entry, which mapped it first, so
        // getFileTypeForMimeType on that type still returns UNKNOWN.
        addEntry("LA", FileType.LA, "application/octet-stream");

        // GPX
        addEntry("GPX", FileType.GPX, "application/gpx+xml");

        // hshow
        addEntry("SHOW", FileType.SHOW, "application/hshow");
        addMimeTypeMapping("application/x-hshow", FileType.SHOW);

        addEntry("XLSB", FileType.XLSB, "application/vnd.ms-excel.sheet.binary.macroenabled.12");
        // The entry above registers a lower-case MIME type; this alias adds the mixed-case
        // spelling, because HashMap keys are compared case-sensitively.
        addMimeTypeMapping("application/vnd.ms-excel.sheet.binary.macroEnabled.12", FileType.XLSB);

        //for XLTM
        addEntry("XLTM", FileType.XLTM, "application/vnd.ms-excel.template.macroenabled.12");
        addMimeTypeMapping("application/vnd.ms-excel.template.macroEnabled.12", FileType.XLTM);

        // for CELL
        addEntry("CELL", FileType.CELL, "application/haansoftcell");
        addMimeTypeMapping("application/hancomcell", FileType.CELL);
        addMimeTypeMapping("application/hcell", FileType.CELL);
        addMimeTypeMapping("application/vnd.hancom.hcell", FileType.CELL);

        // for HCDT
        addEntry("HCDT", FileType.HCDT, "application/haansofthcdt");
        addMimeTypeMapping("application/hancomhcdt", FileType.HCDT);

        addEntry("PRN", FileType.PRN, "text/space-separated-values");
        addEntry("TSV", FileType.TSV, "text/tab-separated-values");
    }

    /**
     * Registers one entry in every table: the extension and code slots are overwritten by later
     * calls, the MIME mapping is added only if absent, and document types also record their
     * extension.
     */
    static void addEntry(String extension, int fileType, String mimeType) {
        MediaFileInfo info = new MediaFileInfo(fileType, extension, mimeType);
        entriesByExtension.put(extension, info);
        entriesByFileType.put(fileType, info);
        addMimeTypeMapping(mimeType, fileType);
        if (FileType.isDocumentFileType(fileType)) {
            documentExtensions.add(extension);
        }
    }

    /**
     * Put-if-absent, so the first code registered for a MIME type is kept and neither aliases nor
     * later entries override it.
     */
    static void addMimeTypeMapping(String mimeType, int fileType) {
        if (!fileTypeByMimeType.containsKey(mimeType)) {
            fileTypeByMimeType.put(mimeType, fileType);
        }
    }

    /**
     * Returns the filetype, probing the content of container files for audio.
     **/
    public static int getFileType(String path) {
        // Passes true, so MP4, 3GP, 3G2, ASF and 3GPP files are opened with MediaMetadataRetriever
        // to detect audio; a null result becomes FileType.UNKNOWN.
        MediaFileInfo info = getMediaFileInfo(path, true);
        return info != null ? info.fileType : FileType.UNKNOWN;
    }

    /**
     * Returns the filetype considering MIME-Type also.  Therefore the filetype
     * is accurate even though the file extension is incorrect. 	
     */
    public static int getFileType(String filePath, String fileMimeType) {
        // Takes the audio decision from the caller's MIME type instead of probing media, and
        // resolves a DCF extension to the type of that MIME type.
        MediaFileInfo info = getMediaFileInfo(filePath, fileMimeType);
        return info != null ? info.fileType : FileType.UNKNOWN;
    }

    /**
     * Returns the filetype considering MIME-Type also.  Therefore the filetype
     * is accurate even though the file extension is incorrect. 	
     */
    public static int getFileType(String filePath, Context context) {
        // Extension lookup with probing, followed by DRM resolution through DrmUtils; a null
        // result, possible for DRM files, becomes FileType.UNKNOWN.
        MediaFileInfo info = getMediaFileInfo(filePath, context);
        return info != null ? info.fileType : FileType.UNKNOWN;
    }

    /**
     * Returns the filetype.
     **/
    public static int getFileType(String path, boolean useExtension) {
        // Passing false does not skip the extension table; it only skips probing container files
        // for audio.
        MediaFileInfo info = getMediaFileInfo(path, useExtension);
        return info != null ? info.fileType : FileType.UNKNOWN;
    }

    /**
     * Returns the mimetype based on extension.
     **/

    public static String getMimeType(String path) {
        // For an unknown extension the UNKNOWN entry is found, and its MIME type is the same
        // octet-stream value used when the lookup gives nothing.
        MediaFileInfo info = getMediaFileInfo(path, true);
        return info != null ? info.mimeType : "application/octet-stream";
    }

    public static String getMimeType(Context context, String filePath) {
        // The context lookup can return null for a DRM file whose real MIME type is null; this
        // method turns that into application/octet-stream.
        MediaFileInfo info = getMediaFileInfo(filePath, context);
        return info != null ? info.mimeType : "application/octet-stream";
    }

    /**
     * Returns a mimetype for sharing
     * if curMimeType == destMimeType ==> return curMimeType
     * if categories for two mimetypes are same ==> return common category
     * otherwise return "application/*" 
     */
    public static String getCommonShareMimeType(String curMimeType,
                                                String destMimeType) {
        // A null destination leaves nothing to compare, so the current type is kept; for example,
        // (image/png, image/png) also returns image/png.
        if (destMimeType == null || destMimeType.equals(curMimeType)) {
            return curMimeType;
        }
        String curCateMimeType = getMimeCategory(curMimeType);
        String destCateMimeType = getMimeCategory(destMimeType);
        if (destCateMimeType.equals(curCateMimeType)) {
            return destCateMimeType;
        } else {
            return "application/*";
        }
    }

    /**
     * Return a category mimetype
     */
    public static String getMimeCategory(String mimeType) {
        if (mimeType == null) {
            return "application/*";
        }
        return mimeType.substring(0, mimeType.lastIndexOf('/', mimeType.length() - 1)) + "/*";
    }

    public static int getFileTypeForMimeType(String mimeType) {
        // A null MIME type returns UNKNOWN without consulting the table.
        if (mimeType == null) {
            return FileType.UNKNOWN;
        }
        // Exact, case-sensitive match that includes aliases; for example, audio/m4a returns M4A.
        Integer value = fileTypeByMimeType.get(mimeType);
        return (value == null ? FileType.UNKNOWN : value.intValue());
    }

    /**
     * Returns the MediaFileInfo entries whose mimetype is included in the given mimetype
     */
    public static ArrayList<MediaFileInfo> getMimeTypeFileInfo(String mimeType) {
        ArrayList<MediaFileInfo> retList = new ArrayList<MediaFileInfo>();
        // SparseArray iterates in ascending key order, so results come sorted by file-type code,
        // one entry per code.
        for (int i = 0; i < entriesByFileType.size(); i++) {
            int key = entriesByFileType.keyAt(i);
            MediaFileInfo info = entriesByFileType.get(key);
            if (info != null && isIncludedMimeType(info.mimeType, mimeType)) {
                retList.add(info);
            }
        }
        return retList;
    }

    /**
     * Check whether targetMimeType is included in rangeMimeType which is
     * " category/* " format ex) @param (image/gif, image/*) targetMimeType is
     * "image/gif" rangeMimeType (ex) image/png, text/plain is "image/*"
     * @return true or false
     */
    public static boolean isIncludedMimeType(String targetMimeType, String rangeMimeType) {
        int starPos = rangeMimeType.indexOf('*');
        if (starPos >= 0) {
            return targetMimeType.startsWith(rangeMimeType.substring(0, starPos));
        } else {
            return targetMimeType.equals(rangeMimeType);
        }
    }

    public static MediaFileInfo getMediaFileInfo(String filePath, boolean useExtension) {
        MediaFileInfo mediaFileInfo = null;

        // Upper-casing makes lookups case-insensitive, so photo.Jpg and photo.JPG both use the JPG
        // key.
        String extension = getExtensionAsUpperCase(filePath);

        // Only MP4, 3GP, 3G2, ASF and 3GPP are probed, and only when useExtension is true; for
        // example, song.mp4 whose metadata MIME type is audio/mp4 resolves to the MP4_A entry, and
        // otherwise to MP4.
        if (hasAudioVariant(extension) && useExtension) {
            if (isAudioFile(filePath)) {
                mediaFileInfo = entriesByExtension.get(extension + "_A");
            }
        } else if ("SCC".equals(extension)) {
            // Reads the SCC file itself; a null result falls through to the plain SCC extension
            // lookup below.
            mediaFileInfo = getSccMediaFileInfo(filePath);
        }

        // Also reached when the audio probe fails or reports a non-audio type, so these containers
        // default to their video entry.
        if (mediaFileInfo == null) {
            mediaFileInfo = entriesByExtension.get(extension);
        }

        // An extension missing from the table, including the empty extension of a path with no
        // dot, ends with the entry stored under the empty key.
        return mediaFileInfo != null ? mediaFileInfo : entriesByExtension.get("");
    }

    public static MediaFileInfo getMediaFileInfo(String filePath, String fileMimeType) {
        MediaFileInfo mediaFileInfo = null;
        String extension = getExtensionAsUpperCase(filePath);

        // Same shape as the boolean overload, but no media probe runs: audio is decided from
        // fileMimeType, and a null MIME type counts as not audio.
        if (hasAudioVariant(extension)) {
            if (isAudioMimeType(fileMimeType)) {
                mediaFileInfo = entriesByExtension.get(extension + "_A");
            }
        } else if ("SCC".equals(extension)) {
            mediaFileInfo = getSccMediaFileInfo(filePath);
        }

        if (mediaFileInfo == null) {
            mediaFileInfo = entriesByExtension.get(extension);
        }

        /* A DCF file is a container: the real fileType is derived from
         * the given fileMimeType when it is known.
         */

        if (mediaFileInfo != null && mediaFileInfo.fileType == FileType.DCF) {
            // A null or unmapped MIME type leaves the DCF entry in place; a mapped one swaps in
            // that code's entry, so video/mp4 gives the MP4 entry.
            Integer value = fileTypeByMimeType.get(fileMimeType);
            if (value != null) {
                int fileType = value.intValue();
                mediaFileInfo = entriesByFileType.get(fileType);
            }
        }

        return mediaFileInfo != null ? mediaFileInfo : entriesByExtension.get("");
    }

    public static MediaFileInfo getMediaFileInfo(String filePath, Context context) {
        // Starts from the probing extension lookup; only for codes that FileType.isDrmFileType
        // accepts and files that DrmUtils confirms as DRM does it replace the entry with the one
        // for the content's real MIME type.
        MediaFileInfo info = getMediaFileInfo(filePath, true);
        if (info != null && FileType.isDrmFileType(info.fileType) && DrmUtils.isDRMFile(context, filePath)) {
            String fileMimeType = DrmUtils.getRealMimeTypeOfDRM(context, filePath);
            Integer value = fileTypeByMimeType.get(fileMimeType);
            // An unmapped non-null MIME type keeps the extension-based entry, but a null one makes
            // this method return null, which callers must handle.
            if (value != null) {
                int fileType = value.intValue();
                info = entriesByFileType.get(fileType);
            } else if (fileMimeType == null) {
                L.e("MediaFile", "getMediaFileInfoFromOpenFile - no file type for " + fileMimeType);
                return null;
            }
        }
        return info;
    }

    private static MediaFileInfo getSccMediaFileInfo(String filePath) {
        // Maps the MIME type stored inside the file to one of the two SCC entries; any other or
        // missing value returns null, so the caller falls back to the extension table.
        if (SccFileUtil.isSCCFile(filePath)) {
            String mimeType = SccFileUtil.getMimetypeFromSCCFile(filePath);
            if (mimeType != null) {
                if (mimeType.equals("application/vnd.samsung.scc.storyalbum")) {
                    return entriesByFileType.get(FileType.SCC);
                } else if (mimeType.equals("application/vnd.samsung.scc.pinall")) {
                    return entriesByFileType.get(FileType.SCC_SCRAP);
                }
            }
        }
        return null;
    }

    private static boolean hasAudioVariant(String extension) {
        // Exactly the extensions that have an _A companion key in the extension table.
        return ((extension != null) && (("MP4".equals(extension)) ||
                ("3GP".equals(extension)) ||
                ("3G2".equals(extension)) ||
                ("ASF".equals(extension)) ||
                ("3GPP".equals(extension))));
    }

    private static String getMimeTypeFromFile(String filepath) {
        File file = FileBuilder.file(filepath);
        String mimeType = null;

        // Only existing, non-empty files are probed; otherwise, or on any exception, the result is
        // null, which isAudioMimeType reads as not audio.
        if (filepath != null && file.exists() && file.length() > 0) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // setDataSource parses the file, so it can be slow and can throw on unsupported
                // content; the catch keeps that from reaching callers.
                retriever.setDataSource(filepath);
                mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (Exception e) {
                L.e("MediaFile", "Exception path - " + filepath);
                L.e("MediaFile", "Exception:" + e.toString());
            } finally {
                // Release runs even after a failure so the retriever's native resources are freed,
                // and it is wrapped because release is declared to throw IOException.
                try { retriever.release(); } catch (java.io.IOException e) { L.e("MediaFile", e.toString()); }
            }
        }
        return mimeType;
    }

    private static boolean isAudioMimeType(String mimeType) {
        // A prefix test on audio/, so audio/mpeg and audio/mp4 count and video/mp4 does not; null
        // is not audio.
        return (mimeType != null) ? mimeType.startsWith("audio/") : false;
    }

    private static boolean isAudioFile(String filePath) {
        String fileMimeType = getMimeTypeFromFile(filePath);
        return isAudioMimeType(fileMimeType);
    }


    public static String getExtensionAsUpperCase(String filePath) {
        // Locale.ENGLISH keeps upper-casing independent of the device locale, so i always becomes
        // I, even under a Turkish locale.
        return getExt(filePath).toUpperCase(Locale.ENGLISH);
    }

    public static String getExt(String filePath) {
        String result = "";
        if (filePath != null) {
            // Uses the last dot anywhere in the path, so archive.tar.gz gives gz; a trailing dot,
            // no dot, or a null path gives an empty string.
            int dotIndex = filePath.lastIndexOf('.');
            if (dotIndex >= 0) {
                result = filePath.substring(dotIndex + 1);
            }
        }
        return result;
    }

    public static String[] getDocumentExtensions() {
        // Returns a new array, so callers cannot change the shared list through it.
        int count = documentExtensions.size();
        return documentExtensions.toArray(new String[count]);
    }

    public static String getExtensionByMimeType(String mimeType) {
        // Goes from MIME type to code to the entry stored for that code, so video/mp2ts maps to TS
        // and returns TS; an unknown MIME type gives null.
        Integer value = fileTypeByMimeType.get(mimeType);
        if (value != null) {
            int fileType = value;
            MediaFileInfo info = entriesByFileType.get(fileType);
            if (info != null) {
                return info.extension;
            }
        }
        return null;
    }
}
