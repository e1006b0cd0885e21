package com.samsung.androidvrframework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding helpers; a decode can be cancelled through the options it runs with.
 */
public class DecodeUtils {

    public interface CancelListener {
        BitmapFactory.Options options();
    }

    public static class DecodeCanceller implements CancelListener {
        private final BitmapFactory.Options options;

        public DecodeCanceller(BitmapFactory.Options options) {
            this.options = options;
        }

        @Override
        public BitmapFactory.Options options() {
            return options;
        }
    }

    /**
     * Decodes the file sampled down by a power of two while its longer side stays at least size;
     * a size of 0 or less decodes it whole. Null when the file does not decode.
     */
    public static Bitmap decodeImage(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, size);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * As decodeImage, for a stream, with the given options (through which the decode can be
     * cancelled). Null for a null stream or one that does not decode.
     */
    public static Bitmap decodeStream(InputStream in, int size, BitmapFactory.Options options) throws IOException {
        if (in == null) {
            return null;
        }
        byte[] data = IOUtils.toByteArray(in);
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options, size);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static int sampleSize(BitmapFactory.Options bounds, int size) {
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        int sampleSize = 1;
        while (size > 0 && longer / (sampleSize * 2) >= size) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
