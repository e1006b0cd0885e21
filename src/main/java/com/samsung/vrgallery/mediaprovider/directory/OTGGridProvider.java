/*
 * Lists the entries at one path on storage for a grid, with folders placed ahead of media files.
 * setPath must run before requestAllMetadata, because the background task reads rootFile directly.
 * requestAllMetadata records the listener and callback names, then builds the list on mExecutor.
 * Each entry is parsed by OtgParser and goes to either the folder list or the file list. Each
 * group is sorted with its own inherited comparator, files are numbered, and folders are put in
 * front. A copy of the result goes into mContentList and sendMetadataLoaded reports it.
 */
package com.samsung.vrgallery.mediaprovider.directory;

import android.content.Context;
import android.os.Environment;

import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.Content;
import com.samsung.androidvrframework.mediaprovider.model.Folder;
import com.samsung.androidvrframework.mediaprovider.model.Video;
import com.samsung.androidvrframework.mediaprovider.model.types.FileType;
import com.samsung.androidvrframework.mediaprovider.parser.OtgParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class OTGGridProvider extends OtgBaseProvider {

    public static final String EXTERNAL_STORAGE = Environment.getExternalStorageDirectory().getAbsolutePath();
    private File rootFile;
    private File[] fileArray;
    private List<File> fileList;
    private List<Content> folderItems = new ArrayList<>();
    private boolean hideFolders = false;

    /**
     * Passed to OtgParser for every entry, and set again by each constructor.
     */
    private static Context applicationContext;

    public OTGGridProvider() {
        super(VRGalleryApplication.getContext());
        applicationContext = VRGalleryApplication.getContext();
    }

    /**
     * Instantiates a new OTG provider.
     *
     * @return the OTG dir provider
     */
    public static OTGGridProvider create() {
        return new OTGGridProvider();
    }

    @Override
    protected void loadMetadata(int albumID) {

    }

    public void setPath(String selectedPath) {
        // A null path falls back to the external storage root.
        selectedPath = selectedPath == null ? EXTERNAL_STORAGE : selectedPath;
        rootFile = new File(selectedPath);
    }

    @Override
    public void requestAllMetadata(String listenerObject, String callbackCompleted, String callbackAdditionalLoaded,
            String callbackChanged) {
        // Old entries are dropped under the provider lock before the scan is queued. The task
        // takes the same lock, so two scans on one provider never fill the list at the same time.
        synchronized (this) {
            mListItems.clear();
        }
        mGameObject = listenerObject;
        mMetadataLoadedCallback = callbackCompleted;
        mSizeChangedCallback = callbackChanged;
        mAdditionalMetadataCallback = callbackAdditionalLoaded;

        // The scan runs on mExecutor, so this method returns before the list is built. The caller
        // learns of completion only through sendMetadataLoaded.
        mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                synchronized (OTGGridProvider.this) {

                    long start = System.currentTimeMillis();
                    mCancelRequestMetadataProcess = false;

                    L.d("requestAllMetadata +++ ");

                    mListItems.clear();
                    folderItems.clear();

                    com.samsung.androidvrframework.mediaprovider.model.File currentFile;

                    // A path that is not a directory, whether a single file or a missing path,
                    // becomes a one-entry list. listFiles returns null on an I/O error, and the
                    // next check turns that into an empty list.
                    if (rootFile.isDirectory()) {
                        fileArray = rootFile.listFiles();
                    } else {
                        fileArray = new File[1];
                        fileArray[0] = rootFile;
                    }

                    if (fileArray != null && fileArray.length > 0) {
                        fileList = Arrays.asList(fileArray);
                    } else {
                        fileList = new ArrayList<File>();
                    }
                    File f;
                    for (Iterator<File> iterator = fileList.iterator(); iterator.hasNext(); ) {
                        f = iterator.next();
                        // Entries the parser returns null for are skipped. Folders are kept apart
                        // from files so each group can be sorted with a different comparator.
                        currentFile = OtgParser.createFile(f, applicationContext);
                        if (currentFile != null) {
                             if (currentFile instanceof Folder) {
                                 folderItems.add(currentFile);
                            } else {
                                 mListItems.add(currentFile);
                             }
                        }
                    }

                    if (folderItems != null && !folderItems.isEmpty()) {
                        Collections.sort(folderItems, getComparatorDirectory());
                    }

                    if (!mListItems.isEmpty()) {
                        com.samsung.androidvrframework.mediaprovider.model.File file;
                        Collections.sort(mListItems, getComparatorFiles());

                        // Each file gets its position among files, and each video also gets a
                        // running count among videos only. For a sorted [image, video, video], the
                        // indexes are 0, 1, 2 and the video indexes are 0, 1.
                        int vIndex = 0;
                        int iIndex = 0;
                        for (Content content : mListItems) {
                            file = (com.samsung.androidvrframework.mediaprovider.model.File) content;
                            if (file.getFileType() == FileType.VIDEO) {
                                ((Video) file).setVideoIndex(vIndex);
                                vIndex++;
                            }
                            file.setIndex(iIndex);
                            iIndex++;
                        }
                    }

                    // Folders are inserted at position 0 after the files are numbered, so file
                    // indexes count files only. For example, with two folders and three files,
                    // files indexed 0 to 2 sit at list positions 2 to 4.
                    if (!hideFolders)
                        mListItems.addAll(0, folderItems);

                    mContentSize = mListItems.size();
                    L.d(" Content size : " + mListItems.size());
                    L.d("requestAllMetadata --- " + ((System.currentTimeMillis() - start) / 1000f));
                    mContentSize = mListItems.size();
                    // A copy of the final list is wrapped, so a later request does not change the
                    // list consumers read.
                    mContentList = new AndroidContentList(new ArrayList<>(mListItems));
                    sendMetadataLoaded();
                }
            }
        });
    }
}
