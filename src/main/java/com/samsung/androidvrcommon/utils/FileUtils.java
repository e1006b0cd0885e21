/*
 * The texture methods issue GLES20 calls and must run on a thread with a current GL context.
 * create returns a new texture name, update overwrites part of it, and delete frees it.
 */
package com.samsung.androidvrcommon.utils;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * GL textures made from bitmaps for Unity, and file name checks.
 */
public class FileUtils {

    public static int createTextureFromBitmap(Bitmap bitmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        // Linear filtering with only level 0 uploaded keeps the texture complete without mipmaps;
        // binding 0 afterwards leaves no texture bound for the caller.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }

    public static void updateTextureFromBitmap(Bitmap bitmap, int textureId, int xOffset, int yOffset) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // The bitmap must fit inside the texture at the offsets: a 64x64 bitmap at (960, 0) needs
        // a texture at least 1024 wide.
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, xOffset, yOffset, bitmap);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public static void deleteTexture(int textureId) {
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    /**
     * Case-insensitive, so "a.GIF" gives true; null gives false.
     */
    public static boolean isGifExtension(String path) {
        return path != null && path.toLowerCase().endsWith(".gif");
    }
}
