/*
 * Reports the free and total space of the internal data partition and of primary external storage
 * using StatFs, and checks whether a requested number of megabytes is free internally. Each size
 * is block count times block size, in bytes. The string methods pass that through formatSize,
 * which scales to KB or MB and adds thousands separators.
 */
package com.samsung.androidvrframework.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class MemoryUtils {

    public MemoryUtils() {
    }

    //check External mounted or NOT
    public static boolean externalMemoryAvailable() {
        // True only when the state is exactly mounted, so read-only and all other states count as
        // unavailable.
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    //get free Internal Memory
    public static String getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // The product is computed in long arithmetic, so large partitions do not overflow the byte
        // count.
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return formatSize(availableBlocks * blockSize);
    }


    //get if space available in Internal storage for reqMemory
    public static boolean checkAvaibleInternStorage(long reqMemorySize) {    //reqMemorySize in MB
        StatFs iStatFs = new StatFs(Environment.getDataDirectory().getPath());
        long iSize = 0;
        // API 18 and later use the long getters; older versions fall back to the int getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            iSize = iStatFs.getBlockSizeLong();
        } else {
            iSize = iStatFs.getBlockSize();
        }
        long iAvailableBlocks = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            iAvailableBlocks = iStatFs.getAvailableBlocksLong();
        } else {
            iAvailableBlocks = iStatFs.getAvailableBlocks();
        }
        // Truncating division by 1,048,576 gives whole megabytes, so 1.9 MB free becomes 1 and a
        // request for 2 returns false.
        iSize = (iAvailableBlocks * iSize) / (0x400 * 0x400);
        if (iSize >= reqMemorySize) {
            return true;
        } else {
            return false;
        }
    }

    //get Total Internal Memory
    public static String getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return formatSize(totalBlocks * blockSize);
    }

    //get Free External Memory
    public static String getAvailableExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            return formatSize(availableBlocks * blockSize);
        } else {
            // Callers get this message in place of a size, so the result cannot always be parsed
            // as a number.
            return "External memory not mounted";
        }
    }

    //get Total External Memory
    public static String getTotalExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();
            return formatSize(totalBlocks * blockSize);
        } else {
            return "External memory not mounted";
        }
    }

    /**
     * @param size size of file
     * @return formatted string
     * @brief takes size in bytes and formats it in readable string
     */
    public static String formatSize(long size) {
        String suffix = null;
        // Scaling stops at MB and truncates, so 1536 becomes 1KB and 5000000 becomes 4MB; values
        // under 1024 get no suffix.
        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }
        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));
        // Inserts a comma every three digits from the right, so 1177 becomes 1,177 and 1234567
        // becomes 1,234,567.
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }
        if (suffix != null) {
            resultBuffer.append(suffix);
        }
        return resultBuffer.toString();
    }

}
