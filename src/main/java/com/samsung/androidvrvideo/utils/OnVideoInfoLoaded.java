package com.samsung.androidvrvideo.utils;

import com.samsung.androidvrcommon.utils.ClipInfo;

/**
 * Result of a ClipInfoTask, delivered on the main thread.
 */
public interface OnVideoInfoLoaded {
    void OnVideoInfoLoaded(ClipInfo info);

    void OnVideoInfoFailed();
}
