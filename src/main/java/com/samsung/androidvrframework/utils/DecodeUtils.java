package com.samsung.androidvrframework.utils;

import android.graphics.BitmapFactory;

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
}
