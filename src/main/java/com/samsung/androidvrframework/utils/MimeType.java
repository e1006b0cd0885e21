/*
 * Collects MIME type strings as public constants: complete types such as the JPEG or PDF types,
 * vendor types, a wildcard, and bare top-level prefixes ending in the divider character, for
 * callers to match or build types against.
 */
package com.samsung.androidvrframework.utils;

public class MimeType {
    /**
     * Wildcard form covering every subtype under the application top-level type.
     */
    public static final String ALL_CONTENTS = "application/*";
    public static final String APK = "application/vnd.android.package-archive";
    /**
     * Prefix only, with the trailing divider, so it suits a startsWith test rather than an
     * equality test; the image, video and general application prefixes work the same way.
     */
    public static final String AUDIO_CONTENTS = "audio/";
    public static final String CONTENTS = "application/";
    /**
     * Generic binary type, usable when no more specific type applies.
     */
    public static final String DEFAULT = "application/octet-stream";
    /**
     * Separator between the top-level type and the subtype in every string here.
     */
    public static final char DIVIDER = '/';
    public static final String DOCUMENT_CONTENTS = "application/txt";
    public static final String DOCUMENT_PDF = "application/pdf";
    public static final String GOOGLE_DOCS = "application/vnd.google-apps.document";
    public static final String GOOGLE_DRAWING = "application/vnd.google-apps.drawing";
    public static final String GOOGLE_FOLDER = "application/vnd.google-apps.folder";
    public static final String GOOGLE_SHEETS = "application/vnd.google-apps.spreadsheet";
    public static final String GOOGLE_SLIDES = "application/vnd.google-apps.presentation";
    public static final String GOOGLE_UNKNOWN = "application/vnd.google-apps.unknown";
    public static final String IMAGE_CONTENTS = "image/";
    public static final String IMAGE_GOLF = "image/golf";
    public static final String IMAGE_JPG = "image/jpeg";
    public static final String MSOFFICE_EXCEL = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    /**
     * Two distinct strings are kept for PowerPoint files, so a check for that format has to
     * compare against both this and MSOFFICE_PPT_MS.
     */
    public static final String MSOFFICE_PPT_GOOGLE = "application/mspowerpoint";
    public static final String MSOFFICE_PPT_MS = "application/vnd.ms-powerpoint";
    public static final String MSOFFICE_WORD = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    public static final String SCRAP_BOOK = "application/vnd.samsung.scc.pinall";
    public static final String SEC_CONTENTS = "application/scc";
    public static final String SEC_FILE = "application/vnd.samsung.scc";
    public static final String STORY_ALBUM = "application/vnd.samsung.scc.storyalbum";
    public static final String TEXT_FILE = "text/plain";
    public static final String VIDEO_CONTENTS = "video/";
    public static final String WIDGET = "application/vnd.samsung.widget";
}
