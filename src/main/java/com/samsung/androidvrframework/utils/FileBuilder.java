/*
 * Wraps java.io File and stream construction so callers need no try/catch: any failure is rethrown
 * unchanged but unchecked through rethrow. copyMediaFile builds a new media-provider MediaFile and
 * fills it from the source's getters, property by property.
 */
package com.samsung.androidvrframework.utils;

import com.samsung.androidvrframework.mediaprovider.model.MediaFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileBuilder {
    public static File file(String path) {
        return new File(path);
    }

    public static FileInputStream inputStream(File file) {
        try {
            // A missing or unreadable file surfaces as the original FileNotFoundException, thrown
            // unchecked. The "throw" before rethrow only tells the compiler the method cannot fall
            // through, since rethrow itself never returns.
            return new FileInputStream(file);
        } catch (Throwable error) {
            throw rethrow(error);
        }

    }

    public static FileOutputStream outputStream(File file) {
        try {
            return new FileOutputStream(file);
        } catch (Throwable error) {
            throw rethrow(error);
        }

    }

    public static MediaFile copyMediaFile(MediaFile file) {
        // Only the properties set below carry over; any other MediaFile property keeps whatever
        // value the no-argument constructor gives it.
        MediaFile mediaFile = new MediaFile();
        mediaFile.setId(file.getId());
        mediaFile.setDataPath(file.getDataPath());
        mediaFile.setDisplayName(file.getDisplayName());
        mediaFile.setMimeType(file.getMimeType());
        mediaFile.setFileType(file.getFileType());
        mediaFile.setSize(file.getSize());
        mediaFile.setBucketId(file.getBucketId());
        mediaFile.setDateModified(file.getDateModified());
        mediaFile.setParsed(file.isParsed());
        mediaFile.setBucketId(file.getBucketId());
        mediaFile.setCancelListener(file.getCancelListener());
        mediaFile.setDateModified(file.getDateModified());
        mediaFile.setFileType(file.getFileType());
        mediaFile.setMimeType(file.getMimeType());
        mediaFile.setIndex(file.getIndex());
        mediaFile.setSize(file.getSize());
        mediaFile.setLocation(file.getLocation());
        mediaFile.setLatitude(file.getLatitude());
        mediaFile.setLongitude(file.getLongitude());
        mediaFile.setFavorite(file.isFavorite());
        mediaFile.setFormattedDataTaken(file.getFormattedDataTaken());
        mediaFile.setDateTaken(file.getDateTaken());
        mediaFile.setOrientation(file.getOrientation());
        mediaFile.setSefFileType(file.getSefFileType());
        mediaFile.setMediaType(file.getMediaType());
        return mediaFile;
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, and the cast is erased, so a
        // checked exception passes through with no runtime check and no wrapping.
        throw (T) thrown;
    }
}
