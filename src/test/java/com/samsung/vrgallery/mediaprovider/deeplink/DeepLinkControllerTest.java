/*
 * Checks that launch paths resolve through DeepLinkController to an album or to a media file,
 * using rows whose folder is a real temporary directory.
 */
package com.samsung.vrgallery.mediaprovider.deeplink;

import android.content.Context;

import com.samsung.androidvrframework.mediaprovider.MediaRows;
import com.samsung.androidvrframework.mediaprovider.model.File;
import com.samsung.androidvrframework.mediaprovider.model.Folder;
import com.samsung.androidvrframework.mediaprovider.model.MediaFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkControllerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void albumAndFileOfALaunchPath() throws Exception {
        MediaRows.setUp();
        Context context = RuntimeEnvironment.getApplication();
        // Trips is a real directory under the temporary folder; the folder of the Apple row is
        // never created.
        String trips = tmp.newFolder("trips").getPath();
        MediaRows.insert(MediaRows.row(trips + "/t1.jpg", "image/jpeg", 1000, 1));
        MediaRows.insert(MediaRows.row(trips + "/t2.jpg", "image/jpeg", 3000, 1));
        MediaRows.insert(MediaRows.row("/sdcard/Apple/a.jpg", "image/jpeg", 2000, 1));

        File album = DeepLinkController.requestAlbumFromPath(trips);
        // The album's bucket id is the hash of its lowercased path, and the album holds 2 of the 3
        // rows.
        assertEquals(trips.toLowerCase().hashCode(), album.getBucketId());
        assertEquals(1, album.getIndex());
        assertEquals(2, ((Folder) album).getItemCount());
        // A file path resolves to the album of its folder; a folder with no rows gives null.
        assertEquals(trips.toLowerCase().hashCode(), DeepLinkController.requestAlbumFromPath(trips + "/t2.jpg").getBucketId());
        assertNull(DeepLinkController.requestAlbumFromPath("/sdcard/Empty/x.jpg"));

        // The first argument changes which list the index counts in: t2.jpg is at 1 with argument
        // 0, and t1.jpg is at 2 with argument 2.
        MediaFile inAlbum = DeepLinkController.requestFileFromPath(0, context, trips + "/t2.jpg");
        assertEquals("t2.jpg", inAlbum.getDisplayName());
        assertEquals(1, inAlbum.getIndex());
        MediaFile inPictures = DeepLinkController.requestFileFromPath(2, context, "file://" + trips + "/t1.jpg");
        assertEquals("t1.jpg", inPictures.getDisplayName());
        assertEquals(2, inPictures.getIndex());
        assertNull(DeepLinkController.requestFileFromPath(2, context, "file:///sdcard/none.jpg"));
    }
}
