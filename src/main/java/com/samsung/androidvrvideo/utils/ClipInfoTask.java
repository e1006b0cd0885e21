package com.samsung.androidvrvideo.utils;

import android.os.AsyncTask;

import com.samsung.androidvrcommon.utils.ClipInfo;
import com.samsung.androidvrcommon.utils.Utils;

/**
 * Reads a clip's width, height and orientation off the main thread. A clip whose size cannot be
 * read is reported as failed.
 */
public class ClipInfoTask extends AsyncTask<Void, Void, ClipInfo> {
    private final String path;
    private final OnVideoInfoLoaded listener;

    public ClipInfoTask(String path, OnVideoInfoLoaded listener) {
        this.path = path;
        this.listener = listener;
    }

    @Override
    protected ClipInfo doInBackground(Void... params) {
        return Utils.getVideoClipInfo(path);
    }

    @Override
    protected void onPostExecute(ClipInfo info) {
        if (info.getWidth() > 0 && info.getHeight() > 0) {
            listener.OnVideoInfoLoaded(info);
        } else {
            listener.OnVideoInfoFailed();
        }
    }
}
