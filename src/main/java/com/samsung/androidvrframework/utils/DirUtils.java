/*
 * Supplies comparators that sort media-provider Content entries and java.io.File entries by name,
 * date modified, size or extension, and works out the directory path of a removable SD card. The
 * Content comparators cast both arguments to the media-provider File model, while the java.io.File
 * comparators read the file system on each comparison. The path lookup returns a fixed path chosen
 * by API level and, from API 23, queries the storage volumes instead, so callers must handle a
 * null result there.
 */
package com.samsung.androidvrframework.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.samsung.androidvrcommon.compat.StorageManagerCompat;
import com.samsung.androidvrframework.mediaprovider.model.Content;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

public class DirUtils {
    /**
     * Each Content comparator requires both arguments to be
     * com.samsung.androidvrframework.mediaprovider.model.File instances; any other Content subtype
     * makes the cast throw ClassCastException.
     */
    public static final Comparator<Content> NAME_COMPARATOR = new DisplayNameComparator();
    public static final Comparator<Content> DATE_COMPARATOR = new DateModifiedComparator();
    public static final Comparator<Content> SIZE_COMPARATOR = new SizeComparator();
    public static final Comparator<Content> KIND_COMPARATOR = new ExtensionComparator();

    /**
     * These order java.io.File entries by name, date, size or extension, then by name with
     * compareToIgnoreCase, so "a.txt" and "A.TXT" can compare equal and collapse into one entry in
     * a sorted set.
     */
    public static final Comparator<File> FILE_NAME_COMPARATOR = new FileNameComparator();
    public static final Comparator<File> FILE_DATE_COMPARATOR = new FileDateComparator();
    public static final Comparator<File> FILE_SIZE_COMPARATOR = new FileSizeComparator();
    public static final Comparator<File> FILE_KIND_COMPARATOR = new FileExtensionComparator();

