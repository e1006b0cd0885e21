package com.samsung.androidvrframework.mediaprovider.cache.util;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.samsung.androidvrframework.mediaprovider.cache.ImageCache;

import java.io.FileDescriptor;

/**
 * A few utility methods for decoding sampled bitmaps and resizing them.
 */

public class ImageResizer {

    /**
     * Decodes a resource scaled down by a power of two to roughly reqWidth x reqHeight, reusing a
     * cached bitmap's memory when one fits.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight,
                                                         ImageCache cache) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight; no pixels are allocated and the
        // result is ignored.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        // If we're running on Honeycomb or newer, try to use inBitmap
        if (Utils.hasHoneycomb()) {
            // Must come before the second decode, because inBitmap is only read while decoding.
            applyReusableBitmap(options, cache);
        }
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // inJustDecodeBounds must be false here or this call would again return no pixels.
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * The caller supplies the options and no reusable bitmap is looked up here; any inBitmap
     * already set in options is left untouched.
     */
    public static Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight,
                                                     BitmapFactory.Options options) {
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filename, options);
    }

    public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fileDescriptor, int reqWidth, int reqHeight,
                                                           ImageCache cache) {
        return decodeSampledBitmapFromDescriptor(fileDescriptor, reqWidth, reqHeight, cache, null);
    }

    /**
     * A null options gets a fresh instance; a passed-in one is changed in place (bounds flag,
     * sample size, and possibly inMutable and inBitmap).
     */
    public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fileDescriptor, int reqWidth, int reqHeight,
                                                           ImageCache cache, BitmapFactory.Options options) {
        // First decode with inJustDecodeBounds=true to check dimensions
        options = (options == null ? new BitmapFactory.Options() : options);
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        // If we're running on Honeycomb or newer, try to use inBitmap
        options.inJustDecodeBounds = false;
        if (Utils.hasHoneycomb()) {
            applyReusableBitmap(options, cache);
        }
        return BitmapFactory.decodeFileDescriptor(fileDescriptor, null,
                options);
    }

    @TargetApi(11)
    private static void applyReusableBitmap(BitmapFactory.Options options, ImageCache cache) {
        // Set even when no reusable bitmap is found, so the decoded bitmap is mutable either way.
        options.inMutable = true;
        if (cache != null) {
            // Try to find a bitmap to use for inBitmap
            Bitmap inBitmap = cache.getBitmapFromReusableSet(options);
            if (inBitmap != null) {
                options.inBitmap = inBitmap;
            }
        }
    }

    /**
     * Returns 1 if the image already fits. Example: 4000x3000 with a 500x500 request gives 4 after
     * the loop and 8 after the extra doubling, leaving 1,500,000 pixels against a 500,000 budget,
     * so two more doublings give 32.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Find the power of 2 at which half the image size no longer
            // exceeds the requested height and width, then double it.
            while (halfHeight / inSampleSize > reqHeight || halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
            inSampleSize *= 2;
            // The budget is twice the requested pixel count; each later doubling halves the
            // remaining estimate.
            final long pixelFactor = reqWidth * 2L * reqHeight; // target size
            long totalPixels = (long) ((width * height) / (float) inSampleSize);
            // Anything more than 2x the requested pixels, we'll reduce more.
            while (totalPixels > pixelFactor) {
                inSampleSize *= 2;
                totalPixels /= 2L;
            }
        }
        return inSampleSize;
    }

    /**
     * Scales to exactly the requested size, ignoring aspect ratio, and recycles the input unless it
     * comes back as the result, so the caller must not use it afterwards. Returns null for null or
     * recycled input.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int requestedWidth, int requestedHeight) {
        if (bitmap != null && !bitmap.isRecycled()) {
            float scaleWidth = ((float) requestedWidth) / bitmap.getWidth();
            float scaleHeight = ((float) requestedHeight) / bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            if (resizedBitmap != bitmap) {
                bitmap.recycle();
            }
            return resizedBitmap;
        } else {
            return null;
        }
    }
}
