/*
 * Keeps the application context in a static field and initialises MediaController, the uncaught
 * exception handler and the main handler as the process starts.
 */
package com.samsung.android.app.vr.gallery2;

import android.app.Application;
import android.content.Context;

import com.samsung.androidvrcommon.handler.MainHandler;
import com.samsung.androidvrframework.utils.UncaughtExceptionHandler;
import com.samsung.vrgallery.mediaprovider.MediaController;

public class VRGalleryApplication extends Application {

    /**
     * Set in onCreate; getContext() returns null before that.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        MediaController.init(this);
        UncaughtExceptionHandler.init(this);
        MainHandler.getInstance().init();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static Context getContext() {
        return appContext;
    }
}
