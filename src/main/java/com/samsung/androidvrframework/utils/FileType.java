/*
 * Assigns an int code to each file kind, grouped in numeric bands: images from 10, audio from 100,
 * MIDI from 150, playlists from 180, video from 200, documents from 300, install packages from
 * 400, archives from 410, DRM from 420, certificates from 430 and other kinds from 500. The static
 * block hands out codes in declaration order from a per-band counter. The range predicates test a
 * code against its band's start and the counter's value after the block, so these counters are
 * state shared between initialization and every range check. The remaining predicates compare
 * against single codes.
 */
package com.samsung.androidvrframework.utils;

public class FileType {
    /**
     * 0 lies below every band and equals no single code, so each predicate returns false for it.
     */
    public static final int UNKNOWN = 0;
    /**
     * This lies above the highest assigned code, 525, so no predicate treats a folder as any file
     * kind.
     */
    public static final int FOLDER = 12289;

    /**
     * These three starts are shared by the static block and the matching predicates. The other
     * bands repeat their start as a literal in both places, so moving one of those bands means
     * changing both.
     */
    public static final int FIRST_DOCUMENT_FILE_TYPE = 300;
    public static final int FIRST_ARCHIVE_FILE_TYPE = 410;
    public static final int FIRST_CERTIFICATE_FILE_TYPE = 430;

    /**
     * These are blank finals: each constant below must be assigned exactly once in the static
     * block, or the class will not compile.
     */
    public static final int JPEG;
    public static final int JPG;
    public static final int MY5;
    public static final int GIF;
    public static final int PNG;
    public static final int BMP;
    public static final int XBMP;
    public static final int WBMP;
    public static final int SRW;
    public static final int MPO;
    public static final int GOLF;
    public static final int WEBP;

    public static final int MP3;
    public static final int MPGA;
    public static final int M4A;
    public static final int WAV;
    public static final int AMR;
    public static final int AWB;
    public static final int WMA;
    public static final int OGG;
    public static final int OGA;
    public static final int AAC;
    public static final int _3GA;
    public static final int FLAC;
    public static final int PYA;
    public static final int MP4_A;
    public static final int MP4_AUDIO;
    public static final int _3GP_AUDIO;
    public static final int _3G2_AUDIO;
    public static final int ASF_AUDIO;
    public static final int _3GPP_AUDIO;
    public static final int QCP;
    public static final int MKA;

    public static final int MID;
    public static final int MID_A;
    public static final int MIDI;
    public static final int XMF;
    public static final int MXMF;
    public static final int RTX;
    public static final int RTL;
    public static final int OTA;
    public static final int SMF;
    public static final int IMY;
    public static final int SPM;
    public static final int SPMID;

    public static final int M3U;
    public static final int PLS;
    public static final int WPL;

    public static final int MP4;
    public static final int M4V;
    public static final int _3GP;
    public static final int _3GPP;
    public static final int _3GPP2;
    public static final int _3G2;
    public static final int WMV;
    public static final int MPG;
    public static final int MPEG;
    public static final int ASF;
    public static final int AVI;
    public static final int DIVX;
    public static final int FLV;
    public static final int MKV;
    public static final int MOV;
    public static final int PYV;
    public static final int SKM;
    public static final int K3G;
    public static final int AK3G;
    public static final int WEBM;
    public static final int RM;
    public static final int RMVB;
    public static final int SDP;
    public static final int TS;
    public static final int MTS;
    public static final int M2TS;
    public static final int M2T;
    public static final int TRP;
    public static final int TP;

    public static final int SPD;
    public static final int SNB;
    public static final int HWP;
    public static final int HWPX;
    public static final int HWT;
    public static final int GUL;
    public static final int ASC;
    public static final int PPS;
    public static final int CSV;
    public static final int PDF;
    public static final int RTF;

    public static final int DOC;
    public static final int DOCX;
    public static final int DOCM;
    public static final int DOT;
    public static final int DOTX;
    public static final int HWDT;

    public static final int XLS;
    public static final int XLSX;
    public static final int XLT;
    public static final int XLTX;
    public static final int XLSM;

