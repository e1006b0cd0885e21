/*
 * getInstance(Context) must run first, since the no-argument getInstance returns null until then.
 * The start and stop calls only flip a flag that isGifStopped reports, without locking.
 */
package com.samsung.androidvrframework.gif;

import android.content.Context;

/**
 * Starts and stops the animation of GIF pictures with the activity; it starts stopped.
 */
public class GifController {

    private static GifController instance;

    private final Context context;
    private boolean gifStopped = true;

    private GifController(Context context) {
        // The application context is kept so the singleton does not hold an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized GifController getInstance(Context context) {
        if (instance == null) {
            instance = new GifController(context);
        }
        return instance;
    }

    public static GifController getInstance() {
        return instance;
    }

    public boolean isGifStopped() {
        return gifStopped;
    }

    public void startAnimation() {
        gifStopped = false;
    }

    public void stopAnimation() {
        gifStopped = true;
    }
}
