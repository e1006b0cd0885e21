/*
 * Static helpers that compute decode sample sizes and build new bitmaps by scaling, cropping,
 * rotating, blurring, masking or compositing an input bitmap, plus video thumbnail extraction and
 * EXIF orientation lookup. Many transforms draw the source onto a freshly created bitmap through a
 * Canvas and, when their recycle flag is set, recycle the source afterwards, so a caller passing
 * true must not touch the source again. Several methods return the input object itself when no
 * work is needed, so callers should compare the result with the input before recycling either one.
 * The rectangle helpers calculateSrcRect, calculateDstRect and calcCropRect supply the regions
 * that the crop methods draw through.
 */
package com.samsung.androidvrframework.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.webkit.URLUtil;

import com.samsung.androidvrcommon.common.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public class BitmapUtils {
    /**
     * Landscape thumbnail size used by cropThumnailBitmap; portrait swaps the two values, giving
     * 150x200.
     */
    public static final int DEFAULT_THUMBNAIL_WIDTH = 200;
    public static final int DEFAULT_THUMBNAIL_HEIGHT = 150;
    public static final int BACKUP_PIXEL_COUNT = 480000;
    /**
     * Sentinel that computeInSampleSize reads as "no limit" for either minSize or maxNumOfPixels.
     */
    public static final int UNCONSTRAINED = -1;

    /**
     * CROP fills the whole destination and cuts the overflowing part of the source; FIT keeps the
     * whole source and shrinks the destination rectangle to the source aspect.
     */
    public enum ScalingLogic {
        CROP,
        FIT
    }

    /**
     * Shared handler set on every RenderScript context that getBlurBitmap creates; its run method
     * does nothing beyond one L.d call.
     */
    private static RenderScript.RSMessageHandler dummyMessageHandler = new RenderScript.RSMessageHandler() {
        @Override
        public void run() {
            L.d("Dummy RSMessageHandler");
        }
    };

    private BitmapUtils() {
    }

    /**
     * Rounds the factor from computeInSampleSize upward: factors up to 8 go through
     * FrameworkUtils.nextPowerOf2, larger ones round up to a multiple of 8, e.g. 13 becomes (13 +
     * 7) / 8 * 8 = 16.
     */
    public static int computeSampleSize(int width, int height, int minSize, int maxNumOfPixels) {
        int initialSize = computeInSampleSize(width, height, minSize, maxNumOfPixels);
        return initialSize <= 8 ? FrameworkUtils.nextPowerOf2(initialSize) : (initialSize + 7) / 8 * 8;
    }

    /**
     * With both limits UNCONSTRAINED the factor is 1. The pixel limit gives a lower bound of
     * ceil(sqrt(width*height / maxNumOfPixels)), e.g. 4000x3000 with 480000 gives ceil(sqrt(25)) =
     * 5; with minSize set, the result is the larger of that bound and min(width / minSize, height
     * / minSize).
     */
    private static int computeInSampleSize(int width, int height, int minSize, int maxNumOfPixels) {
        if (maxNumOfPixels == UNCONSTRAINED && minSize == UNCONSTRAINED) {
            return 1;
        } else {
            int lowerBound = maxNumOfPixels == UNCONSTRAINED ? 1 : (int)Math.ceil(Math.sqrt((float)(width * height) / maxNumOfPixels));
            return minSize == UNCONSTRAINED ? lowerBound : Math.max(Math.min(width / minSize, height / minSize), lowerBound);
        }
    }

    /**
     * Takes the larger side ratio, then rounds down: results of 0 or 1 give 1, up to 8 go through
     * FrameworkUtils.prevPowerOf2, above 8 drop to a multiple of 8, e.g. 4000x3000 with target 200
     * gives max(20, 15) = 20 and then 16. targetSize must be nonzero or the integer division
     * throws ArithmeticException.
     */
    public static int computeSampleSizeLarger(int width, int height, int targetSize) {
        int initialSize = Math.max(width / targetSize, height / targetSize);
        return initialSize <= 1 ? 1 : (initialSize <= 8 ? FrameworkUtils.prevPowerOf2(initialSize) : initialSize / 8 * 8);
    }

    /**
     * Same rounding as computeSampleSizeLarger but from the smaller side ratio, e.g. 4000x3000
     * with target 200 gives min(20, 15) = 15 and then 15 / 8 * 8 = 8.
     */
    public static int computeSampleSizeLargerSideLength(int width, int height, int targetSize) {
        int initialSize = Math.min(width / targetSize, height / targetSize);
        return initialSize <= 1 ? 1 : (initialSize <= 8 ? FrameworkUtils.prevPowerOf2(initialSize) : initialSize / 8 * 8);
    }

    /**
     * Floors 1/scale before the same downward rounding, so any scale above 0.5 gives 1; scale 0.05
     * gives floor(20) = 20 and then 16.
     */
    public static int computeSampleSizeLarger(float scale) {
        int initialSize = (int)Math.floor(1.0F / scale);
        return initialSize <= 1 ? 1 : (initialSize <= 8 ? FrameworkUtils.prevPowerOf2(initialSize) : initialSize / 8 * 8);
    }

    /**
     * Ceils 1/scale, never below 1, then rounds upward like computeSampleSize(int...), e.g. scale
     * 0.07 gives ceil(14.29) = 15 and then (15 + 7) / 8 * 8 = 16. scale must be positive, checked
     * through FrameworkUtils.assertTrue before the division.
     */
    public static int computeSampleSize(float scale) {
        FrameworkUtils.assertTrue(scale > 0.0F);
        int initialSize = Math.max(1, (int)Math.ceil(1.0F / scale));
        return initialSize <= 8 ? FrameworkUtils.nextPowerOf2(initialSize) : (initialSize + 7) / 8 * 8;
    }

    /**
     * Each side is scaled and rounded to the nearest pixel, e.g. 1000x750 at 0.2 gives 200x150. A
     * side that rounds to 0 or less returns null, and an unchanged size returns the same bitmap;
     * neither path recycles, whatever recycle says.
     */
    public static Bitmap resizeBitmapByScale(Bitmap bitmap, float scale, boolean recycle) {
        int width = Math.round((float)bitmap.getWidth() * scale);
        int height = Math.round((float)bitmap.getHeight() * scale);
        if (width <= 0 || height <= 0) {
            L.e("invalid image size..width = " + width + "  height = " + height);
            return null;
        } else if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        } else {
            Bitmap target = Bitmap.createBitmap(width, height, getSafeConfig(bitmap));
            Canvas canvas = new Canvas(target);
            // The canvas scale maps the whole source onto the target, so drawing at the origin
            // fills it exactly.
            canvas.scale(scale, scale);
            // Flags 6 combine FILTER_BITMAP_FLAG (2) and DITHER_FLAG (4) for smoother scaled
            // output; the later new Paint(6) calls use the same pair.
            Paint paint = new Paint(6);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
            if (recycle) {
                bitmap.recycle();
            }

            return target;
        }
    }

    /**
     * Bitmap.getConfig returns null for pixel formats with no public Config, and createBitmap
     * needs a non-null config, so ARGB_8888 is used then.
     */
    private static Bitmap.Config getSafeConfig(Bitmap bitmap) {
        Bitmap.Config config = bitmap.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }

        return config;
    }

    /**
     * Only shrinks: the scale that fits both sides within maxLength is applied when below 1, e.g.
     * 4000x3000 with maxLength 1000 gives 0.25 and 1000x750, while 800x600 returns itself
     * unrecycled.
     */
    public static Bitmap resizeDownBySideLength(Bitmap bitmap, int maxLength, boolean recycle) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        float scale = Math.min((float)maxLength / (float)srcWidth, (float)maxLength / (float)srcHeight);
        return scale >= 1.0F ? bitmap : resizeBitmapByScale(bitmap, scale, recycle);
    }

    /**
     * Scales so the shorter side equals size, in either direction, and centers the longer side in
     * the square, e.g. 400x300 to 150 gives scale 0.5, scaled 200x150 and a translate of (-25, 0),
     * cutting 25 columns on each side.
     */
    public static Bitmap resizeAndCropCenter(Bitmap bitmap, int size, boolean recycle) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == size && h == size) {
            return bitmap;
        } else {
            float scale = (float)size / (float)Math.min(w, h);
            Bitmap target = Bitmap.createBitmap(size, size, getSafeConfig(bitmap));
            int width = Math.round((float)bitmap.getWidth() * scale);
            int height = Math.round((float)bitmap.getHeight() * scale);
            Canvas canvas = new Canvas(target);
            canvas.translate((float)(size - width) / 2.0F, (float)(size - height) / 2.0F);
            canvas.scale(scale, scale);
            Paint paint = new Paint(6);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
            if (recycle) {
                bitmap.recycle();
            }

            return target;
        }
    }

    /**
     * With CROP, calculateDstRect gives the full width x height and calculateSrcRect the centered
     * source part with that aspect, so drawBitmap with the two rectangles does the scaling and
     * cropping together.
     */
    public static Bitmap resizeAndCropCenter(Bitmap bitmap, int width, int height, boolean recycle) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == width && h == height) {
            return bitmap;
        } else {
            Rect src = calculateSrcRect(bitmap.getWidth(), bitmap.getHeight(), width, height, ScalingLogic.CROP);
            Rect dst = calculateDstRect(bitmap.getWidth(), bitmap.getHeight(), width, height, ScalingLogic.CROP);
            Bitmap target = Bitmap.createBitmap(dst.width(), dst.height(), getSafeConfig(bitmap));
            Canvas canvas = new Canvas(target);
            canvas.drawBitmap(bitmap, src, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
            if (recycle) {
                bitmap.recycle();
            }

            return target;
        }
    }

    /**
     * A null source or a degree of 0 returns src as is. An OutOfMemoryError triggers one System.gc
     * and a single retry; a second failure propagates with src not recycled. src is recycled only
     * when asked and not already recycled.
     */
    public static Bitmap rotateBitmap(Bitmap src, int degree, boolean need_recycle) {
        if (src != null && degree != 0) {
            int w = src.getWidth();
            int h = src.getHeight();
            Matrix m = new Matrix();
            m.postRotate((float)degree);

            Bitmap target;
            try {
                target = Bitmap.createBitmap(src, 0, 0, w, h, m, true);
            } catch (OutOfMemoryError oom) {
                System.gc();
                target = Bitmap.createBitmap(src, 0, 0, w, h, m, true);
            }

            if (need_recycle && !src.isRecycled()) {
                src.recycle();
            }

            return target;
        } else {
            return src;
        }
    }

    /**
     * Shrinking first keeps the rotated copy to at most maxLength per side, and the rotation then
     * works on the smaller image; the recycle flag only concerns the intermediate resized bitmap.
     */
    public static Bitmap resizeAndRotateBitmap(Bitmap src, int maxLength, int degree, boolean recycle) {
        if (src == null) {
            return null;
        } else {
            Bitmap resized = resizeDownBySideLength(src, maxLength, false);
            // Happens when resizeBitmapByScale rounds a side down to 0.
            if (resized == null) {
                return null;
            } else {
                // only the intermediate copy may be recycled, never the caller's bitmap
                if (resized == src) {
                    recycle = false;
                }
                int w = resized.getWidth();
                int h = resized.getHeight();
                Matrix m = new Matrix();
                m.postRotate((float)degree);

                Bitmap target;
                try {
                    target = Bitmap.createBitmap(resized, 0, 0, w, h, m, true);
                } catch (OutOfMemoryError oom) {
                    System.gc();
                    target = Bitmap.createBitmap(resized, 0, 0, w, h, m, true);
                }

                if (recycle && !resized.isRecycled()) {
                    resized.recycle();
                }

                return target;
            }
        }
    }

    /**
     * Prefers the file's embedded picture decoded through DecoderInterface; when there is none or
     * it decodes to null, falls back to a frame from getVideoFrameThumbnail. Any exception returns
     * null, and the finally block releases the retriever on every path, including the early
     * return, ignoring any error from release.
     */
    public static Bitmap createVideoThumbnail(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;

        try {
            retriever.setDataSource(filePath);
            byte[] embeddedPicture = retriever.getEmbeddedPicture();
            if (embeddedPicture != null) {
                bitmap = DecoderInterface.decodeByteArray(embeddedPicture, 0, embeddedPicture.length);
                if (bitmap != null) {
                    return bitmap;
                }
            }

            // Reuses the same retriever, which must still hold its data source, so release waits
            // for the finally block.
            bitmap = getVideoFrameThumbnail(filePath, retriever);
        } catch (Exception e) {
            L.e("createVideoThumbnail", e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                ;
            }

        }

        return bitmap;
    }

    /**
     * JPEG at quality 100; JPEG has no alpha channel, so transparency is lost.
     */
    public static byte[] compressToBytes(Bitmap bitmap) {
        return compressToJpeg(bitmap, 100);
    }

    private static byte[] compressToJpeg(Bitmap bitmap, int quality) {
        // 65536 is only the starting capacity; the stream grows as compress writes.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(65536);
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        return stream.toByteArray();
    }

    /**
     * Case-insensitive: accepts any image/ type except exactly image/gif and types ending in bmp
     * or golf, e.g. image/png is true, image/x-ms-bmp false, video/mp4 false.
     */
    public static boolean isSupportedByRegionDecoder(String mimeType) {
        if (mimeType == null) {
            return false;
        } else {
            mimeType = mimeType.toLowerCase();
            return mimeType.startsWith("image/") && (!mimeType.equals("image/gif") && !mimeType.endsWith("bmp") && !mimeType.endsWith("golf"));
        }
    }

    public static boolean isRotationSupported(String mimeType) {
        // Exact match only, ignoring case, against the two JPEG type spellings.
        return mimeType != null && ("image/jpeg".equalsIgnoreCase(mimeType) || "image/jpg".equalsIgnoreCase(mimeType));
    }

    /**
     * The larger of the two ratios brings the shorter side to thumbnailTargetSize, and the image
     * is kept unless that ratio is 0.5 or less, i.e. the shorter side is at least twice the
     * target. e.g. 1000x800 with 200 gives max(0.2, 0.25) = 0.25 and 250x200, while 300x300 gives
     * 0.667 and returns itself.
     */
    public static Bitmap resizeDownIfTooBig(Bitmap originalImage, int thumbnailTargetSize, boolean mRecycle) {
        int width = originalImage.getWidth();
        int height = originalImage.getHeight();
        float s = (float)thumbnailTargetSize / (float)width;
        float t = (float)thumbnailTargetSize / (float)height;
        float scale = Math.max(s, t);
        return scale > 0.5F ? originalImage : resizeBitmapByScale(originalImage, scale, mRecycle);
    }

    /**
     * Produces a square of side min(size, shorter side), so it never enlarges; a square source no
     * larger than size returns itself. e.g. 800x600 with 200: scale max(0.25, 0.333) = 0.333,
     * scaled 267x200, translated by -33.5 horizontally; 300x100 with 200 gives scale 1 and a
     * 100x100 center crop.
     */
    public static Bitmap resizeDownAndCropCenter(Bitmap bitmap, int size, boolean recycle) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int minSize = Math.min(w, h);
        if (w == h && minSize <= size) {
            return bitmap;
        } else {
            minSize = Math.min(size, minSize);
            float scale = Math.max((float)minSize / (float)bitmap.getWidth(), (float)minSize / (float)bitmap.getHeight());
            Bitmap target = Bitmap.createBitmap(minSize, minSize, getSafeConfig(bitmap));
            int width = Math.round((float)bitmap.getWidth() * scale);
            int height = Math.round((float)bitmap.getHeight() * scale);
            Canvas canvas = new Canvas(target);
            canvas.translate((float)(minSize - width) / 2.0F, (float)(minSize - height) / 2.0F);
            canvas.scale(scale, scale);
            Paint paint = new Paint(6);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
            if (recycle) {
                bitmap.recycle();
            }

            return target;
        }
    }

    /**
     * The square root of the pixel ratio scales both sides so the area lands near targetPixels,
     * e.g. 2000x1500 (3,000,000) to 480000 gives sqrt(0.16) = 0.4 and 800x600; it never enlarges.
     */
    public static Bitmap resizeDownToPixels(Bitmap bitmap, int targetPixels, boolean recycle) {
        if (bitmap == null) {
            return null;
        } else {
            float scale = (float)Math.sqrt((double)targetPixels / (double)(bitmap.getWidth() * bitmap.getHeight()));
            return scale >= 1.0F ? bitmap : resizeBitmapByScale(bitmap, scale, recycle);
        }
    }

    /**
     * Unlike resizeDownBySideLength this also enlarges, fitting the longer side to maxLength
     * either way; the early return only covers a square already at maxLength.
     */
    public static Bitmap resizeBySideLength(Bitmap bitmap, int maxLength, boolean recycle) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        return srcWidth == maxLength && srcHeight == maxLength ? bitmap : resizeBitmapByScale(bitmap, Math.min((float)maxLength / (float)srcWidth, (float)maxLength / (float)srcHeight), recycle);
    }

    /**
     * Same square size and scale as resizeDownAndCropCenter, but the window comes from
     * calcCropRect, which uses minSize x minSize only as a square aspect and returns source
     * pixels; its left and top are scaled to target pixels to shift the canvas. e.g. 800x600 with
     * 200 and a face centered at x 0.25: the 600x600 window would start at 200 - 300 = -100, is
     * clamped to 0, so the left edge is kept.
     */
    public static Bitmap resizeDownAndCropFace(Bitmap bitmap, int size, RectF faceRect, boolean recycle) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int minSize = Math.min(w, h);
        if (w == h && minSize <= size) {
            return bitmap;
        } else {
            minSize = Math.min(size, minSize);
            float scale = Math.max((float)minSize / (float)bitmap.getWidth(), (float)minSize / (float)bitmap.getHeight());
            Bitmap target = Bitmap.createBitmap(minSize, minSize, getSafeConfig(bitmap));
            Rect cropArea = calcCropRect(bitmap, minSize, minSize, faceRect);
            int w_scale = Math.round((float)cropArea.left * scale);
            int h_scale = Math.round((float)cropArea.top * scale);
            Canvas canvas = new Canvas(target);
            canvas.translate((float)(-w_scale), (float)(-h_scale));
            canvas.scale(scale, scale);
            Paint paint = new Paint(6);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
            if (recycle) {
                bitmap.recycle();
            }

            return target;
        }
    }

    /**
     * Crops without scaling the largest window of aspect ratio (width / height) that fits, placed
     * over the face by calcCropRect, e.g. 4000x3000 with ratio 1 gives f_ratio 1.33 >= 1 and a
     * 3000x3000 window. rotate only appears in the L.e message. A window side of 0 or less returns
     * null, still recycling src when asked.
     */
    public static Bitmap cropFaceByRatio(Bitmap src, RectF faceRect, float ratio, int rotate, boolean recycle) {
        int w = src.getWidth();
        int h = src.getHeight();
        float f_ratio = (float)w / ((float)1 * (float)h);
        int dW;
        int dH;
        if (f_ratio >= ratio) {
            dW = (int)((float)h * ratio);
            dH = h;
        } else {
            dW = w;
            dH = (int)((float)w / ratio);
        }

        if (dW > 0 && dH > 0) {
            Bitmap target = Bitmap.createBitmap(dW, dH, getSafeConfig(src));
            Rect cropArea = calcCropRect(src, dW, dH, faceRect);
            Canvas canvas = new Canvas(target);
            canvas.translate((float)(-cropArea.left), (float)(-cropArea.top));
            Paint paint = new Paint(6);
            canvas.drawBitmap(src, 0.0F, 0.0F, paint);
            if (recycle) {
                src.recycle();
            }

            return target;
        } else {
            L.e("cropCenterByRatio() error : dW=" + dW + ", dH=" + dH + ", w=" + w + ", h=" + h + ", ratio=" + ratio + ", rotate=" + rotate);
            if (recycle) {
                src.recycle();
            }

            return null;
        }
    }

    /**
     * Same window size as cropFaceByRatio but always centered by translating half the size
     * difference, e.g. 4000x3000 with ratio 16/9: f_ratio 1.333 < 1.778, so 4000x2250 and a
     * translate of (0, -375).
     */
    public static Bitmap cropCenterByRatio(Bitmap src, float ratio, int rotate, boolean recycle) {
        int w = src.getWidth();
        int h = src.getHeight();
        float f_ratio = (float)w / ((float)1 * (float)h);
        int dW;
        int dH;
        if (f_ratio >= ratio) {
            dW = (int)((float)h * ratio);
            dH = h;
        } else {
            dW = w;
            dH = (int)((float)w / ratio);
        }

        if (dW > 0 && dH > 0) {
            Bitmap target = Bitmap.createBitmap(dW, dH, getSafeConfig(src));
            Canvas canvas = new Canvas(target);
            canvas.translate((float)(dW - w) / 2.0F, (float)(dH - h) / 2.0F);
            Paint paint = new Paint(6);
            // A source already recycled is not drawn, so the result keeps the new bitmap's initial
            // pixels.
            if (!src.isRecycled()) {
                canvas.drawBitmap(src, 0.0F, 0.0F, paint);
            }

            if (recycle) {
                src.recycle();
            }

            return target;
        } else {
            L.e("cropCenterByRatio() error : dW=" + dW + ", dH=" + dH + ", w=" + w + ", h=" + h + ", ratio=" + ratio + ", rotate=" + rotate);
            if (recycle) {
                src.recycle();
            }

            return null;
        }
    }

    /**
     * Gives the same JPEG quality 100 output as compressToBytes, starting from the stream's
     * default buffer size.
     */
    public static byte[] compressBitmap(Bitmap src) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    public static boolean isMpoSupported(String mimeType) {
        // Exact match with image/mpo, ignoring case.
        return mimeType != null && mimeType.equalsIgnoreCase("image/mpo");
    }

    /**
     * Takes the sync frame closest to the 15 s mark and replaces anything not in ARGB_8888 with an
     * ARGB_8888 copy, recycling the first frame. Every Exception, including the one from calling
     * getConfig when getFrameAtTime gives null, is caught and whatever result then holds is
     * returned. The retriever belongs to the caller and is not released here.
     */
    private static Bitmap getVideoFrameThumbnail(String videoPath, MediaMetadataRetriever retriever) {
        if (videoPath == null) {
            return null;
        } else {
            Bitmap result = null;

            try {
                // 15000000 is in microseconds (15 s).
                result = retriever.getFrameAtTime(15000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (result.getConfig() != Bitmap.Config.ARGB_8888) {
                    Bitmap bmp = result.copy(Bitmap.Config.ARGB_8888, false);
                    result.recycle();
                    return bmp;
                } else {
                    return result;
                }
            } catch (Exception e) {
                L.d("getVideoThumbnail():" + e.toString());
                return result;
            }
        }
    }

    /**
     * Returns the frame at time 0 with the retriever's default option; any exception from
     * setDataSource or extraction gives null, and the finally block releases the retriever whether
     * or not that succeeded.
     */
    public static Bitmap getVideoThumbnail(Context context, Uri uri) {
        if (uri == null) {
            return null;
        } else {
            MediaMetadataRetriever retrieverTmp = new MediaMetadataRetriever();

            try {
                try {
                    retrieverTmp.setDataSource(context, uri);
                    return retrieverTmp.getFrameAtTime(0L);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } finally {
                try {
                    retrieverTmp.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Crops to 200x150, or 150x200 for portrait, and recycles bm, unless bm already has that size
     * and is returned as is.
     */
    public static Bitmap cropThumnailBitmap(Bitmap bm, boolean isPortrait) {
        return cropToFixedSize(bm, isPortrait, DEFAULT_THUMBNAIL_WIDTH, DEFAULT_THUMBNAIL_HEIGHT, false, true);
    }

    /**
     * TARGET_SIZE_1 is the landscape width and isPortrait swaps the targets. The cross-multiplied
     * check asks, without floating point, whether the source is wider than the target aspect: then
     * the full height is kept and the width cut around the center, else the full width is kept and
     * the height cut. e.g. 400x200 to 200x150: 40000 < 60000, so cropW = 200 * 200 / 150 = 266,
     * cropL = 200 - 133 = 67, and that 266x200 region is scaled into 200x150.
     */
    private static Bitmap cropToFixedSize(Bitmap bm, boolean isPortrait, int TARGET_SIZE_1, int TARGET_SIZE_2, boolean HARD_CODING_TARGET_SIZE_1, boolean doRecycle) {
        if (bm == null) {
            return null;
        } else {
            int TARGET_SIZE_W;
            int TARGET_SIZE_H;
            if (!isPortrait) {
                TARGET_SIZE_W = TARGET_SIZE_1;
                TARGET_SIZE_H = TARGET_SIZE_2;
            } else {
                TARGET_SIZE_W = TARGET_SIZE_2;
                TARGET_SIZE_H = TARGET_SIZE_1;
            }

            int srcW = bm.getWidth();
            int srcH = bm.getHeight();
            if (srcW == TARGET_SIZE_W && srcH == TARGET_SIZE_H) {
                return bm;
            } else {
                Bitmap cropped = null;
                int x = srcW / 2;
                int y = srcH / 2;
                int cropW;
                int cropH;
                int cropL;
                int cropT;
                if (TARGET_SIZE_W * srcH < srcW * TARGET_SIZE_H) {
                    cropW = srcH * TARGET_SIZE_W / TARGET_SIZE_H;
                    cropL = Math.max(0, Math.min(x - cropW / 2, srcW - cropW));
                    cropT = 0;
                    cropH = srcH;
                } else {
                    cropW = srcW;
                    cropH = srcW * TARGET_SIZE_H / TARGET_SIZE_W;
                    cropL = 0;
                    cropT = Math.max(0, Math.min(y - cropH / 2, srcH - cropH));
                }

                try {
                    // When the flag is true the output stays TARGET_SIZE_1 x TARGET_SIZE_2
                    // whatever the orientation, while the crop region still follows the swapped
                    // aspect.
                    int dstW = HARD_CODING_TARGET_SIZE_1 ? TARGET_SIZE_1 : TARGET_SIZE_W;
                    int dstH = HARD_CODING_TARGET_SIZE_1 ? TARGET_SIZE_2 : TARGET_SIZE_H;
                    cropped = Bitmap.createBitmap(dstW, dstH, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(cropped);
                    Paint paint = new Paint();
                    paint.setFilterBitmap(true);
                    // Color 0 clears the canvas to fully transparent before drawing.
                    canvas.drawColor(0);
                    canvas.drawBitmap(bm, new Rect(cropL, cropT, cropL + cropW, cropT + cropH), new Rect(0, 0, dstW, dstH), paint);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (doRecycle) {
                    bm.recycle();
                }

                return cropped;
            }
        }
    }

    /**
     * faceRect is normalized to 0..1 and may be null; a negative left or top leaves that axis
     * centered.
     */
    public static Rect calcCropRect(Bitmap bm, int dstW, int dstH, RectF faceRect) {
        return calcRotatedCropRect(bm, dstW, dstH, faceRect, 0);
    }

    /**
     * Finds the largest dstW:dstH window that fits the bitmap, centered, then, given a face, moves
     * the window's center to the face center, clamped inside the bitmap. e.g. a 1000x500 bitmap
     * with a square target and face center at x 0.9: window 500x500, cropL = 900 - 250 = 650,
     * clamped to 500.
     */
    private static Rect calcRotatedCropRect(Bitmap bm, int dstW, int dstH, RectF faceRect, int rotate) {
        int srcW = bm.getWidth();
        int srcH = bm.getHeight();
        if (faceRect != null && rotate != 0) {
            // faceRect holds coordinates normalized to 0..1
            float fLeft = faceRect.left;
            float fTop = faceRect.top;
            float fWidth = faceRect.width();
            float fHeight = faceRect.height();
            // For 90 and 180 the face is mirrored on both axes; for 90 and 270 the axes are then
            // swapped with left = 1 - top - height. Traced for 90 with left 0.1, top 0.2, size
            // 0.3x0.4: mirroring gives 0.6, 0.4; swapping gives left 0.2, top 0.6, size 0.4x0.3.
            if (rotate == 90 || rotate == 180) {
                fLeft = 1.0F - fWidth - fLeft;
                fTop = 1.0F - fHeight - fTop;
            }

            float left;
            float top;
            if (rotate % 180 != 0) {
                left = 1.0F - fTop - fHeight;
                top = fLeft;
                float tmp = fHeight;
                fHeight = fWidth;
                fWidth = tmp;
            } else {
                left = fLeft;
                top = fTop;
            }

            faceRect = new RectF(left, top, fWidth + left, fHeight + top);
        }

        // A quarter turn swaps the requested width and height so the aspect is matched in the
        // unrotated bitmap's coordinates.
        if (rotate % 180 != 0) {
            int tmp = dstH;
            dstH = dstW;
            dstW = tmp;
        }

        int cropW;
        int cropH;
        int cropL;
        int cropT;
        // Cross-multiplied aspect check: a target wider than the source keeps the full width and
        // cuts the height, else the full height is kept and the width cut, each centered.
        if (dstW * srcH > srcW * dstH) {
            cropW = srcW;
            cropH = srcW * dstH / dstW;
            cropL = 0;
            cropT = (srcH - cropH) / 2;
        } else {
            cropW = srcH * dstW / dstH;
            cropH = srcH;
            cropL = (srcW - cropW) / 2;
            cropT = 0;
        }

        int cx;
        int cy;
        if (faceRect != null) {
            // Both axes share the clamp to [0, src - crop], so the window never leaves the bitmap
            // even for a face at an edge.
            if (faceRect.left >= 0.0F) {
                cx = (int)((faceRect.left + faceRect.right) / 2.0F * (float)srcW);
                cropL = cx - cropW / 2;
                if (cropL < 0) {
                    cropL = 0;
                } else if (cropL > srcW - cropW) {
                    cropL = srcW - cropW;
                }
            }

            if (faceRect.top >= 0.0F) {
                cy = (int)((faceRect.top + faceRect.bottom) / 2.0F * (float)srcH);
                cropT = cy - cropH / 2;
                if (cropT < 0) {
                    cropT = 0;
                } else if (cropT > srcH - cropH) {
                    cropT = srcH - cropH;
                }
            }
        }

        return new Rect(cropL, cropT, cropL + cropW, cropT + cropH);
    }

    /**
     * Fits into width x height keeping aspect, enlarging as well as shrinking; sides are truncated
     * and an odd side is bumped to the next even number, which can exceed the box by one pixel.
     * e.g. 1000x550 into 500x500: scale 0.5 gives 500x275, then 500x276. src is never recycled.
     */
    public static Bitmap resizeDownForVideoCall(Bitmap src, int width, int height) {
        if (src == null) {
            return null;
        } else {
            int w = src.getWidth();
            int h = src.getHeight();
            float transW = (float)width / (float)w;
            float transH = (float)height / (float)h;
            float scale = Math.min(transW, transH);
            int newWidth = (int)((float)w * scale);
            int newHeight = (int)((float)h * scale);
            if (newWidth % 2 != 0) {
                newWidth += 1;
            }

            if (newHeight % 2 != 0) {
                newHeight += 1;
            }

            return Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
        }
    }

    /**
     * Fills a same-size bitmap with bgColor and draws the source on top, so transparent areas of
     * the source show that color; the source is recycled only when isRecycle is set.
     */
    public static Bitmap setBGColor(Bitmap srcBitmap, int bgColor, boolean isRecycle) {
        if (srcBitmap == null) {
            L.d("srcBitmap is null at setBGColor");
            return null;
        } else {
            Bitmap targetBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), srcBitmap.getConfig());
            Canvas canvas = new Canvas(targetBitmap);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            canvas.drawColor(bgColor);
            canvas.drawBitmap(srcBitmap, 0.0F, 0.0F, paint);
            if (isRecycle) {
                srcBitmap.recycle();
            }

            return targetBitmap;
        }
    }

    /**
     * Decodes a resource through DecoderInterface and draws it as a NinePatchDrawable stretched to
     * the requested size, with the stretch areas taken from the chunk stored in the decoded
     * bitmap.
     */
    public static Bitmap getNinePatch(int originRes, int desWidth, int desHeight, Context context) {
        Resources res = context.getResources();
        Bitmap originNpImg = DecoderInterface.decodeResource(res, originRes, null);
        byte[] ninePatchChunk = originNpImg.getNinePatchChunk();
        NinePatchDrawable drawableNp = new NinePatchDrawable(res, originNpImg, ninePatchChunk, new Rect(), null);
        // createBitmap throws for a width or height of 0 or less, so each side is raised to at
        // least 1.
        int width = Math.max(desWidth, 1);
        int height = Math.max(desHeight, 1);
        drawableNp.setBounds(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawableNp.draw(canvas);
        return bitmap;
    }

    /**
     * Blurs a mutable copy with the RenderScript blur intrinsic and writes the result back into
     * that copy; ScriptIntrinsicBlur takes radii above 0 up to 25. On any Exception the stack
     * trace is printed and blurImage is returned as it stands: null if copying failed, otherwise
     * the unblurred copy. The RenderScript context is destroyed in finally on every path, and the
     * source is recycled only after a successful blur.
     */
    public static Bitmap getBlurBitmap(Context context, Bitmap bitmap, int blurEffectRadius, boolean needRecycle) {
        Bitmap blurImage = null;
        RenderScript renderScript = null;

        try {
            // The U8_4 element needs four bytes per pixel, so two-byte RGB_565 is promoted to
            // ARGB_8888 before making the allocation.
            if (bitmap.getConfig() == Bitmap.Config.RGB_565) {
                blurImage = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            } else {
                blurImage = bitmap.copy(bitmap.getConfig(), true);
            }

            renderScript = RenderScript.create(context);
            renderScript.setMessageHandler(dummyMessageHandler);
            Allocation inAllocation = Allocation.createFromBitmap(renderScript, blurImage, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // The blur writes into a second allocation of the same type, which is then copied back
            // into blurImage.
            Allocation outAllocation = Allocation.createTyped(renderScript, inAllocation.getType());
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            theIntrinsic.setRadius((float)blurEffectRadius);
            theIntrinsic.setInput(inAllocation);
            theIntrinsic.forEach(outAllocation);
            outAllocation.copyTo(blurImage);
            if (needRecycle && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (renderScript != null) {
                renderScript.destroy();
            }
        }

        return blurImage;
    }

    /**
     * Rasterizes at the drawable's intrinsic size; drawables without one report -1, which
     * createBitmap rejects.
     */
    public static Bitmap getBitmapFromDrawable(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Bounds are set to the canvas size, so the drawable is stretched to fill width x height.
     */
    public static Bitmap getBitmapFromDrawable(int width, int height, Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Rotates org into a new bitmap and, given an overlay, draws it centered on a mutable
     * ARGB_8888 copy, e.g. a rotated 400x300 with a 100x100 overlay places it at (150, 100). org
     * is never recycled.
     */
    public static Bitmap combineBitmap(Bitmap org, int rotate, Bitmap overlayBitmap) {
        if (org == null) {
            return null;
        } else {
            int w = org.getWidth();
            int h = org.getHeight();
            Matrix mtx = new Matrix();
            mtx.postRotate((float)rotate);
            Bitmap ret = Bitmap.createBitmap(org, 0, 0, w, h, mtx, true);
            if (overlayBitmap != null) {
                int overLayWidth = overlayBitmap.getWidth();
                int overLayHeight = overlayBitmap.getHeight();
                Bitmap bitmap = ret.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(overlayBitmap, (float)(bitmap.getWidth() - overLayWidth) / 2.0F, (float)(bitmap.getHeight() - overLayHeight) / 2.0F, null);
                ret = bitmap;
            }

            return ret;
        }
    }

    /**
     * Draws an anti-aliased circle of radius w/2 at the center, then draws the source with SRC_IN
     * so only pixels inside the circle remain and the rest stay transparent. The radius uses the
     * width only, so a tall image loses its top and bottom and a wide one is clipped by the
     * bitmap's top and bottom edges. A null or recycled source returns null.
     */
    public static Bitmap getCircleBitmap(Context context, Bitmap srcBitmap, boolean needRecycle) {
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            int w = srcBitmap.getWidth();
            int h = srcBitmap.getHeight();
            Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            BitmapDrawable bmpDrawable = new BitmapDrawable(context.getResources(), srcBitmap);
            Rect rect = new Rect(0, 0, w, h);
            bmpDrawable.setBounds(0, 0, w, h);
            canvas.translate(0.0F, 0.0F);
            paint.reset();
            paint.setAntiAlias(true);
            canvas.drawCircle((float)w / 2.0F, (float)h / 2.0F, (float)w / 2.0F, paint);
            Paint paintSrcIn = new Paint();
            paintSrcIn.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(srcBitmap, null, rect, paintSrcIn);
            if (needRecycle) {
                srcBitmap.recycle();
            }

            return output;
        } else {
            return null;
        }
    }

    /**
     * inJustDecodeBounds makes decodeFile read only the header and fill outWidth, outHeight and
     * outMimeType without allocating pixels; the flag stays true in the returned options, so a
     * caller must clear it before decoding pixels with them.
     */
    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return opt;
    }

    public static Bitmap flipBitmap(Bitmap src) {
        Matrix m = new Matrix();
        // A vertical scale of -1 mirrors top to bottom, not left to right.
        m.preScale(1.0F, -1.0F);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
    }

    public static int getBitmapOrientation(String path) {
        try {
            ExifInterface exif;
            // getStreamThumbnail passes the picture's http URL.
            if (URLUtil.isNetworkUrl(path)) {
                // ExifInterface reads the stream in its constructor, so the try-with-resources may
                // close it right after.
                try (InputStream in = new URL(path).openStream()) {
                    exif = new ExifInterface(in);
                }
            } else {
                exif = new ExifInterface(path);
            }
            int degree = 0;
            // Exif 3 maps to 180, 6 to 90 and 8 to 270. Every other value, including the mirrored
            // ones, gives 0, as does an IOException.
            int attr = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (attr == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (attr == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (attr == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }

            return degree;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Judges by shape alone: taller than wide gives 90, square or landscape gives 0.
     */
    public static int getBitmapOrientation(Bitmap bitmap) {
        int orientation = 0;
        if (bitmap.getWidth() < bitmap.getHeight()) {
            orientation = 90;
        }

        return orientation;
    }

    /**
     * FIT keeps the source aspect inside the destination, e.g. 400x300 into 200x200: srcAspect
     * 1.333 > 1, so 200x150; CROP always returns the full destination.
     */
    public static Rect calculateDstRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        if (scalingLogic == ScalingLogic.FIT) {
            float srcAspect = (float)srcWidth / (float)srcHeight;
            float dstAspect = (float)dstWidth / (float)dstHeight;
            return srcAspect > dstAspect ? new Rect(0, 0, dstWidth, (int)((float)dstWidth / srcAspect)) : new Rect(0, 0, (int)((float)dstHeight * srcAspect), dstHeight);
        } else {
            return new Rect(0, 0, dstWidth, dstHeight);
        }
    }

    /**
     * CROP picks the centered part of the source with the destination aspect, e.g. 400x300 into
     * 200x200 gives cropSize 300, start 50 and (50, 0, 350, 300); FIT uses the whole source.
     */
    public static Rect calculateSrcRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        if (scalingLogic == ScalingLogic.CROP) {
            float srcAspect = (float)srcWidth / (float)srcHeight;
            float dstAspect = (float)dstWidth / (float)dstHeight;
            if (srcAspect > dstAspect) {
                int cropSize = (int)((float)srcHeight * dstAspect);
                int cropStart = (srcWidth - cropSize) / 2;
                return new Rect(cropStart, 0, cropStart + cropSize, srcHeight);
            } else {
                int cropSize = (int)((float)srcWidth / dstAspect);
                int cropStart = (srcHeight - cropSize) / 2;
                return new Rect(0, cropStart, srcWidth, cropStart + cropSize);
            }
        } else {
            return new Rect(0, 0, srcWidth, srcHeight);
        }
    }

    /**
     * Integer ratio along the limiting side: FIT uses the side that fills the destination first,
     * CROP the other one, e.g. 400x300 to 200x200 gives 400 / 200 = 2 for FIT and 300 / 200 = 1
     * for CROP. A source smaller than the destination gives 0.
     */
    public static int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        return scalingLogic == ScalingLogic.FIT ? ((float)srcWidth / (float)srcHeight > (float)dstWidth / (float)dstHeight ? srcWidth / dstWidth : srcHeight / dstHeight) : ((float)srcWidth / (float)srcHeight > (float)dstWidth / (float)dstHeight ? srcHeight / dstHeight : srcWidth / dstWidth);
    }
}
