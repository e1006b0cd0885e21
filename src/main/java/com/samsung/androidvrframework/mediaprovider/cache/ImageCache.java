/*
 * Construction builds the memory cache from the params. initDiskCache must run before disk reads
 * or writes take effect; until then, or after close, they return null or false or do nothing. The
 * disk cache is guarded by this object's monitor and the reusable set by its own lock, so memory
 * puts, reuse lookups and disk work can overlap. Decoders pass bounds-decoded options to
 * getBitmapFromReusableSet to get a bitmap to decode into.
 */
package com.samsung.androidvrframework.mediaprovider.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.mediaprovider.cache.util.RecyclingBitmapDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Bitmaps kept under a string key in a disk LRU cache (PNG, written before addBitmapToCache
 * returns) and, when enabled, in a memory cache whose evicted mutable bitmaps are offered for
 * reuse as inBitmap. Reads come from the disk cache.
 */
public class ImageCache {
    private static final String TAG = "ImageCache";

    private final ImageCacheParams params;
    private DiskLruCache diskLruCache;
    private LruCache<String, BitmapDrawable> memoryCache;
    /**
     * Soft references let the collector reclaim a waiting bitmap under memory pressure; such
     * cleared entries are dropped during lookup.
     */
    private final Set<SoftReference<Bitmap>> reusableBitmaps =
            Collections.synchronizedSet(new HashSet<SoftReference<Bitmap>>());

    public static class ImageCacheParams {
        public File diskCacheDir;
        /**
         * 20 MiB: both the disk cache's maximum size and the free space checkDiskSpace demands.
         */
        public long diskCacheSize = 20 * 1024 * 1024;
        public boolean memoryCacheEnabled = true;
        /**
         * Counted in bytes, since sizeOf returns bitmap byte counts: 4 MiB holds four 512x512
         * ARGB_8888 bitmaps of 1,048,576 bytes each.
         */
        public int memCacheSize = 4 * 1024 * 1024;

        public ImageCacheParams(Context context, String diskCacheDirectoryName) {
            diskCacheDir = getDiskCacheDir(context, diskCacheDirectoryName);
        }
    }

