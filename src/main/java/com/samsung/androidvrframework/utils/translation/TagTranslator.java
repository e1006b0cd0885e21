/*
 * Picks and fronts one ITranslator for the app, created on init according to the API level. While
 * no translator is set, it passes back the untranslated string.
 */
package com.samsung.androidvrframework.utils.translation;

import android.content.Context;
import android.os.Build;

public class TagTranslator {
    private static TagTranslator instance = null;
    private Context context;
    private ITranslator translator;
    private TagTranslator(Context context) {
        this.context = context;
    }

    public static TagTranslator getInstance(Context context) {
        // Not synchronised, unlike IntelligentSearchTranslation; the first context given is kept.
        if (instance == null) {
            instance = new TagTranslator(context);
        }
        return instance;
    }

    /**
     * Below API P this uses VisionCloudUtils, otherwise IntelligentSearchTranslation. Until init
     * runs (developer mode), deInit does nothing and getTranslatedString returns its input.
     */
    public void init() {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            translator = VisionCloudUtils.getInstance(context);
        } else {
            translator = IntelligentSearchTranslation.getInstance(context);
        }
        // Each init call reuses the chosen translator's singleton and initialises it again, which
        // for VisionCloudUtils means another bind.
        translator.init();
    }

    public void deInit() {
        if (translator != null) {
            translator.deInit();
        }
    }

    public String getTranslatedString(String string) {
        return translator != null ? translator.getTranslatedString(string) : string;
    }
}
