/*
 * init caches the audio service in a static field, taken from the application context so no
 * activity is held; a later init replaces it.
 */
package com.samsung.androidvrframework.audio;

import android.content.Context;
import android.media.AudioManager;

/**
 * Holds the audio service for the application.
 */
public class AudioController {

    private static AudioManager audioManager;

    public static void init(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }
}
