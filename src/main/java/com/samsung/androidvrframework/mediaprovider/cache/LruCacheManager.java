package com.samsung.androidvrframework.mediaprovider.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.samsung.androidvrcommon.common.L;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LruCacheManager {

    private static LruCacheManager instance;
    private Context context;

    private final ConcurrentHashMap<String, ImageCache> caches = new ConcurrentHashMap<String, ImageCache>();

    private LruCacheManager(Context context) {
        this.context = context;
        createAllCaches();
    }

    public static void init(Context context) {
        // Only the first context passed is kept, and later calls leave the instance unchanged.
        if (instance == null) {
            instance = new LruCacheManager(context);
        }
    }

    /**
     * Returns null until init has been called.
     */
    public static synchronized LruCacheManager getInstance() {
        return instance;
    }

    /**
     * Get the thumbnail image by uri
     * 
     * @param uri the identifier for caching
     * @param cacheId the cache identifier
     * @param options the decoding options passed to the disk cache
     * @return bitmap the bitmap value for thumbnail
     */
    public Bitmap getImageData(String uri,
            String cacheId, BitmapFactory.Options options) {
        ImageCache icache = getOrCreateCache(cacheId);
        if (icache == null) {
            L.e("LruCacheManager", "ImageCache is null");
            return null;
        }

        // Returns null when the disk cache has no entry for the uri.
        return icache.getBitmapFromDiskCache(uri, options);
    }

    public void putImageData(String uri,
            String cacheId, BitmapDrawable bitmapDrawable) {
        ImageCache icache = getOrCreateCache(cacheId);
        if (icache == null) {
            L.e("LruCacheManager", "ImageCache is null");
            return;
        }
        icache.addBitmapToCache(uri, bitmapDrawable);
    }

    public boolean checkDiskSpace() {
        if (caches == null) {
            return false;
        }
        // Stops at the first cache that fails the space check. With no caches registered, the
        // result is true.
        for (Map.Entry<String, ImageCache> entry : caches.entrySet()) {
            if (!entry.getValue().checkDiskSpace()) {
                L
                        .e("Failed to init cache or there are no enough space! [" + 0 + "]"
                                + " type's cache is null");
                return false;
            }
        }
        return true;
    }

    private void createAllCaches() {
        for (Map.Entry<String, ImageCache> entry : caches.entrySet()) {
            createCache(entry.getKey());
        }
    }

    /**
     * Get the cache or create new cache for given cacheId
     * 
     * @param cacheId the identifier for cache
     * @return cache the ImageCache for given cacheId
     */
    private ImageCache getOrCreateCache(String cacheId) {
        ImageCache cache = caches.get(cacheId);
        if (cache == null) {
            // An unknown id builds and registers a cache on first use, so any get, put or has call
            // can create a new disk cache.
            cache = createCache(cacheId);
            caches.put(cacheId, cache);
        }
        return cache;
    }

    /**
     * Creates a new disk-backed image cache, with memory caching disabled,
     * or returns the existing one for the given cacheId.
     * 
     * @param cacheId the identifier for caching
     * @return cache the ImageCache for given cacheId
     */
    public synchronized ImageCache createCache(String cacheId) {
        // If the id already has a cache, it is returned, so repeated calls never build a second
        // cache for the same id.
        if (caches.get(cacheId) != null) {
            return caches.get(cacheId);
        }

        // Create default params
        ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(context, "images_" + cacheId);
        // Memory caching is off, so reads only ever go to the disk layer. The cache name is
        // "images_" plus the id, so cacheId "thumb" gives "images_thumb" and each id gets its own
        // name.
        params.memoryCacheEnabled = false;

        final ImageCache cache = new ImageCache(params);

        // The cache is put in the map only after initDiskCache returns, so the map never holds a
        // cache whose disk setup was not started.
        cache.initDiskCache();

        caches.put(cacheId, cache);
        return cache;
    }

    public void initDiskCache() {
        if (caches == null) {
            return;
        }
        for (Map.Entry<String, ImageCache> entry : caches.entrySet()) {
            ImageCache cache = entry.getValue();
            if (cache != null) {
                cache.initDiskCache();
            }
        }
    }

    /**
     * Checks whether the disk cache holds a bitmap for the given key.
     * 
     * @param data Unique identifier which will be used for cache key and disk
     *            cache key.
     * @param cacheId the identifier for caching
     * @return true if the disk cache holds an entry for the key
     */
    public boolean hasBitmapFromDiskCache(String data, String cacheId) {
        ImageCache icache = getOrCreateCache(cacheId);
        if (icache == null) {
            L.e("LruCacheManager", "ImageCache is null");
            return false;
        }
        return icache.hasBitmapFromDiskCache(data);
    }

    /**
     * Flushes the disk caches of all managed ImageCache objects.
     */
    public void flush() {
        if (caches == null) {
            return;
        }
        for (Map.Entry<String, ImageCache> entry : caches.entrySet()) {
            ImageCache cache = entry.getValue();
            if (cache != null) {
                cache.flush();
            }
        }
    }

    /**
     * Closes the disk caches of all managed ImageCache objects.
     */
    public void close() {
        if (caches == null) {
            return;
        }
        for (Map.Entry<String, ImageCache> entry : caches.entrySet()) {
            ImageCache cache = entry.getValue();
            if (cache != null) {
                cache.close();
            }
        }
    }

    /**
     * To get ready the thumbnail cache or not
     * 
     * @return boolean the status that the disk cache for thumbnail is available
     *         or not
     */
    public boolean isDiskCacheReadyToUse() {
        if (caches == null) {
            return false;
        }
        // A null entry or any cache that is not ready makes the result false. An empty map gives
        // true.
        for (Map.Entry<String, ImageCache> entry : caches.entrySet()) {
            ImageCache cache = entry.getValue();
            if (cache == null || !cache.isDiskCacheReadyToUse()) {
                return false;
            }
        }
        return true;
    }

}
