/*
 * Collects shared compile-time constants for VR gallery code: manifest and package keys, launch
 * and setup codes, image type codes, highlight bucket ids, list pool sizes, deep-link modes, and
 * sound, seek and meta-info codes. Interface fields are implicitly public, static and final, so
 * callers read them directly.
 */
package com.samsung.androidvrcommon.common;

public interface D {
    String METADATA_VR_APPLICATION_MODE = "com.samsung.android.vr.application.mode";
    int VR_LAUNCH_SCENARIO_GLOBAL = 1;
    int VR_LAUNCH_SCENARIO_CHINA = 2;
    /**
     * 256 is bit 8, clear of scenario values 1 and 2, so it can be OR-ed with one: 1 | 256 = 257.
     */
    int VR_LAUNCH_FLAG_FORCE = 256;
    int SEF_TYPE_SURROUNDSHOT = 2384;
    int SEF_TYPE_PANORAMA = 2272;
    int SEF_TYPE_VIRTUALTOUR = 2128;
    int SEF_TYPE_360IMAGE = 2640;
    int SEF_TYPE_VIRTUALSHOT = 2256;
    String VR_SERVICE_PACKAGE_NAME = "com.samsung.android.hmt.vrsvc";
    String GSIM_PACKAGE_NAME = "com.samsung.anroid.app.vr.gallery2";
    String GSIM_PREF_VIDEO_PLAYTIME = "total_video_play_time";
    String GSIM_PREF_RUNNING_TIME = "total_runing_time";
    String GSIM_FEATURE_VIDEO_PLAYING_TIME = "TVPT";
    String GSIM_FEATURE_ERROR_TYPE = "SGET";
    String GSIM_FEATURE_SUBTITLE_LANGUAGE = "LANG";
    String GSIM_FEATURE_RUNNING_TIME = "SGRT";

    String SETTINGS_DEFAULT_SCENARIO = "default_scenario";

    int VR_SETUP_MODE_GLOBAL = 1;
    int VR_SETUP_MODE_CHINA = 2;
    int VR_SETUP_MODE_LOS = 3;

    /**
     * Ids run contiguously from 0 to 10.
     */
    int HIGHLIGHT_BUCKETID_STORYBOARD = 0;
    int HIGHLIGHT_BUCKETID_360 = 1;
    int HIGHLIGHT_BUCKETID_VIDEO = 2;
    int HIGHLIGHT_BUCKETID_CAMERA = 3;
    int HIGHLIGHT_BUCKETID_EVENT = 4;
    int HIGHLIGHT_BUCKETID_PANORAMA = 5;
    int HIGHLIGHT_BUCKETID_VIRTUALSHOT = 6;
    int HIGHLIGHT_BUCKETID_SURROUND = 7;
    int HIGHLIGHT_BUCKETID_VIRTUALTOUR = 8;
    int HIGHLIGHT_BUCKETID_3D_EFFECT = 9;
    int HIGHLIGHT_BUCKETID_ON_THIS_DAY = 10;

    int VIEW_SIZE_CONTENT_LIST = 12;
    /**
     * Three views' worth of slots: 12 * 3 = 36, folded at compile time.
     */
    int POOL_SIZE_CONTENT_LIST = VIEW_SIZE_CONTENT_LIST * 3;
    int POOL_SIZE_SUBMENU = 12;

    /**
     * Declared out of numeric order; values 0 to 7 each appear once.
     */
    int DEEPLINK_MODE_RECOMMENDED_DETAIL = 1;
    int DEEPLINK_MODE_ALBUMS_DETAIL = 0;
    int DEEPLINK_MODE_RECOMMENDED_LIST = 4;
    int DEEPLINK_MODE_PICTURES_DETAIL = 2;
    int DEEPLINK_MODE_STORIES_DETAIL = 3;
    int DEEPLINK_MODE_ALBUMS_LIST = 5;
    int DEEPLINK_MODE_PICTURES_LIST = 6;
    int DEEPLINK_MODE_STORIES_LIST = 7;

    int PLAY_SOUND_TAP = 0;
    int PLAY_SOUND_FOCUS = 1;
    /**
     * Highlight codes reuse 0 and 1, matching tap and focus by value.
     */
    int PLAY_SOUND_HIGHLIGHT_0 = 0;
    int PLAY_SOUND_HIGHLIGHT_1 = 1;
    int PLAY_SOUND_HIGHLIGHT_2 = 2;

    int SEEK_DRAG_TAPE_START = 1;
    int SEEK_DRAG_TAPE_END = 2;
    int SEEK_DRAG_TAPE_ING = 3;
    int SEEK_NORMAL = 4;

    /**
     * Negative, so none matches a zero-based list position.
     */
    int DATE_META_INFO_INDEX = -200;
    int CATEGORY_META_INFO_INDEX = -300;
    int DUMMY_META_INFO_INDEX = -100;
}