    public static final int PPT;
    public static final int PPTX;
    public static final int PPTM;
    public static final int POT;
    public static final int POTX;
    public static final int PPSX;

    public static final int TXT;

    public static final int HTM;
    public static final int HTML;

    public static final int MEMO;
    public static final int XML;

    public static final int SDOC;
    public static final int SHOW;
    public static final int XLSB;
    public static final int XLTM;
    public static final int CELL;
    public static final int HCDT;
    public static final int PRN;
    public static final int TSV;
    /**
     * This is not final. The static block advances it one past the last document code, leaving it
     * at 341, and isDocumentFileType reads it as its upper bound, so any later assignment changes
     * which codes count as documents.
     */
    public static int LAST_DOCUMENT_FILE_TYPE;

    public static final int APK;
    public static final int WGT;

    public static final int ZIP;
    /**
     * Ends at 411 after ZIP takes 410, and isArchiveFileType reads it as its upper bound in the
     * same way.
     */
    public static int LAST_ARCHIVE_FILE_TYPE;

    public static final int DCF;
    public static final int SM4;
    public static final int ODF;

    public static final int P12;
    public static final int PFX;
    public static final int CRT;
    public static final int DER;
    public static final int PEM;
    public static final int CER;
    /**
     * Ends at 436 after the six certificate codes 430 to 435; no method in this class reads it.
     */
    public static int LAST_CERTIFICATE_FILE_TYPE;

    public static final int EPUB;
    public static final int ACSM;
    public static final int SWF;
    public static final int SVG;
    public static final int JAD;
    public static final int JAR;
    public static final int ICS;
    public static final int VCS;
    public static final int VCF;
    public static final int VNT;
    public static final int VTS;
    public static final int XHTML;
    public static final int EML;
    public static final int SASF;
    public static final int SSF;
    public static final int SCC;
    public static final int SCC_SCRAP;
    public static final int SOL;
    public static final int FILE_3D_CAPTURE_TYPE;
    public static final int ENC;
    public static final int LOC;
    public static final int LA;
    public static final int GPX;
    public static final int PAGES;
    public static final int KEY;
    public static final int NUMBERS;

    /**
     * After the static block, each counter is one past its band's last code, and the predicates
     * use it as an inclusive upper bound. For example, the images take 10 to 21 and leave 22. The
     * counters must not change after initialization.
     */
    private static int audioTypeCounter;
    private static int imageTypeCounter;
    private static int midiTypeCounter;
    private static int playlistTypeCounter;
    private static int videoTypeCounter;
    private static int installTypeCounter;
    private static int drmTypeCounter;
    private static int miscTypeCounter;

