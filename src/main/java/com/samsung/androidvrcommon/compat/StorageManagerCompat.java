/*
 * Lists and inspects storage volumes through StorageManager and StorageVolume methods looked up by
 * reflection. The StorageManager wrappers return volume paths, volume lists, or the volume that
 * holds a given file. The StorageVolume wrappers take such a volume as an Object and read its
 * path, or classify it by its subsystem string.
 */
package com.samsung.androidvrcommon.compat;

import android.os.storage.StorageManager;

import com.samsung.androidvrcommon.common.CompatUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class StorageManagerCompat {
    private static final Class<?> storageManagerClass = StorageManager.class;

    private static final Method getVolumePathsMethod = CompatUtils.getMethod(storageManagerClass, "getVolumePaths");
    private static final Method getStorageVolumesMethod = CompatUtils.getMethod(storageManagerClass, "getStorageVolumes");
    private static final Method getVolumeListMethod = CompatUtils.getMethod(storageManagerClass, "getVolumeList");
    private static final Method getStorageVolumeMethod = CompatUtils.getMethod(storageManagerClass, "getStorageVolume", File.class);

    /**
     * StorageVolume is looked up by name. It must be declared before the two handles below, which
     * static initialization resolves in textual order.
     */
    private static final Class<?> storageVolumeClass = CompatUtils.getClass("android.os.storage.StorageVolume");

    private static final Method getSubSystemMethod = CompatUtils.getMethod(storageVolumeClass, "getSubSystem");
    private static final Method getPathMethod = CompatUtils.getMethod(storageVolumeClass, "getPath");

    public static String[] getVolumePaths(StorageManager storageManager) {
        return CompatUtils.invoke(storageManager, null, getVolumePathsMethod);
    }

    public static List<Object> getStorageVolumes(StorageManager storageManager) {
        return CompatUtils.invoke(storageManager, null, getStorageVolumesMethod);
    }

    public static Object[] getVolumeList(StorageManager storageManager) {
        return CompatUtils.invoke(storageManager, null, getVolumeListMethod);
    }

    public static Object getStorageVolume(StorageManager storageManager, File file) {
        return CompatUtils.invoke(storageManager, null, getStorageVolumeMethod, file);
    }

    /**
     * Putting the literal first makes a null subsystem give false instead of throwing. Only an
     * exact "sd" match returns true, so "SD" returns false.
     */
    public static boolean isSdStorage(Object storageVolume) {
        return "sd".equals(CompatUtils.<String>invoke(storageVolume, null, getSubSystemMethod));
    }

    /**
     * Follows the same rule as isSdStorage, with an exact, case-sensitive match against "usb".
     */
    public static boolean isUsbStorage(Object storageVolume) {
        return "usb".equals(CompatUtils.<String>invoke(storageVolume, null, getSubSystemMethod));
    }

    public static String getPath(Object storageVolume) {
        return CompatUtils.invoke(storageVolume, null, getPathMethod);
    }
}
