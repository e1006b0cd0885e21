/*
 * Computes bucket ids and path prefixes for well-known folders under external storage, and offers
 * path tests plus a folder-name comparator. All final constants are derived once, when the class
 * loads, from the external storage directory current at that time. The path tests are plain string
 * prefix checks that return false for a null path. The comparator orders albums by display name.
 */
package com.samsung.vrgallery.utils;

import android.os.Environment;

import com.samsung.androidvrframework.mediaprovider.model.Folder;
import com.samsung.androidvrframework.utils.GalleryUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

public class AlbumUtils {
    public static final Comparator<Folder> NAME_COMPARATOR = new FolderNameComparator();
    public static final File EXTERNAL_STORAGE_DIRECTORY = Environment.getExternalStorageDirectory();
    /**
     * Each bucket id is whatever GalleryUtils.getBucketId returns for the full folder path string,
     * so the same folder written with a different string would give a different id.
     */
    public static final int CAMERA_BUCKET_ID = GalleryUtils.getBucketId(AlbumUtils.EXTERNAL_STORAGE_DIRECTORY.toString() + "/DCIM/Camera");
    public static final int DOWNLOAD_BUCKET_ID = GalleryUtils.getBucketId(AlbumUtils.EXTERNAL_STORAGE_DIRECTORY.toString() + "/Download");
    public static final int FAVORITES_BUCKET_ID = GalleryUtils.getBucketId(android.os.Environment.getExternalStorageDirectory() + "/favorites");
    /**
     * Unlike its neighbours this id is not final and can be reassigned at run time; its path is
     * fixed rather than derived from external storage.
     */
    public static int SDCARD_CAMERA_BUCKET_ID = GalleryUtils.getBucketId("/storage/extSdCard/DCIM/Camera");
    public static final int GEAR_BUCKET_ID = GalleryUtils.getBucketId(AlbumUtils.EXTERNAL_STORAGE_DIRECTORY.toString() + "/Pictures/Gear");
    public static final int GEAR_360_BUCKET_ID = GalleryUtils.getBucketId(AlbumUtils.EXTERNAL_STORAGE_DIRECTORY.toString() + "/DCIM/Gear 360");
    public static final int SCREENSHOUT_BUCKET_ID = GalleryUtils.getBucketId(AlbumUtils.EXTERNAL_STORAGE_DIRECTORY.toString() + "/DCIM/Screenshots");
    /**
     * The trailing slash means only paths inside the folder match, not a sibling such as
     * "RetailMedia2".
     */
    private static final String retailMediaDirPath = EXTERNAL_STORAGE_DIRECTORY.getPath() + "/RetailMedia/";
    public static final String CLOUD_CACHE_DIR_PATH = EXTERNAL_STORAGE_DIRECTORY.toString() + "/cloudagent/cache";
    public static final String DEFAULT_NEW_ALBUM_DIR = EXTERNAL_STORAGE_DIRECTORY.toString() + "/DCIM/";
    public static final int PHOTO_EDITOR_BUCKET_ID = GalleryUtils.getBucketId(EXTERNAL_STORAGE_DIRECTORY.toString() + "/DCIM/Photo editor");
    /**
     * This class never assigns it, so it starts null; isSDCardPath and isSDCardCameraPath read it,
     * and String.startsWith throws on a null prefix, so it must be set before either is called.
     */
    public static String REMOVABLE_SD_DIR_PATH;
    public static final String NO_SDCARD = "/NoSdCard/";

    public static boolean isSDCardPath(String filePath) {
        return filePath != null && filePath.startsWith(REMOVABLE_SD_DIR_PATH);
    }

    public static boolean isCameraPath(String filePath) {
        // This check is case-sensitive, unlike isSDCardCameraPath, and as a prefix test it also
        // accepts siblings such as "<root>/DCIM/Camera2/x.jpg".
        return filePath != null && filePath.startsWith(EXTERNAL_STORAGE_DIRECTORY.toString() + "/" + Environment.DIRECTORY_DCIM + "/Camera");
    }

    public static boolean isSDCardCameraPath(String path) {
        // The SD path is joined directly to "DCIM" with no separator, so the stored value must
        // already end with "/".
        String sdCameraPath = REMOVABLE_SD_DIR_PATH + Environment.DIRECTORY_DCIM + "/Camera";
        return path != null && path.toLowerCase().startsWith(sdCameraPath.toLowerCase());
    }

    public static String getFolderpathFrom(String filePath) {
        if (filePath == null) {
            return "";
        }
        // Only '/' is treated as a separator, so a path with no slash, such as "a.jpg", gives "".
        int pos = filePath.lastIndexOf('/');
        if (pos < 0) {
            return "";
        } else {
            // The slash is kept: "a/b/c.jpg" gives "a/b/".
            return filePath.substring(0, pos + 1);
        }
    }

    public static boolean isLDURetailMediaPath(String filePath) {
        return filePath != null && filePath.startsWith(retailMediaDirPath);
    }

    /**
     * Sorts by name ignoring case and breaks ties case-sensitively, so equal-looking names still
     * get a fixed order. For example, with "ABC" and "abc" the ignore-case step gives 0, then 'A'
     * (65) sorts before 'a' (97).
     */
    private static class FolderNameComparator implements Serializable, Comparator<Folder> {
        @Override
        public int compare(Folder o1, Folder o2) {
            int ret = o1.getDisplayName().compareToIgnoreCase(o2.getDisplayName());
            if (ret != 0) {
                return ret;
            } else {
                return o1.getDisplayName().toString().compareTo(o2.getDisplayName().toString());
            }
        }
    }
}
