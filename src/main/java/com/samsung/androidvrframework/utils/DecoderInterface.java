/*
 * Static pass-throughs to BitmapFactory, one for a slice of a byte array and one for an app
 * resource, each returning whatever BitmapFactory returns.
 */
package com.samsung.androidvrframework.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The one place pictures are decoded from bytes and resources.
 */
public class DecoderInterface {

    /**
     * Only the bytes from offset through offset+length-1 are read; BitmapFactory gives null when
     * they are not a decodable image.
     */
    public static Bitmap decodeByteArray(byte[] data, int offset, int length) {
        return BitmapFactory.decodeByteArray(data, offset, length);
    }

    public static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options options) {
        return BitmapFactory.decodeResource(res, id, options);
    }
}
