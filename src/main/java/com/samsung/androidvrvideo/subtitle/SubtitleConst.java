/*
 * Shared constants for subtitles: text sizes and size limits, ARGB colors, edge styles,
 * alignments, setting-change codes, in-band versus out-of-band track types, file-type codes with
 * their names, and opacity bounds.
 */
package com.samsung.androidvrvideo.subtitle;

public class SubtitleConst {

    /**
     * Font sizes for the small, medium and large presets; all three lie within MIN_TEXT_SIZE and
     * MAX_TEXT_SIZE below.
     */
    public final static int SUBTITLE_SIZE_SMALL = 18;
    public final static int SUBTITLE_SIZE_MEDIUM = 22;
    public final static int SUBTITLE_SIZE_LARGE = 28;

    /**
     * Colors are ARGB ints with alpha in the top byte, so NONE is fully transparent and the others
     * are opaque; for example, 0xFFFFFF00 is opaque yellow.
     */
    public final static int SUBTITLE_COLOR_NONE = 0x00000000; // None
    public final static int SUBTITLE_COLOR_WHITE = 0xFFFFFFFF; // White
    public final static int SUBTITLE_COLOR_WHITE_AMOLED = 0xFFF5F5F5; // White for AMOLED
    public final static int SUBTITLE_COLOR_YELLOW = 0xFFFFFF00; // Yellow
    public final static int SUBTITLE_COLOR_BLUE = 0xFF0000FF; // Blue
    public final static int SUBTITLE_COLOR_BLACK = 0xFF000000; // Black
    public final static int SUBTITLE_COLOR_CYAN = 0xFF00FFFF; // Cyan
    public final static int SUBTITLE_COLOR_MAGENTA = 0xFFFF00FF; // Magenta
    public final static int SUBTITLE_COLOR_RED = 0xFFFF0000; // Red
    public final static int SUBTITLE_COLOR_GREEN = 0xFF00BB00; // Green

    /**
     * Edge styles use the codes 0 to 4.
     */
    public final static int SUBTITLE_EDGE_NONE = 0;
    public final static int SUBTITLE_EDGE_RAISED = 1;
    public final static int SUBTITLE_EDGE_DEPRESSED = 2;
    public final static int SUBTITLE_EDGE_UNIFORM = 3;
    public final static int SUBTITLE_EDGE_DROP_SHADOWED = 4;

    /**
     * Alignment codes 30 to 32 do not overlap the 0 to 4 edge codes or the 400 range of change
     * codes.
     */
    public final static int SUBTITLE_ALIGNMENT_LEFT = 30; // Left Aligned
    public final static int SUBTITLE_ALIGNMENT_CENTER = 31; // Center Aligned
    public final static int SUBTITLE_ALIGNMENT_RIGHT = 32; // Right Aligned

    /**
     * Codes 400 to 411 name which subtitle setting changed.
     */
    public final static int SUBTITLE_CHANGE_ACTIVATION = 400; // ON/OFF
    public final static int SUBTITLE_CHANGE_FONT_EDGE = 401; // Font edge
    public final static int SUBTITLE_CHANGE_TEXT_ALIGNMENT = 402; // Text alignment
    public final static int SUBTITLE_CHANGE_FONT_COLOR = 403; // Font color
    public final static int SUBTITLE_CHANGE_CAPTION_WIN_COLOR = 404; // Caption window color
    public final static int SUBTITLE_CHANGE_FONT_BG_COLOR = 405; // Font back ground color
    public final static int SUBTITLE_CHANGE_FONT_OPACITY = 406; // Font opacity
    public final static int SUBTITLE_CHANGE_FONT_BG_OPACITY = 407; // Font back ground opacity
    public final static int SUBTITLE_CHANGE_CAPTION_WIN_OPACITY = 408; // Caption window opacity
    public final static int SUBTITLE_CHANGE_FONT_SIZE = 409; // Font Size
    public final static int SUBTITLE_CHANGE_FONT = 410; // Font
    public final static int SUBTITLE_SPLIT_CHANGE_ACTIVATION = 411; // split ON/OFF

    public final static int SUBTITLE_TYPE_INBAND = 0;
    public final static int SUBTITLE_TYPE_OUTBAND = 1;

    /**
     * Indexed by a file-type code minus 100, so SUBTITLE_FILE_TYPE_SRT (102) maps to index 2,
     * "srt". The order must match the codes 100 to 105 below, because SubtitleCore uses this
     * mapping for its log line.
     */
    public static String[] SUBTITLE_FILE_TYPE = { "None", "smi", "srt", "sub", "smptett", "webvtt" };
    public final static int SUBTITLE_FILE_TYPE_NONE = 100;
    public final static int SUBTITLE_FILE_TYPE_SMI = 101;
    public final static int SUBTITLE_FILE_TYPE_SRT = 102;
    public final static int SUBTITLE_FILE_TYPE_SUB = 103;
    public final static int SUBTITLE_FILE_TYPE_SMPTETT = 104;
    public final static int SUBTITLE_FILE_TYPE_WEBVTT = 105;

    /**
     * Bounds for subtitle text size; the preset sizes 18, 22 and 28 fall inside them.
     */
    public final static int MAX_TEXT_SIZE = 30;
    public final static int MIN_TEXT_SIZE = 15;

    /**
     * Opacity settings range from 0 to 100, and the default of 30 below sits within that range.
     */
    public final static int SUBTITLE_OPACITY_MAX = 100;
    public final static int SUBTITLE_OPACITY_MIN = 0;

    public final static int SUBTITLE_OPACITY_VZW_DEFAULT = 30;
}
