/*
 * Turns the UPnP/DLNA browse results for one server container into gallery content: containers
 * become folders, image items become images and video items become videos. setup must run first,
 * because it stores basePath, bucketId and the option flags, registers this provider as the item
 * listener, clears the controller's item list and requests the browse. requestAllMetadata then
 * clears the lists on the caller thread and, on mExecutor, reads the controller's items and
 * converts each one. It then puts the folders ahead of the media unless excludeFolders is set,
 * numbers every entry, wraps the result in an AndroidContentList and calls sendMetadataLoaded.
 */
package com.samsung.vrgallery.mediaprovider.dlna;

import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.Content;
import com.samsung.androidvrframework.mediaprovider.model.Folder;
import com.samsung.androidvrframework.mediaprovider.model.Image;
import com.samsung.androidvrframework.mediaprovider.model.Video;
import com.samsung.androidvrframework.mediaprovider.model.types.MediaType;
import com.samsung.androidvrframework.mediaprovider.provider.base.impl.EmptyConfigProvider;
import com.samsung.myplugin.callback.OnItemChangeListener;
import com.samsung.myplugin.upnp.UpnpController;
import com.samsung.myplugin.upnp.UpnpDevice;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.ImageItem;
import org.fourthline.cling.support.model.item.VideoItem;

public class MediaServerItemsProvider extends EmptyConfigProvider implements OnItemChangeListener {
    /**
     * Folders are collected apart from mListItems during one load so that, after the loop, they
     * can be placed ahead of all media or left out as a group.
     */
    private List<Content> folders = new ArrayList<>();
    /**
     * These fields are written by setup and read by the background task in requestAllMetadata, so
     * setup has to be called before any load.
     */
    private boolean excludeFolders = false;
    private boolean skipImages = false;
    private String basePath;
    private int bucketId;

    public MediaServerItemsProvider() {
        super(VRGalleryApplication.getContext());
    }

    public static MediaServerItemsProvider create() {
        return new MediaServerItemsProvider();
    }

    public void setup(String basePath, int bucketId, String id, String containerType,
                      boolean excludeFolders, boolean skipImages ) {
        this.excludeFolders = excludeFolders;
        this.skipImages = skipImages;
        this.basePath = basePath;
        this.bucketId = bucketId;
        UpnpController.getInstance(mContext).registerClientItemsListener(this);
        UpnpController.getInstance(mContext).clearDeviceItemsList();
        // The same bucketId is sent with the browse request and stamped on every folder, image and
        // video built from its results.
        UpnpController.getInstance(mContext).receiveBrowsedContent(bucketId, id, containerType);
    }

    @Override
    public Uri getUri() {
        return MediaStore.Files.getContentUri("external");
    }

