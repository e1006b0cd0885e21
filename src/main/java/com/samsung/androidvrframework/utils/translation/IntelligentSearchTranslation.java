/*
 * Translates tag strings by looking them up as string resources of a system search service
 * package; TagTranslator uses it from API 28 on. getInstance creates one shared instance under a
 * class lock and keeps the first context it is given. init asks the search content provider to
 * initialise and then loads that package's resources. getTranslatedString uses those resources and
 * returns its input when they are missing or the tag has no entry.
 */
package com.samsung.androidvrframework.utils.translation;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;

import com.samsung.androidvrcommon.common.L;

import java.util.Locale;

/*******************************************************************************
 * Description :
 *
 * Provides functionality to retrieve translation from string data from bixby
 *******************************************************************************/

public class IntelligentSearchTranslation implements ITranslator{
    private Context context;
    private static volatile IntelligentSearchTranslation instance;

    private IntelligentSearchTranslation(Context context){
        this.context = context;
    }

    public static IntelligentSearchTranslation getInstance(Context context) {
        // Later calls return the first instance and ignore the context they pass.
        synchronized (IntelligentSearchTranslation.class) {
            if (instance == null) {
                instance = new IntelligentSearchTranslation(context);
            }
        }
        return instance;
    }

    private static final String searchPackage = android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? "com.samsung.android.bixby.service.bixbysearch" : "com.samsung.android.scs.ai.search";
    private static final Uri searchUri = new Uri.Builder().scheme("content").authority(searchPackage).appendPath("v1").build();
    private static final String servicePackage = android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? "com.samsung.android.bixby.service" : "com.samsung.android.scs";
    @Nullable
    private Resources resources;


    private void initResources(Context context) {
        try {
            context.getContentResolver().call(searchUri, "init", null, null);
            // After any caught failure, resources keeps its earlier value, which is null on a
            // first attempt, and translation then falls back to the input.
            resources = context.getPackageManager().getResourcesForApplication(servicePackage);
        } catch (PackageManager.NameNotFoundException | NullPointerException | IllegalArgumentException | SecurityException ex) {
            L.e("Couldn't init the resources " + ex.toString());
        }
    }

    @Override
    public void init() {
        initResources(context);
    }

    @Override
    public void deInit() {
        // nothing implemented
    }

    @Override
    public String getTranslatedString(String tag) {
        if (resources != null) {
            try {
                final Resources r = resources;
                // Lookup is by lowercased name: tag "Beach" searches for string "beach". An
                // unknown name gives id 0, and getString(0) throws NotFoundException, which is
                // caught below.
                final int id = r.getIdentifier(tag.toLowerCase(Locale.ROOT), "string", servicePackage);
                tag = r.getString(id);
            } catch (Resources.NotFoundException nf) { // if not found in Resources, continue with original tag
                L.e("Couldn't find a string id");
            }
        }
        return tag;
    }
}