    public ImageCache(ImageCacheParams params) {
        this.params = params;
        if (params.memoryCacheEnabled) {
            memoryCache = new LruCache<String, BitmapDrawable>(params.memCacheSize) {
                @Override
                protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
                    // A recycling drawable is only told it left the cache. A plain drawable's
                    // mutable bitmap goes to the reuse set, and an immutable one is just dropped.
                    if (oldValue instanceof RecyclingBitmapDrawable) {
                        ((RecyclingBitmapDrawable) oldValue).setIsCached(false);
                    } else if (oldValue.getBitmap().isMutable()) {
                        reusableBitmaps.add(new SoftReference<>(oldValue.getBitmap()));
                    }
                }

                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap().getByteCount();
                }
            };
        }
    }

    /**
     * Opens the disk cache, again after close().
     */
    public synchronized void initDiskCache() {
        // The null check makes repeat calls no-ops. When the folder is short of space the disk
        // cache stays closed and isDiskCacheReadyToUse reports false.
        if (diskLruCache == null && checkDiskSpace()) {
            try {
                // App version 1 and one value per entry: every key maps to a single PNG file, read
                // and written as index 0.
                diskLruCache = DiskLruCache.open(params.diskCacheDir, 1, 1, params.diskCacheSize);
            } catch (IOException e) {
                L.e(TAG, "initDiskCache " + e);
            }
        }
    }

    public void addBitmapToCache(String data, BitmapDrawable value) {
        if (data == null || value == null) {
            return;
        }
        if (memoryCache != null) {
            // Marked cached before the put, so entryRemoved can clear the mark when the entry is
            // evicted or replaced.
            if (value instanceof RecyclingBitmapDrawable) {
                ((RecyclingBitmapDrawable) value).setIsCached(true);
            }
            memoryCache.put(data, value);
        }
        // Taken on this object so a write cannot overlap close or another disk call.
        synchronized (this) {
            if (diskLruCache == null) {
                return;
            }
            try {
                DiskLruCache.Editor editor = diskLruCache.edit(hashKeyForDisk(data));
                // edit returns null while another edit of the same key is open; the disk write is
                // then skipped.
                if (editor != null) {
                    try (OutputStream out = new FileOutputStream(editor.getFile(0))) {
                        value.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    // Committed after try-with-resources has closed the stream, so the file is
                    // complete when the entry becomes readable.
                    editor.commit();
                }
            } catch (IOException e) {
                L.e(TAG, "addBitmapToCache " + e);
            }
        }
    }

    /**
     * Returns null when the key is not cached or the decode was cancelled.
     */
    public synchronized Bitmap getBitmapFromDiskCache(String data, BitmapFactory.Options options) {
        // The options serve only as a cancel flag here; the decode itself runs with default
        // options.
        if (diskLruCache == null || (options != null && options.mCancel)) {
            return null;
        }
        try {
            DiskLruCache.Value value = diskLruCache.get(hashKeyForDisk(data));
            if (value == null) {
                return null;
            }
            try (InputStream in = new FileInputStream(value.getFile(0))) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            L.e(TAG, "getBitmapFromDiskCache " + e);
            return null;
        }
    }

    public synchronized boolean hasBitmapFromDiskCache(String data) {
        try {
            return diskLruCache != null && diskLruCache.get(hashKeyForDisk(data)) != null;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A mutable bitmap given up by the memory cache that is large enough for the decode the
     * options describe, or null.
     */
    public Bitmap getBitmapFromReusableSet(BitmapFactory.Options options) {
        synchronized (reusableBitmaps) {
            Iterator<SoftReference<Bitmap>> iterator = reusableBitmaps.iterator();
            while (iterator.hasNext()) {
                Bitmap item = iterator.next().get();
                // Stale entries are pruned as the scan passes them, so the set does not keep
                // cleared or unusable references.
                if (item == null || !item.isMutable() || item.isRecycled()) {
                    iterator.remove();
                } else if (canUseForInBitmap(item, options)) {
                    // Removed before returning, so no second decode can be handed the same bitmap.
                    iterator.remove();
                    return item;
                }
            }
        }
        return null;
    }

    private static boolean canUseForInBitmap(Bitmap candidate, BitmapFactory.Options options) {
        int sampleSize = Math.max(1, options.inSampleSize);
        // Assumes 4 bytes per pixel: a 4000x3000 picture at inSampleSize 4 needs 1000*750*4 =
        // 3,000,000 bytes. Options without bounds (outWidth 0) need 0 bytes and so match any
        // candidate. The long cast keeps large pictures from overflowing int.
        long byteCount = (long) (options.outWidth / sampleSize) * (options.outHeight / sampleSize) * 4;
        return byteCount <= candidate.getAllocationByteCount();
    }

    /**
     * Whether the cache folder exists (or can be made) with more free space than the cache size.
     */
    public boolean checkDiskSpace() {
        File dir = params.diskCacheDir;
        // Strictly more usable space than diskCacheSize is needed, so with the default size,
        // exactly 20 MiB free fails.
        return (dir.isDirectory() || dir.mkdirs()) && dir.getUsableSpace() > params.diskCacheSize;
    }

    public synchronized boolean isDiskCacheReadyToUse() {
        return diskLruCache != null;
    }

    public synchronized void flush() {
        if (diskLruCache != null) {
            try {
                diskLruCache.flush();
            } catch (IOException e) {
                L.e(TAG, "flush " + e);
            }
        }
    }

    public synchronized void close() {
        if (diskLruCache != null) {
            try {
                diskLruCache.close();
            } catch (IOException e) {
                L.e(TAG, "close " + e);
            }
            // Nulling the field is what makes later disk calls return early and lets initDiskCache
            // reopen.
            diskLruCache = null;
        }
    }

    /**
     * The cache id of one thumbnail size, e.g. "320x240".
     */
    public static String buildKeyType(int width, int height) {
        return width + "x" + height;
    }

    public static File getDiskCacheDir(Context context, String uniqueName) {
        // Placed in the app's internal cache folder, which the system may clear when storage runs
        // low.
        return new File(context.getCacheDir(), uniqueName);
    }

    /**
     * The MD5 of the key in hex, a name the disk cache accepts for any key.
     */
    private static String hashKeyForDisk(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes());
            // %032x keeps leading zeros, so every MD5 name is exactly 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // The fallback is the decimal hashCode, which may start with a minus sign and collides
            // more easily than MD5.
            return String.valueOf(key.hashCode());
        }
    }
}