    @Override
    public void requestAllMetadata(String gameObject,
                              String metadataLoadedCallback,
                              String additionalMetadataCallback,
                              String sizeChangedCallback) {
        // Both lists are emptied on the calling thread before the background task refills them, so
        // a repeated request does not append to the previous load.
        mListItems.clear();
        folders.clear();
        this.mGameObject = gameObject;
        this.mMetadataLoadedCallback = metadataLoadedCallback;
        this.mSizeChangedCallback = sizeChangedCallback;
        this.mAdditionalMetadataCallback = additionalMetadataCallback;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long begin = System.currentTimeMillis();

                // Entries may be null; those are logged and skipped without using an index or id.
                List<DIDLObject> contents = UpnpController.getInstance(mContext).getMediaServerItems();

                // index counts images and videos together, and mVideoIndex counts only videos. For
                // image, video, image the indexes are 0, 1, 2 and the single video gets videoIndex
                // 0. mId is applied only after folders are merged in.
                int mId = 0, index = 0, mVideoIndex = 0;
                for (int i = 0; i < contents.size(); i++) {
                    DIDLObject contentItem = contents.get(i);
                    if (contentItem == null) {
                        L.e("data is null for index " + i);
                        continue;
                    }

                    if (contentItem instanceof Container) {
                        Folder folder = new Folder();
                        folder.setContentId(contentItem.getId());
                        folder.setBucketId(bucketId);
                        folder.setSize(0);
                        folder.setDisplayName(contentItem.getTitle());
                        // With basePath "/Server" and title "Photos", the path becomes
                        // "/Server/Photos" on Android's "/" separator.
                        folder.setDataPath(basePath + File.separator + folder.getDisplayName());
                        folders.add(folder);
                    } else if (contentItem instanceof ImageItem && !skipImages) {
                        Res data = contentItem.getFirstResource();
                        // An item with no resource is skipped before index++ runs, so it leaves no
                        // gap in the numbering.
                        if (data == null) {
                            L.e("resources is null : index: " + i);
                            continue;
                        }
                        Image image = new Image();
                        image.setContentId(contentItem.getId());
                        image.setSize(0);
                        image.setBucketId(bucketId);
                        image.setMediaType(MediaType.IMAGE);
                        image.setMimeType(data.getProtocolInfo().getContentFormat());
                        List<DIDLObject.Property> properties = contentItem.getProperties();
                        // The first property named albumArtURI wins, and its string form becomes
                        // the thumbnail data. If there is none, no thumbnail is set.
                        for (DIDLObject.Property property : properties) {
                            if ("albumArtURI".equals(property.getDescriptorName())) {
                                image.setThumbData(property.toString());
                                break;
                            }
                        }

                        image.setDataPath(data.getValue());
                        String ext = getFileExtension(data.getValue());
                        // The display name is the title plus the extension taken from the resource
                        // value. For example, title "Beach" and value "/m/beach.jpg" give
                        // "Beach.jpg".
                        image.setDisplayName(contentItem.getTitle() + ext);
                        image.setIndex(index++);
                        image.setHeight(-1);
                        image.setWidth(-1);
                        mListItems.add(image);
                    } else if (contentItem instanceof VideoItem) {
                        Video video = new Video();
                        video.setContentId(contentItem.getId());
                        video.setSize(0);
                        video.setBucketId(bucketId);
                        video.setMediaType(MediaType.VIDEO);
                        Res data = contentItem.getFirstResource();
                        // The Video object is built before this check, but a missing resource
                        // still drops it before any index is used.
                        if (data == null) {
                            L.e("resources is null : index: " + i);
                            continue;
                        }
                        List<DIDLObject.Property> properties = contentItem.getProperties();
                        for (DIDLObject.Property property : properties) {
                            if ("albumArtURI".equals(property.getDescriptorName())) {
                                video.setThumbData(property.toString());
                                break;
                            }
                        }

                        video.setDataPath(data.getValue());
                        video.setMimeType(data.getProtocolInfo().getContentFormat());
                        // A resource duration such as "0:01:30.000" is stored as 90000
                        // milliseconds.
                        video.setDuration(convertStringDurationToInt(data.getDuration()));
                        String ext = getFileExtension(data.getValue());
                        video.setDisplayName(contentItem.getTitle() + ext);
                        video.setIndex(index++);
                        video.setVideoIndex(mVideoIndex++);
                        mListItems.add(video);
                    }
                }
                // Prepending puts every folder before the media, so folders take the lowest ids in
                // the loop below.
                if(!excludeFolders) {
                    mListItems.addAll(0, folders);
                }
                if (!mListItems.isEmpty()) {
                    // Ids follow list order after the merge. Two folders and three media items get
                    // ids 0 and 1 for the folders and 2 to 4 for the media, while setIndex values
                    // stay 0 to 2.
                    for (Content imageData : mListItems) {
                        imageData.setId(mId++);
                    }
                }
                mContentSize = mListItems.size();
                L.d(" Content size : " + mListItems.size());
                L.d("requestAllMetadata --- " + ((System.currentTimeMillis() - begin) / 1000f));
                mContentSize = mListItems.size();
                mContentList = new AndroidContentList(mListItems);
                sendMetadataLoaded();
            }
        });
    }

    /**
     * Returns the text from the last dot, dot included, or "" when there is none or the path is
     * null or empty. "/m/pic.jpg" gives ".jpg".
     */
    private String getFileExtension(String path) {
        if(!TextUtils.isEmpty(path)) {
            int index = path.lastIndexOf(".");
            // A dot only counts if it comes after the last slash, so "/dir.v2/file" yields ""
            // instead of ".v2/file".
            return index > path.lastIndexOf("/") ? path.substring(index) : "";
        } else{
            return "";
        }
    }

    public void disconnectService(){
        UpnpController.getInstance(UnityPlayer.currentActivity).destroy();
    }

    /**
     * Expects the form H:MM:SS[.fraction] and returns whole milliseconds, dropping the fraction.
     * "1:02:03.500" gives 3600000 + 120000 + 3000 = 3723000.
     */
    public static int convertStringDurationToInt(String duration){
        try {
            String[] tokens = duration.split(":");
            String[] seconds = tokens[2].split("\\.");
            int hour = Integer.parseInt(tokens[0])*3600000;
            int minute = Integer.parseInt(tokens[1])*60000;
            int second = Integer.parseInt(seconds[0])*1000;
            return hour+minute+second;
        } catch(Exception e) {
            return 0;
        }
    }

    @Override
    public void onContentBrowsed(UpnpDevice deviceModel, DIDLContent content) {
        Log.d("UpnpController","MediaServerItemsProvider onContentBrowsed onProviderStateChanged");
        UpnpController.getInstance(mContext).getMediaServerItems();
    }

    @Override
    public void onScanFinished() {
    }

    @Override
    public void onScanError(String error) {
    }
}
