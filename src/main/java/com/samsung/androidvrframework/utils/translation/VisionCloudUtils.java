/*
 * Translates tags below API 28 through a bound vision-cloud AIDL service and caches the results in
 * a HashMap. init binds the service. Once connected, the connection registers a listener and, if
 * the cache is empty, fills it in bulk from the service's content provider. getTranslatedString
 * answers from the locale check, then the cache, then a remote call, in that order; deInit
 * unregisters and unbinds. The service reference and the bound flag, set by the connection
 * callbacks, decide whether remote calls are made.
 */
package com.samsung.androidvrframework.utils.translation;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.visioncloudagent.aidl.IImageClassificationService;
import com.samsung.android.visioncloudagent.aidl.IListener;
import com.samsung.androidvrcommon.common.L;

import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Locale;

/**
 * VisionCloudUtils.java
 * <p>
 * It binds Vision Cloud AIDL, and caches the tag translations it provides.
 */

public class VisionCloudUtils implements ITranslator{

    private Context context = null;
    /**
     * Tag-to-translation cache, filled by loadTranslationMap and by remote lookups. It is never
     * cleared, so its entries outlive a locale change.
     */
    private HashMap<String, String> translations = new HashMap<>();
    private IImageClassificationService service;
    /**
     * Package-private and created lazily without locking; the first context passed is kept.
     */
    static VisionCloudUtils instance;

    private VisionCloudUtils(Context context){
        this.context = context;
    }

    public static VisionCloudUtils getInstance(Context context) {
        if (instance == null) {
            instance = new VisionCloudUtils(context);
        }
        return instance;
    }

    private boolean bound = false;
    private IListener appListener = null;

    /**
     * Forwards service notifications to appListener when one is set.
     */
    private IListener callbackListener = new IListener.Stub() {
        @Override
        public void onNotifyToApp(String result, int taskId) {
            if (appListener != null) {
                appListener.onNotifyToApp(result, taskId);
            }
        }
    };

    /**
     * Locale string such as en_US or ko_KR, read at construction and again on each bind;
     * getTranslatedString skips translation when it starts with "en".
     */
    private String language = Locale.getDefault().toString();

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder iBinder) {
            L.d("onServiceConnected start");
            service = IImageClassificationService.Stub.asInterface(iBinder);
            if (service == null) {
                L.e("onServiceConnected : mIcs is null");
                return;
            }
            try {
                service.register(callbackListener, context.getPackageName());
                // bound becomes true only after registration succeeds, so a RemoteException here
                // leaves remote lookups disabled even though service is set.
                bound = true;

                // Skipping the bulk load when the cache already has entries avoids querying again
                // on reconnect.
                if (translations.isEmpty()) {
                    loadTranslationMap();
                }
                L.d( "onServiceConnected end");
            } catch (RemoteException e) {
                L.e("service connection failed : " + e.toString());
            }
        }

        public void onServiceDisconnected(ComponentName componentName) {
            L.d("onServiceDisconnected start");
            try {
                if (service != null) {
                    service.unregister(callbackListener);
                    bound = false;
                }
            } catch (RemoteException e) {
                L.e("service disconnection failed : " + e.toString());
            }
            service = null;
            L.d("onServiceDisconnected end");
        }
    };

    private void bindVisionService() {
        L.d("VisionCloudUtils", "bind VisionCloud Service");

        try {
            Intent intent = new Intent();
            intent.setPackage("com.samsung.android.visioncloudagent");
            intent.setAction("com.samsung.android.visioncloudagent.action.IC_REMOTE");
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            L.e( "VisionCloudUtils", "could not bind VisionCloud Service");
        }

        // Refreshes language even when binding failed, so the English check follows the current
        // default locale.
        language = Locale.getDefault().toString();
    }

    private void unbindVisionService() {
        // Unbinding does not call onServiceDisconnected, so the listener is unregistered here.
        try {
            if (service != null) {
                service.unregister(callbackListener);
            }
        } catch (RemoteException e) {
            L.e("service disconnection failed : " + e.toString());
        }
        try {
            bound = false;
            context.unbindService(serviceConnection);
            L.d("unbind VisionCloud Service");
        } catch (IllegalArgumentException ia) {
            L.e("unable to unbind vision cloud service. " + ia.toString());
        }
    }

    private void loadTranslationMap() {
        String[] languagePair = new String[2];
        languagePair[0] = Locale.ENGLISH.toString();
        languagePair[1] = Locale.getDefault().toString();
        // For a Korean default locale the list is "en,ko_KR", which becomes the last path segment
        // of the query URI.
        String languageList = languagePair[0] + ',' + languagePair[1];

        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://com.samsung.android.visioncloudagent.common/get_mapp/2/" + languageList);

        Cursor appCursor = null;
        try {
            appCursor = resolver.query(uri, null, null, null, null);

            if (appCursor == null || !appCursor.moveToFirst()) {
                L.e("getTranslatedMap <<  languageList:" + languageList);
                return;
            }

            do {
                // Column 0 is taken as the source tag and column 1 as its translation; a repeated
                // key overwrites the earlier row.
                String key = appCursor.getString(0);
                String value = appCursor.getString(1);
                translations.put(key, value);
            } while (appCursor.moveToNext());
        } catch (SQLException | NullPointerException sqle) {
            L.e(sqle.toString());
        } finally {
            // The cursor is closed on every path, including the early return for an empty result.
            if (appCursor != null) {
                appCursor.close();
            }
        }
    }

    @Override
    public void init() {
        bindVisionService();
    }

    @Override
    public void deInit() {
        unbindVisionService();
    }

    @Override
    public String getTranslatedString(String toTransalteStr) {
        String translatedString = null;
        try {
            if (language.startsWith("en")) {
                return toTransalteStr;
            }
            // Cache hits return without touching the service, so they still work while unbound.
            if (translations.containsKey(toTransalteStr)) {
                return translations.get(toTransalteStr);
            }

            if (service != null && bound) {
                translatedString = service.getVisualSearch(toTransalteStr);
                L.d("From [" +toTransalteStr+ "] To [" + translatedString + "]");
                // A null result is not cached, so the same tag is asked for again next time. A
                // non-null result is cached, so a second call for "dog" in ko_KR is served from
                // the map.
                if (toTransalteStr != null && translatedString != null && !translations.containsKey(toTransalteStr)) {
                    translations.put(toTransalteStr, translatedString);
                }
            }
        } catch (RemoteException | NullPointerException | IllegalStateException e) {
            L.e("get translated string failed. " + e.toString());
        } catch (ConcurrentModificationException | ArrayIndexOutOfBoundsException e) {
            L.e("failed to put string into translation map. " + e.toString());
        }

        // A caught failure, an unbound service and a null remote answer all end here, with the
        // input string returned unchanged.
        return translatedString != null ? translatedString : toTransalteStr;
    }
}
