package com.samsung.androidvrcommon.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main looper, where Unity messages and provider callbacks are delivered.
 * It is usable before init(); init() only creates the instance early.
 */
public class MainHandler {

    private static MainHandler instance;

    public static synchronized MainHandler getInstance() {
        if (instance == null) {
            instance = new MainHandler();
        }
        return instance;
    }

    public void init() {
    }

    public boolean post(Runnable runnable) {
        return new Handler(Looper.getMainLooper()).post(runnable);
    }
}
