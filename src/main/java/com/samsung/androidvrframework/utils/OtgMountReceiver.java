/*
 * Detects whether a USB storage volume is mounted and sends its absolute path, or an empty string
 * when none is found, to a Unity object through UnitySendMessage. The result lives in static
 * fields that checkOtgConnection rewrites and notifyToUnity reads, so every caller shares one
 * state. initialize stores the Unity target, checks and notifies once; after registerReceiver,
 * each delivered broadcast repeats that check-then-notify pair. unregisterReceiver only acts after
 * a successful registerReceiver.
 */
package com.samsung.androidvrframework.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrcommon.compat.StorageManagerCompat;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class OtgMountReceiver extends BroadcastReceiver {
    private static OtgMountReceiver instance;
    /**
     * Unity target set by initialize; while the object name is null, notifyToUnity sends nothing.
     */
    private static String unityObjectName;
    private static String unityMethodName;
    /**
     * Set alongside otgPath by both path finders, but only read for logging.
     */
    private static boolean mounted;
    /**
     * An empty string means no USB volume was found, and that exact value is what Unity receives
     * in that case.
     */
    private static String otgPath = "";
    private static boolean receiverRegistered;
    /**
     * Context from registerReceiver, kept so unregisterReceiver unregisters through the same one.
     */
    private Context context;

    /**
     * Lazily creates the shared receiver; registerReceiver registers this static instance, so it
     * has to exist before registering.
     */
    public static synchronized OtgMountReceiver getInstance() {
        if (instance == null) {
            instance = new OtgMountReceiver();
        }
        return instance;
    }

    /**
     * The names are stored before the check so the immediate notify has a target, meaning Unity
     * gets the current path, possibly empty, without waiting for a broadcast.
     */
    public void initialize(Context context,
                                      String objectName,
                                      String methodName) {
        L.d("Otg Initialize : " + mounted);
        unityObjectName = objectName;
        unityMethodName = methodName;
        checkOtgConnection(context);
        notifyToUnity();
    }

    public synchronized void notifyToUnity() {
        if (unityObjectName == null) {
            L.d("callback is not set");
            return;
        }
        L.d("otgPath : " + otgPath + ",  mounted : " + mounted);
        UnityPlayer.UnitySendMessage(unityObjectName, unityMethodName, otgPath);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        L.d("Got intent : " + intent.getAction().toString());
        // Only volume-state broadcasts are filtered; any other received action falls straight
        // through to a recheck. A missing state extra reads as -1 and is ignored.
        if (TextUtils.equals(intent.getAction(), "android.os.storage.action.VOLUME_STATE_CHANGED")) {
            final int state = intent.getIntExtra("android.os.storage.extra.VOLUME_STATE", -1);
            L.d("Volume state : " + state);
            // Only react to mounted (2) and unmounted (0) volume states
            if (state != 2 &&
                    state != 0) {
                return;
            }
        }
        checkOtgConnection(context);
        notifyToUnity();
    }

    /**
     * Picks the lookup by API level: below 30 it asks StorageManagerCompat, from 30 on it reflects
     * on StorageManager; both leave mounted and otgPath updated.
     */
    public void checkOtgConnection(Context context) {
        if (Build.VERSION.SDK_INT < 30) {
            findOtgPathLegacy(context);
        } else {
            findOtgPathReflective(context);
        }
    }

    private void findOtgPathLegacy(Context context) {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        boolean found = false;
        Object volumeFound = null;

        // When getStorageVolumes yields null, the array from getVolumeList is searched instead;
        // either way null entries are skipped and the first USB volume wins.
        if (StorageManagerCompat.getStorageVolumes(sm) == null) {
            Object[] volumes = StorageManagerCompat.getVolumeList(sm);
            if (volumes != null) {
                for (Object volume : volumes) {
                    if (volume == null) {
                        continue;
                    }
                    found = StorageManagerCompat.isUsbStorage(volume);
                    if (found) {
                        volumeFound = volume;
                        break;
                    }
                }
            }
        } else {
            List<Object> stgList = StorageManagerCompat.getStorageVolumes(sm);
            if (stgList != null) {
                for (Object stg : stgList) {
                    if (stg == null) {
                        continue;
                    }
                    found = StorageManagerCompat.isUsbStorage(stg);
                    if (found) {
                        volumeFound = stg;
                        break;
                    }
                }
            }
        }
        // found is true here only if a loop broke on a USB volume, since each false check is
        // overwritten by the next one.
        mounted = found;
        if (found) {
            otgPath = StorageManagerCompat.getPath(volumeFound);
        } else {
            otgPath = "";
        }
    }

    /**
     * Walks the volumes from StorageManager.getVolumes by reflection and takes the first whose
     * state maps to "mounted" and whose disk reports isUsb, returning early with its absolute
     * path. Volumes without a disk are passed over; any reflection or cast failure is logged and
     * ends the search.
     */
    private void findOtgPathReflective(Context context) {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Method volumesMethod = sm.getClass().getMethod("getVolumes", (Class<?>[]) null);
            List volumes = (List) volumesMethod.invoke(sm, (Object[]) null);
            if (volumes != null) {
                for (Object volume : volumes) {
                    Class volumeClazz = volume.getClass();
                    int state = (Integer) volumeClazz.getMethod("getState", (Class<?>[]) null).invoke(volume, (Object[]) null);
                    String stateString = (String) volumeClazz.getMethod("getEnvironmentForState", new Class<?>[]{Integer.TYPE}).invoke(volume, state);
                    if ("mounted".equals(stateString)) {
                        Object disk = volumeClazz.getMethod("getDisk", (Class<?>[]) null).invoke(volume, (Object[]) null);
                        if (disk != null) {
                            Method isUsbMethod = disk.getClass().getMethod("isUsb", (Class<?>[]) null);
                            File path = (File) volumeClazz.getMethod("getPath", (Class<?>[]) null).invoke(volume, (Object[]) null);
                            boolean usb = (Boolean) isUsbMethod.invoke(disk, (Object[]) null);
                            if (usb) {
                                mounted = true;
                                otgPath = path.getAbsolutePath();
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            L.e(e.toString());
        }
        // Reached when no mounted USB volume matched or an exception stopped the search, so the
        // state falls back to not mounted.
        mounted = false;
        otgPath = "";
    }

    /**
     * Returns the last computed path without rechecking the volumes.
     */
    public String getPath() {
        return otgPath;
    }

    /**
     * A null context is logged and leaves nothing registered.
     */
    public void registerReceiver(Context context, IntentFilter filter) {
        if (context == null) {
            L.e("It was not possible to register receiver! Context is null!");
            return;
        }
        this.context = context;
        this.context.registerReceiver(instance, filter);
        receiverRegistered = true;
        L.d("Receiver registered");
    }

    public void unregisterReceiver() {
        if (receiverRegistered == false) {
            L.e("It was not possible to unregister receiver! There was no receiver registered!");
            return;
        }
        context.unregisterReceiver(instance);
        context = null;
        receiverRegistered = false;
        L.d("Receiver unregistered");
    }
}
