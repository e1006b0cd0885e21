package com.samsung.androidvrframework.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * SCC files (story albums and scraps) are zip packages whose "mimetype" entry names their kind.
 */
public class SccFileUtil {

    public static boolean isSCCFile(String filePath) {
        return filePath != null && filePath.toLowerCase().endsWith(".scc");
    }

    /**
     * Returns the MIME type stored in the package, or null when it cannot be read.
     */
    public static String getMimetypeFromSCCFile(String filePath) {
        try (ZipFile zipFile = new ZipFile(filePath)) {
            ZipEntry entry = zipFile.getEntry("mimetype");
            if (entry == null) {
                return null;
            }
            try (InputStream in = zipFile.getInputStream(entry)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[256];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                return out.toString("UTF-8").trim();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
