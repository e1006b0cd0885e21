/*
 * Gallery helpers: a case-insensitive bucket ID taken from a path's hash, and a check that treats
 * the coordinates (0, 0) as no location.
 */
package com.samsung.androidvrframework.utils;

public class GalleryUtils {
    public static final double INVALID_LATLNG = 0f;

    public static int getBucketId(String path) {
        if( path == null) {
            return -1;
        }
        return path.toLowerCase().hashCode();
    }

    public static boolean isValidLocation(double latitude, double longitude) {
        return (latitude != INVALID_LATLNG || longitude != INVALID_LATLNG);
    }
}