    static {
        // Images take 10 through 21 (JPEG to WEBP), leaving imageTypeCounter at 22. The band has
        // room up to 99 before audio codes begin.
        imageTypeCounter = 10;
        JPEG = imageTypeCounter++;
        JPG = imageTypeCounter++;
        MY5 = imageTypeCounter++;
        GIF = imageTypeCounter++;
        PNG = imageTypeCounter++;
        BMP = imageTypeCounter++;
        XBMP = imageTypeCounter++;
        WBMP = imageTypeCounter++;
        SRW = imageTypeCounter++;
        MPO = imageTypeCounter++;
        GOLF = imageTypeCounter++;
        WEBP = imageTypeCounter++;

        // Audio takes 100 through 120 (MP3 to MKA), leaving the counter at 121. Within it, WMA is
        // 106 and PYA is 112.
        audioTypeCounter = 100;
        MP3 = audioTypeCounter++;
        MPGA = audioTypeCounter++;
        M4A = audioTypeCounter++;
        WAV = audioTypeCounter++;
        AMR = audioTypeCounter++;
        AWB = audioTypeCounter++;
        WMA = audioTypeCounter++;
        OGG = audioTypeCounter++;
        OGA = audioTypeCounter++;
        AAC = audioTypeCounter++;
        _3GA = audioTypeCounter++;
        FLAC = audioTypeCounter++;
        PYA = audioTypeCounter++;
        MP4_A = audioTypeCounter++;
        MP4_AUDIO = audioTypeCounter++;
        _3GP_AUDIO = audioTypeCounter++;
        _3G2_AUDIO = audioTypeCounter++;
        ASF_AUDIO = audioTypeCounter++;
        _3GPP_AUDIO = audioTypeCounter++;
        QCP = audioTypeCounter++;
        MKA = audioTypeCounter++;

        // MIDI takes 150 through 161, leaving the counter at 162; this whole range is also
        // accepted by isAudioFileType.
        midiTypeCounter = 150;
        MID = midiTypeCounter++;
        MID_A = midiTypeCounter++;
        MIDI = midiTypeCounter++;
        XMF = midiTypeCounter++;
        MXMF = midiTypeCounter++;
        RTX = midiTypeCounter++;
        RTL = midiTypeCounter++;
        OTA = midiTypeCounter++;
        SMF = midiTypeCounter++;
        IMY = midiTypeCounter++;
        SPM = midiTypeCounter++;
        SPMID = midiTypeCounter++;

        // Playlists take 180 to 182, leaving the counter at 183.
        playlistTypeCounter = 180;
        M3U = playlistTypeCounter++;
        PLS = playlistTypeCounter++;
        WPL = playlistTypeCounter++;

        // Video takes 200 through 228 (MP4 to TP), leaving the counter at 229. Within it, WMV is
        // 206 and PYV is 215.
        videoTypeCounter = 200;
        MP4 = videoTypeCounter++;
        M4V = videoTypeCounter++;
        _3GP = videoTypeCounter++;
        _3GPP = videoTypeCounter++;
        _3GPP2 = videoTypeCounter++;
        _3G2 = videoTypeCounter++;
        WMV = videoTypeCounter++;
        MPG = videoTypeCounter++;
        MPEG = videoTypeCounter++;
        ASF = videoTypeCounter++;
        AVI = videoTypeCounter++;
        DIVX = videoTypeCounter++;
        FLV = videoTypeCounter++;
        MKV = videoTypeCounter++;
        MOV = videoTypeCounter++;
        PYV = videoTypeCounter++;
        SKM = videoTypeCounter++;
        K3G = videoTypeCounter++;
        AK3G = videoTypeCounter++;
        WEBM = videoTypeCounter++;
        RM = videoTypeCounter++;
        RMVB = videoTypeCounter++;
        SDP = videoTypeCounter++;
        TS = videoTypeCounter++;
        MTS = videoTypeCounter++;
        M2TS = videoTypeCounter++;
        M2T = videoTypeCounter++;
        TRP = videoTypeCounter++;
        TP = videoTypeCounter++;

        // Documents take 300 through 340 (SPD to TSV) and leave LAST_DOCUMENT_FILE_TYPE at 341.
        // The band has room up to 399 before install codes start at 400. Within it, DOCM is 313
        // and PPTM is 324.
        LAST_DOCUMENT_FILE_TYPE = FIRST_DOCUMENT_FILE_TYPE;
        SPD = LAST_DOCUMENT_FILE_TYPE++;
        SNB = LAST_DOCUMENT_FILE_TYPE++;
        HWP = LAST_DOCUMENT_FILE_TYPE++;
        HWPX = LAST_DOCUMENT_FILE_TYPE++;
        HWT = LAST_DOCUMENT_FILE_TYPE++;
        GUL = LAST_DOCUMENT_FILE_TYPE++;
        ASC = LAST_DOCUMENT_FILE_TYPE++;
        PPS = LAST_DOCUMENT_FILE_TYPE++;
        CSV = LAST_DOCUMENT_FILE_TYPE++;
        PDF = LAST_DOCUMENT_FILE_TYPE++;
        RTF = LAST_DOCUMENT_FILE_TYPE++;
        DOC = LAST_DOCUMENT_FILE_TYPE++;
        DOCX = LAST_DOCUMENT_FILE_TYPE++;
        DOCM = LAST_DOCUMENT_FILE_TYPE++;
        DOT = LAST_DOCUMENT_FILE_TYPE++;
        DOTX = LAST_DOCUMENT_FILE_TYPE++;
        HWDT = LAST_DOCUMENT_FILE_TYPE++;
        XLS = LAST_DOCUMENT_FILE_TYPE++;
        XLSX = LAST_DOCUMENT_FILE_TYPE++;
        XLT = LAST_DOCUMENT_FILE_TYPE++;
        XLTX = LAST_DOCUMENT_FILE_TYPE++;
        XLSM = LAST_DOCUMENT_FILE_TYPE++;
        PPT = LAST_DOCUMENT_FILE_TYPE++;
        PPTX = LAST_DOCUMENT_FILE_TYPE++;
        PPTM = LAST_DOCUMENT_FILE_TYPE++;
        POT = LAST_DOCUMENT_FILE_TYPE++;
        POTX = LAST_DOCUMENT_FILE_TYPE++;
        PPSX = LAST_DOCUMENT_FILE_TYPE++;
        TXT = LAST_DOCUMENT_FILE_TYPE++;
        HTM = LAST_DOCUMENT_FILE_TYPE++;
        HTML = LAST_DOCUMENT_FILE_TYPE++;
        MEMO = LAST_DOCUMENT_FILE_TYPE++;

        XML = LAST_DOCUMENT_FILE_TYPE++;
        SDOC = LAST_DOCUMENT_FILE_TYPE++;
        SHOW = LAST_DOCUMENT_FILE_TYPE++;
        XLSB = LAST_DOCUMENT_FILE_TYPE++;
        XLTM = LAST_DOCUMENT_FILE_TYPE++;
        CELL = LAST_DOCUMENT_FILE_TYPE++;
        HCDT = LAST_DOCUMENT_FILE_TYPE++;
        PRN = LAST_DOCUMENT_FILE_TYPE++;
        TSV = LAST_DOCUMENT_FILE_TYPE++;
        // APK gets 400 and WGT 401, leaving the counter at 402.
        installTypeCounter = 400;
        APK = installTypeCounter++;
        WGT = installTypeCounter++;

        LAST_ARCHIVE_FILE_TYPE = FIRST_ARCHIVE_FILE_TYPE;
        ZIP = LAST_ARCHIVE_FILE_TYPE++;

        // DCF gets 420, SM4 421 and ODF 422, leaving the counter at 423.
        drmTypeCounter = 420;
        DCF = drmTypeCounter++;
        SM4 = drmTypeCounter++;
        ODF = drmTypeCounter++;

        LAST_CERTIFICATE_FILE_TYPE = FIRST_CERTIFICATE_FILE_TYPE;
        P12 = LAST_CERTIFICATE_FILE_TYPE++;
        PFX = LAST_CERTIFICATE_FILE_TYPE++;
        CRT = LAST_CERTIFICATE_FILE_TYPE++;
        DER = LAST_CERTIFICATE_FILE_TYPE++;
        PEM = LAST_CERTIFICATE_FILE_TYPE++;
        CER = LAST_CERTIFICATE_FILE_TYPE++;

        // Other kinds take 500 through 525, so ENC is 519, LOC 520, LA 521, FILE_3D_CAPTURE_TYPE
        // 518, and PAGES, KEY and NUMBERS 523 to 525. miscTypeCounter ends at 526, but no
        // predicate reads it.
        miscTypeCounter = 500;
        EPUB = miscTypeCounter++;
        ACSM = miscTypeCounter++;
        SWF = miscTypeCounter++;
        SVG = miscTypeCounter++;
        JAD = miscTypeCounter++;
        JAR = miscTypeCounter++;
        ICS = miscTypeCounter++;
        VCS = miscTypeCounter++;
        VCF = miscTypeCounter++;
        VNT = miscTypeCounter++;
        VTS = miscTypeCounter++;
        XHTML = miscTypeCounter++;
        EML = miscTypeCounter++;
        SASF = miscTypeCounter++;
        SSF = miscTypeCounter++;
        SCC = miscTypeCounter++;
        SCC_SCRAP = miscTypeCounter++;
        SOL = miscTypeCounter++;
        FILE_3D_CAPTURE_TYPE = miscTypeCounter++;
        ENC = miscTypeCounter++;
        LOC = miscTypeCounter++;
        LA = miscTypeCounter++;
        GPX = miscTypeCounter++;
        PAGES = miscTypeCounter++;
        KEY = miscTypeCounter++;
        NUMBERS = miscTypeCounter++;
    }

