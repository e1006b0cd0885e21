/*
 * Builds fixed-size thumbnails for local images and videos and for images or videos reached over
 * HTTP, backed by LruCacheManager. Each path builds a cache key from the requested width and
 * height, tries the cache by data path and key, and on a miss decodes, rotates if needed, resizes
 * and center-crops to the exact size, stores the result as a BitmapDrawable and reads it back from
 * the cache. The singleton keeps the first context it was given; finish closes the cache and drops
 * the instance so the next getInstance initializes everything again.
 */
package com.samsung.androidvrframework.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.mediaprovider.cache.ImageCache;
import com.samsung.androidvrframework.mediaprovider.cache.LruCacheManager;
import com.samsung.androidvrframework.mediaprovider.model.MediaFile;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class ThumbnailUtil {
    public static final String IMAGE_CACHE_TYPE_THUMBNAIL
            = "ImageCache_TYPE_THUMBNAIL";
    private static ThumbnailUtil instance;
    public static int THUMB_SIZE = 320;
    /**
     * First context passed to getInstance, used for Resources when wrapping cached bitmaps and for
     * the ActivityManager in debugMemory.
     */
    private Context context;

    /**
     * LruCacheManager.init has to run before initDiskCache, which goes through
     * LruCacheManager.getInstance.
     */
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD_MR1)
    private ThumbnailUtil(Context context) {
        this.context = context;
        LruCacheManager.init(context);
        initDiskCache();
    }

    /**
     * Contexts passed after the first creation are ignored.
     */
    @SuppressLint("NewApi")
    public static synchronized ThumbnailUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailUtil(context);
        }
        return instance;
    }

    /**
     * Uses Unity's current activity as the context.
     */
    public static ThumbnailUtil getInstance() {
        return ThumbnailUtil.getInstance(UnityPlayer.currentActivity);
    }

    /**
     * The key holds only the size, so the same file at 320x320 and 160x160 gives two cache
     * entries. A mime type containing neither "image" nor "video" leaves the bitmap null from the
     * failed lookup, so null is returned.
     */
    @SuppressLint("NewApi")
    public Bitmap getThumbnail(String data, String mimeType,
                               BitmapFactory.Options options, int degree, int width, int height) {
        if (data == null) {
            return null;
        }
        Bitmap bitmap;
        String key = ImageCache.buildKeyType(width, height);
        bitmap = LruCacheManager.getInstance().getImageData(data, key, options);
        // && binds tighter than ||, so this returns a cache hit, or the null miss when options
        // carries a cancel request.
        if (bitmap != null || options != null && options.mCancel) {
            return bitmap;
        }
        if (mimeType.contains("image")) {
            // Decodes against the longer side, e.g. 320 for a 320x180 request; the exact size
            // comes from the crop below.
            bitmap = DecodeUtils.decodeImage(data, Math.max(width, height));
        } else if (mimeType.contains("video")) {
            bitmap = ThumbnailUtils.createVideoThumbnail(data,
                    MediaStore.Video.Thumbnails.MINI_KIND);
            // Video frames are not rotated, so the passed orientation is dropped.
            degree = 0;
        }
        // A cancel raised during decoding returns the uncropped bitmap without caching it.
        if (options != null && options.mCancel) {
            return bitmap;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            if (degree != 0) {
                bitmap = BitmapUtils.rotateBitmap(bitmap, degree, true);
            }
            Bitmap resizeAndCropBitmap = BitmapUtils.resizeAndCropCenter(
                    bitmap, width, height, true);
            LruCacheManager.getInstance().putImageData(data, key, new BitmapDrawable(
                    context.getResources(), resizeAndCropBitmap));
            // Reading back makes the returned bitmap the one held by the cache rather than the
            // local crop.
            bitmap = LruCacheManager.getInstance().getImageData(data, key, options);
        }
        return bitmap;
    }

    @Deprecated
    /**
     * Use getThumbnail(String data, String mimeType, BitmapFactory.Options options, int degree, int width, int height)
     */
    public Bitmap getThumbnail(MediaFile mediaFile, int width, int height) {
        if (mediaFile == null) {
            return null;
        }
        // Pulls path, type, orientation and the cancel listener's options from the media file; the
        // listener has to be non-null.
        String data = mediaFile.getDataPath();
        String mimeType = mediaFile.getMimeType();
        BitmapFactory.Options options = mediaFile.getCancelListener().options();
        int degree = mediaFile.getOrientation();

        return getThumbnail(data, mimeType, options, degree, width, height);
    }

    /**
     * Downloads the whole image over HTTP and decodes it at full size before cropping, with no
     * rotation; mListener has to be non-null since its options are read before any other check.
     */
    @SuppressLint("NewApi")
    public Bitmap getDLNAThumbnail(String data, DecodeUtils.CancelListener mListener,
                                   int width, int height) {
        if (data == null) {
            return null;
        }
        Bitmap bitmap;
        String key = ImageCache.buildKeyType(width, height);
        bitmap = LruCacheManager.getInstance().getImageData(data, key, mListener.options());
        if (bitmap != null || mListener.options().mCancel) {
            return bitmap;
        }
        InputStream in = getBitmapFromURL(data);
        bitmap = BitmapFactory.decodeStream(in);
        FrameworkUtils.closeSilently(in);
        if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap resizeAndCropBitmap = BitmapUtils.resizeAndCropCenter(
                    bitmap, width, height, true);
            LruCacheManager.getInstance().putImageData(data, key, new BitmapDrawable(
                    context.getResources(), resizeAndCropBitmap));
            bitmap = LruCacheManager.getInstance().getImageData(data, key, mListener.options());
        }
        return bitmap;
    }

    /**
     * Videos come from a frame grab and images from a downsampled stream decode; unlike
     * getThumbnail, the orientation read from the data path is applied to both kinds.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public Bitmap getStreamThumbnail(String data, boolean isVideo, int width, int height,
                                     DecodeUtils.CancelListener mListener) {
        Bitmap bitmap;
        L.d("getStreamThumbnail " + data);
        if (data == null) {
            return null;
        }
        String key = ImageCache.buildKeyType(width, height);
        bitmap = LruCacheManager.getInstance().getImageData(data, key, mListener.options());
        if (bitmap != null || mListener.options().mCancel) {
            return bitmap;
        }
        if (isVideo) {
            bitmap = createVideoThumbnailDLNA(data, MediaStore.Video.Thumbnails.MINI_KIND);
        } else {
            bitmap = decodeStream(data, Math.max(width, height), mListener.options());
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            int degree = BitmapUtils.getBitmapOrientation(data);
            if (degree != 0) {
                bitmap = BitmapUtils.rotateBitmap(bitmap, degree, true);
            }
            Bitmap resizeAndCropBitmap = BitmapUtils.resizeAndCropCenter(
                    bitmap, width, height, true);
            LruCacheManager.getInstance().putImageData(data, key, new BitmapDrawable(
                    context.getResources(), resizeAndCropBitmap));
            bitmap = LruCacheManager.getInstance().getImageData(data, key, mListener.options());
        }
        return bitmap;
    }

    /**
     * Opens the stream through the shared instance and decodes it for the given size; any
     * exception yields null, and the stream is closed in every case.
     */
    public Bitmap decodeStream(String data, int width, BitmapFactory.Options options) {
        //open InputStream
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = ThumbnailUtil.getInstance().getBitmapFromURL(data);
            bitmap = DecodeUtils.decodeStream(in, width, options);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * setDataSource with a header map accepts a URL, and a negative time lets the retriever return
     * any frame it considers representative. Failures and release errors are swallowed, giving
     * null.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static Bitmap createVideoThumbnailDLNA(String filePath, int kind) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath, new HashMap<String, String>());
            bitmap = retriever.getFrameAtTime(-1);
        } catch (RuntimeException ex) {
            // Leave bitmap null on failure.
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
            }
        }

        if (bitmap == null) {
            return null;
        }

        // Images and Video MINI_KIND share the same value, so video callers reach this branch. A
        // 1920x1080 frame scales by 512/1920 to 512x288.
        if (kind == MediaStore.Images.Thumbnails.MINI_KIND) {
            // Scale down the bitmap if it's too large.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int max = Math.max(width, height);
            if (max > 512) {
                float scale = 512.0f / max;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale),
                        Math.round(height * scale), true);
            }
        }
        return bitmap;
    }

    /**
     * Returns the raw response stream, which the caller has to close; an IOException is logged and
     * gives null.
     */
    public InputStream getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            return connection.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int MIN_CACHE_SIZE = 10486;

    /**
     * Bytes held by the pixels; before API 12 this is row bytes times height, e.g. 1280 x 320 =
     * 409600 for a 320x320 ARGB_8888 bitmap.
     */
    protected int sizeOf(Bitmap data) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            return data.getRowBytes() * data.getHeight();
        } else {
            return data.getByteCount();
        }
    }

    protected void debugMemory(Bitmap bmp) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(
                Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);

        // 1048576 is 1024 x 1024, so these figures are in MiB.
        long availableMegs = mi.availMem / 1048576L;
        long totalMem = mi.totalMem / 1048576L;
        float byteCount = sizeOf(bmp) / 1048576.0f;

        L.d("TotalMem:" + totalMem + "M , MemAvail:" + availableMegs + "M, "
                + "bytes loaded " + byteCount + "M, WxH:" + bmp.getWidth() + "x" + bmp.getHeight());
    }

    /**
     * Resolves the disk cache directory named "vr-gallery" for the given context.
     */
    public static File getCacheDir(Context context) {
        return ImageCache.getDiskCacheDir(context, "vr-gallery");
    }


    public void flushCache() {
        LruCacheManager.getInstance().flush();
    }

    /**
     * Clearing instance means the next getInstance builds a new object and reruns
     * LruCacheManager.init and initDiskCache.
     */
    public void finish() {
        LruCacheManager.getInstance().close();
        instance = null;
    }

    public boolean isCacheReadyToUse() {
        return LruCacheManager.getInstance().isDiskCacheReadyToUse();
    }

    public void initDiskCache() {
        LruCacheManager.getInstance().initDiskCache();
    }

    public boolean checkDiskSpace() {
        return LruCacheManager.getInstance().checkDiskSpace();
    }
}
