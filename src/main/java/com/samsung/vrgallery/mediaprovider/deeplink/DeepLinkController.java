/*
 * Turns a path passed in by a deep link into an album or a media file by handing it to the album
 * and pictures providers. Both methods are static and keep no state.
 */
package com.samsung.vrgallery.mediaprovider.deeplink;

import android.content.Context;

import com.samsung.androidvrcommon.common.D;
import com.samsung.androidvrframework.mediaprovider.model.File;
import com.samsung.androidvrframework.mediaprovider.model.MediaFile;
import com.samsung.vrgallery.mediaprovider.album.AlbumImagesProvider;
import com.samsung.vrgallery.mediaprovider.album.AlbumSideListProvider;
import com.samsung.vrgallery.mediaprovider.files.PicturesProvider;

/**
 * DeepLinkController Helper class when app is passing file through DeepLink.
 */
public class DeepLinkController {
    public static File requestAlbumFromPath(String path) {
        java.io.File file = new java.io.File(path);

        // A path that is not an existing directory, such as a file or a missing path, is resolved
        // through its parent folder, so a link to a file opens the album that holds it.
        if (!file.isDirectory()) {
            return AlbumSideListProvider.requestAlbumFromPath(file.getParent());
        }

        return AlbumSideListProvider.requestAlbumFromPath(path);
    }

    public static MediaFile requestFileFromPath(int mode, Context context, String path) {
        if (mode == D.DEEPLINK_MODE_ALBUMS_DETAIL) {
            return AlbumImagesProvider.requestFileFromPath(context, path);
        } else {
            return PicturesProvider.requestFileFromPath(context, path.replace("file://", ""));
        }
    }
}