    public static boolean isAudioFileType(int fileType) {
        // Two ranges count here: 100 to 121 and 150 to 162, so MIDI codes are audio too. For
        // example, MID (150) gives true and 140 gives false. Because the bound is the counter, 121
        // and 162 also pass even though no constant holds them.
        if ((fileType >= 100 && fileType <= audioTypeCounter) || (fileType >= 150 && fileType <= midiTypeCounter)) {
            return true;
        }

        return false;
    }

    public static boolean isVideoFileType(int fileType) {
        // Accepts 200 through 229 inclusive; the upper bound is videoTypeCounter, one past TP
        // (228).
        if (fileType >= 200 && fileType <= videoTypeCounter) {
            return true;
        }
        return false;
    }

    public static boolean isImageFileType(int fileType) {
        // Accepts 10 through 22 inclusive; the bound is imageTypeCounter, one past WEBP (21).
        if (fileType >= 10 && fileType <= imageTypeCounter) {
            return true;
        }
        return false;
    }

    public static boolean isPlayListFileType(int fileType) {
        // Accepts 180 through 183 inclusive.
        if (fileType >= 180 && fileType <= playlistTypeCounter) {
            return true;
        }
        return false;
    }

    public static boolean isDocumentFileType(int fileType) {
        // Accepts 300 through 341, reading the non-final LAST_DOCUMENT_FILE_TYPE on each call.
        if (fileType >= FIRST_DOCUMENT_FILE_TYPE && fileType <= LAST_DOCUMENT_FILE_TYPE) {
            return true;
        }
        return false;
    }


