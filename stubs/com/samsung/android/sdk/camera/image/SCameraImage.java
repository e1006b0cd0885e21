/* Compile stand-in for the Samsung camera SDK (not available here); nothing reaches it at run time. */
package com.samsung.android.sdk.camera.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A picture held as a Bitmap: from a file, from encoded bytes or from a Bitmap.
 */
public class SCameraImage {
    private Bitmap bitmap;

    public SCameraImage(String path, int format) {
        bitmap = BitmapFactory.decodeFile(path);
    }

    public SCameraImage(int format, byte[] data) {
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public SCameraImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void release() {
        bitmap = null;
    }

    public boolean saveAsJpeg(String path, int quality) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    public byte[] getJpegStream() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }
}
