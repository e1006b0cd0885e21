/*
 * Lists only the video files found at one path on storage. setPath picks the path, falling back to
 * the external storage root, and must run before requestAllMetadata. That method stores the
 * listener and callback names. Then, on mExecutor, it parses each entry with OtgParser, keeps
 * those typed as video, sorts them with the inherited file comparator, numbers them and publishes
 * a copy through sendMetadataLoaded. Folders are dropped entirely, so subdirectories never appear
 * in the result.
 */
package com.samsung.vrgallery.mediaprovider.directory;

import android.content.Context;
import android.os.Environment;

import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.Content;
import com.samsung.androidvrframework.mediaprovider.model.Video;
import com.samsung.androidvrframework.mediaprovider.model.types.FileType;
import com.samsung.androidvrframework.mediaprovider.parser.OtgParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class OTGVideoProvider extends OtgBaseProvider {

    public static final String EXTERNAL_STORAGE = Environment.getExternalStorageDirectory().getAbsolutePath();
    private File rootFile;
    private File[] fileArray;
    private List<File> fileList;

    private static Context applicationContext;

    public static OTGVideoProvider create() {
        return new OTGVideoProvider();
    }

    public OTGVideoProvider() {
        super(VRGalleryApplication.getContext());
        applicationContext = VRGalleryApplication.getContext();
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
        // Old entries are dropped under the provider lock before the scan is queued. The
        // background task takes the same lock, so overlapping requests build the list one after
        // another.
        synchronized (this) {
            mListItems.clear();
        }
        mGameObject = listenerObject;
        mMetadataLoadedCallback = callbackCompleted;
        mSizeChangedCallback = callbackChanged;
        mAdditionalMetadataCallback = callbackAdditionalLoaded;
        // The scan runs on mExecutor and this method returns at once. Completion is signalled only
        // through sendMetadataLoaded.
        mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                synchronized (OTGVideoProvider.this) {

                    long start = System.currentTimeMillis();
                    mCancelRequestMetadataProcess = false;

                    L.d("requestAllMetadata +++ ");

                    mListItems.clear();

                    File f;
                    com.samsung.androidvrframework.mediaprovider.model.File currentFile;

                    // A path that is not a directory, whether a single file or a missing path,
                    // becomes a one-entry list. A null result from listFiles, which it returns on
                    // an I/O error, becomes an empty list below.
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

                    for (Iterator<File> iterator = fileList.iterator(); iterator.hasNext(); ) {
                        f = iterator.next();
                        currentFile = OtgParser.createFile(f, applicationContext);
                        // Folders, other non-video entries and anything the parser returns null
                        // for are all skipped.
                        if (currentFile != null && currentFile.getFileType() == FileType.VIDEO) {
                            mListItems.add(currentFile);
                        }
                    }

                    if (!mListItems.isEmpty()) {
                        com.samsung.androidvrframework.mediaprovider.model.File file;
                        Collections.sort(mListItems, getComparatorFiles());

                        // Every kept entry is a video, so the video index and the general index
                        // advance together. For example, three videos get 0, 1, 2 for both.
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

                    // The size is taken after sorting and numbering, so it matches the list that
                    // is about to be published.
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