    public static boolean isApkFileType(int fileType) {
        // Matches APK (400) alone, whereas isInstallFileType also accepts WGT.
        if (fileType == APK) {
            return true;
        }
        return false;
    }

    public static boolean isInstallFileType(int fileType) {
        // Accepts 400 through 402, which covers APK and WGT.
        if (fileType >= 400 && fileType <= installTypeCounter) {
            return true;
        }
        return false;
    }

    public static boolean isDrmFileType(int fileType) {
        // Accepts 420 through 423, which covers DCF, SM4 and ODF.
        if (fileType >= 420 && fileType <= drmTypeCounter) {
            return true;
        }
        return false;
    }

    public static boolean isEncryptionFileType(int fileType) {
        // ENC and LOC sit in the 500 band, which has no range predicate, so they are matched one
        // by one.
        return fileType == ENC || fileType == LOC;
    }

    public static boolean isMIDFileType(int fileType) {
        // Accepts only the MIDI range, 150 through 162, which is a subset of what isAudioFileType
        // accepts.
        if (fileType >= 150 && fileType <= midiTypeCounter) {
            return true;
        }
        return false;
    }

    public static boolean isPlayReadyType(int fileType) {
        // Besides PYA and PYV, this also accepts WMA (106) and WMV (206). These are the same four
        // kinds whose MIME types DrmUtils.isPlayReadyFile sends to the DRM client.
        if (fileType == PYA || fileType == PYV
                || fileType == WMA || fileType == WMV) {
            return true;
        }
        return false;
    }

    public static boolean isArchiveFileType(int fileType) {
        // Accepts 410 through 411, and ZIP is the only archive constant.
        if (fileType >= FIRST_ARCHIVE_FILE_TYPE && fileType <= LAST_ARCHIVE_FILE_TYPE) {
            return true;
        }

        return false;
    }

    public static boolean is3DCaptureFileType(int fileType) {
        return fileType == FILE_3D_CAPTURE_TYPE;
    }

    public static boolean isiWorksFileType(int fileType) {
        // Matches the three codes 523 to 525.
        return fileType == PAGES || fileType == KEY || fileType == NUMBERS;
    }

    public static boolean needFileUriForIntentStream(int fileType) {
        // True only for LA (521), DOCM (313) and PPTM (324); DOCM and PPTM also pass
        // isDocumentFileType.
        return fileType == LA || fileType == DOCM || fileType == PPTM;
    }
}