    /**
     * Picks the path by API level: 23 and above ask StorageManager, 16 through 22 get
     * "/storage/extSdCard/", 14 and 15 get "/mnt/extSdCard/", and 13 or lower get
     * "/mnt/sdcard/extStorages/". For example, SDK 19 fails the first test, passes "> 13" and ">
     * 15", and gets the /storage path. Only the API 23 branch can return null.
     */
    public static String getRemovableSdDirPath(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            return findRemovableVolumePath(context);
        } else if (Build.VERSION.SDK_INT > 13) {
            if (Build.VERSION.SDK_INT > 15) {
                return "/storage/extSdCard/";
            }
            return "/mnt/extSdCard/";
        } else {
            return "/mnt/sdcard/extStorages/";
        }
    }

    private static String findRemovableVolumePath(Context context) {
        // Environment.getExternalStorageState(File) exists from API 21, so below that the method
        // returns null rather than call it.
        if (Build.VERSION.SDK_INT < 21) {
            return null;
        }
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        String[] volumePaths = StorageManagerCompat.getVolumePaths(storageManager);
        // A null array means there is no volume list, which is reported the same way as finding no
        // removable card.
        if (volumePaths == null) {
            return null;
        }
        // Returns the first listed volume that is mounted and whose path contains neither
        // "Private" nor "emulated". Both substring checks are case-sensitive. When several volumes
        // qualify, the order of volumePaths decides which one wins, and a volume in any other
        // state, such as unmounted, is passed over.
        for (String mPath : volumePaths) {
            // "mounted" is the string value of Environment.MEDIA_MOUNTED.
            if (Environment.getExternalStorageState(new File(mPath)).equals("mounted")
                    && !mPath.contains("Private") && !mPath.contains("emulated")) {
                return mPath;
            }
        }
        return null;
    }

    /**
     * Being Serializable lets a serializable sorted collection built with this comparator, such as
     * a TreeSet, be serialized along with it.
     */
    private static class DisplayNameComparator implements Serializable, Comparator<Content> {
        @Override
        public int compare(Content lhs, Content rhs) {
            // Ignoring case changes the order from plain compareTo: "apple" now sorts before
            // "Banana", where 'B' (66) would otherwise beat 'a' (97).
            return ((com.samsung.androidvrframework.mediaprovider.model.File) lhs).getDisplayName()
                    .compareToIgnoreCase(((com.samsung.androidvrframework.mediaprovider.model.File) rhs).getDisplayName());
        }
    }

    private static class DateModifiedComparator implements Serializable, Comparator<Content> {
        @Override
        public int compare(Content lhs, Content rhs) {
            // Equal dates return 0 with no name tie-break, unlike FILE_DATE_COMPARATOR, so two
            // entries with the same date collapse into one in a sorted set.
            if (((com.samsung.androidvrframework.mediaprovider.model.File) lhs).getDateModified()
                    == ((com.samsung.androidvrframework.mediaprovider.model.File) rhs).getDateModified()) {
                return 0;
            }
            // The earlier date sorts first: dates 5 and 9 give -1, while 9 and 5 give 1.
            return ((com.samsung.androidvrframework.mediaprovider.model.File) lhs).getDateModified()
                    < ((com.samsung.androidvrframework.mediaprovider.model.File) rhs).getDateModified() ? -1 : 1;
        }
    }

    private static class SizeComparator implements Serializable, Comparator<Content> {
        @Override
        public int compare(Content lhs, Content rhs) {
            // Sizes follow the same rule. Equal sizes compare as 0, otherwise the smaller comes
            // first, so 2048 against 512 gives 1.
            if (((com.samsung.androidvrframework.mediaprovider.model.File) lhs).getSize()
                    == ((com.samsung.androidvrframework.mediaprovider.model.File) rhs).getSize()) {
                return 0;
            }
            return ((com.samsung.androidvrframework.mediaprovider.model.File) lhs).getSize()
                    < ((com.samsung.androidvrframework.mediaprovider.model.File) rhs).getSize() ? -1 : 1;
        }
    }

    private static class ExtensionComparator implements Serializable, Comparator<Content> {
        @Override
        public int compare(Content lhs, Content rhs) {
            // Extensions are compared ignoring case first, and only a tie falls back to the
            // display name. For "b.JPG" and "a.jpg" the extensions match, so "a.jpg" sorts first
            // by name. For "z.gif" and "a.png", "gif" before "png" decides.
            if (((com.samsung.androidvrframework.mediaprovider.model.File) lhs).getExt()
                    .equalsIgnoreCase(((com.samsung.androidvrframework.mediaprovider.model.File) rhs).getExt())) {
                return ((com.samsung.androidvrframework.mediaprovider.model.File) lhs).getDisplayName()
                        .compareToIgnoreCase(((com.samsung.androidvrframework.mediaprovider.model.File) rhs).getDisplayName());
            }
            return ((com.samsung.androidvrframework.mediaprovider.model.File) lhs).getExt()
                    .compareToIgnoreCase(((com.samsung.androidvrframework.mediaprovider.model.File) rhs).getExt());
        }
    }

    private static class FileNameComparator implements Serializable, Comparator<File> {
        @Override
        public int compare(File lhs, File rhs) {
            return lhs.getName().compareToIgnoreCase(rhs.getName());
        }
    }

    private static class FileDateComparator implements Serializable, Comparator<File> {
        @Override
        public int compare(File lhs, File rhs) {
            // File.lastModified() returns 0 for a file that does not exist, so missing files sort
            // before existing ones.
            if (lhs.lastModified() == rhs.lastModified()) {
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
            // The older file comes first. A tie is settled by name above, so distinct files with
            // equal times still get an order.
            return lhs.lastModified() < rhs.lastModified() ? -1 : 1;
        }
    }

    private static class FileSizeComparator implements Serializable, Comparator<File> {
        @Override
        public int compare(File lhs, File rhs) {
            // File.length() also gives 0 for a missing file, so missing files rank with empty ones
            // and are then ordered by name.
            if (lhs.length() == rhs.length()) {
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
            return lhs.length() < rhs.length() ? -1 : 1;
        }
    }

    private static class FileExtensionComparator implements Serializable, Comparator<File> {
        @Override
        public int compare(File lhs, File rhs) {
            // Same extension, ignoring case, falls back to the name, as ExtensionComparator does.
            if (MediaFile.getExt(lhs.getName()).equalsIgnoreCase(MediaFile.getExt(rhs.getName()))) {
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
            // Different extensions order by extension text alone, ignoring case. For example,
            // "notes.TXT" against "clip.mp4" compares "txt" with "mp4", so clip.mp4 comes first.
            return MediaFile.getExt(lhs.getName()).compareToIgnoreCase(MediaFile.getExt(rhs.getName()));
        }
    }
}
