/*
 * Collects the paths of subtitle files with the .smi, .srt or .sub extension, compared
 * case-insensitively. The first getInstance call builds the single instance, and its constructor
 * starts a background thread that walks the external storage directory recursively into a shared
 * list. getInternalSubtitleList hands that list out only after the walk has finished.
 * getExternalSubtitleList instead lists one given directory, without recursion, on the calling
 * thread.
 */
package com.samsung.androidvrvideo.subtitle;

import android.os.Environment;

import com.samsung.androidvrcommon.common.L;

import java.io.File;
import java.util.ArrayList;

/**
 * Subtitle File Search class.
 * Internal : external storage directory, scanned recursively in the background
 */
public class SubtitleSearch {
    /**
     * Written by the scan thread after the walk. Because the field is volatile, a reader that sees
     * true also sees the paths added before it.
     */
    private volatile boolean scanned = false;
    private static SubtitleSearch instance;
    private ArrayList<String> internalSubtitles;

    public static SubtitleSearch getInstance() {
        if (instance == null) {
            instance = new SubtitleSearch();
        }
        return instance;
    }

    private SubtitleSearch() {
        internalSubtitles = new ArrayList<>();
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        File[] path = new File[]{Environment.getExternalStorageDirectory()};

                        for(File p: path) {
                            scanRoot(p.getPath());
                        }
                    }
                }
        ).start();
    }

    public ArrayList<String> getInternalSubtitleList() {
        if (!scanned) {
            // Until the scan completes, callers get a new empty list rather than a partly filled
            // one; afterwards they get the shared list itself.
            return new ArrayList<>();
        } else {
            return internalSubtitles;
        }
    }

    private void scanRoot(String path) {
        scanDirectory(path);
        scanned = true;
    }

    private void scanDirectory(String path) {
        String[] entries = new File(path).list();
        if (entries != null) {
            for (String entry : entries) {
                String entryPath = path + File.separator + entry;
                File entryFile = new File(entryPath);

                if (entryFile.isDirectory()) {
                    scanDirectory(entryPath);
                    continue;
                }
                // Lowercasing the whole path makes "Movie.SRT" match the ".srt" check.
                String name = entryPath.toLowerCase();
                if (name.endsWith(".smi") || name.endsWith(".srt") || name.endsWith(".sub")) {
                    internalSubtitles.add(entryPath);
                }
            }
        }
    }

    public ArrayList<String> getExternalSubtitleList(String path) {
        ArrayList<String> externalSubtitles = new ArrayList<>();
        String[] entries = new File(path).list();

        // File.list returns null when the path is not a readable directory, which yields an empty
        // result.
        if (entries == null) {
            return externalSubtitles;
        }

        for (String entry : entries) {
            String entryPath = path + File.separator + entry;
            File entryFile = new File(entryPath);

            if (entryFile.isDirectory()) {
                continue;
            }
            String name = entryPath.toLowerCase();
            if (name.endsWith(".smi") || name.endsWith(".srt") || name.endsWith(".sub")) {
                externalSubtitles.add(entryPath);
            }
        }
        L.d("external file search complete - " + externalSubtitles.size() + " external subtitles added");
        return externalSubtitles;
    }
}
