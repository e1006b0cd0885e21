/*
 * Builds a temporary USB-style folder and checks the OTG grid, viewer and video providers over it:
 * which entries each one lists, their order, the folder item counts and how videos are numbered.
 * Each provider is given the folder path and sort options, then loaded through MediaRows.await.
 */
package com.samsung.vrgallery.mediaprovider.directory;

import com.samsung.androidvrframework.mediaprovider.MediaRows;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.File;
import com.samsung.androidvrframework.mediaprovider.model.Folder;
import com.samsung.androidvrframework.mediaprovider.model.Video;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OTGProvidersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void usbFolderListsFoldersThenMediaFilesAndNumbersItsVideos() throws Exception {
        MediaRows.setUp();
        java.io.File usb = tmp.newFolder("usb");
        new java.io.File(usb, "sub").mkdir();
        new java.io.File(usb, "sub/inner.jpg").createNewFile();
        for (String name : new String[] {"b.jpg", "a.gif", "clip.mp4", "clip2.mp4", ".hidden.jpg", "notes.txt"}) {
            new java.io.File(usb, name).createNewFile();
        }

        OTGGridProvider grid = OTGGridProvider.create();
        grid.setPath(usb.getPath());
        grid.setSortOptions(0, 0);
        // Folders come first (sub holds one file), then media files by name; the two videos are
        // numbered 0 and 1 among videos only, and .hidden.jpg and notes.txt are left out.
        assertEquals("[sub FOLDER 1, a.gif IMAGE Gif, b.jpg IMAGE Image, clip.mp4 VIDEO Video0, clip2.mp4 VIDEO Video1]", load(grid));
        // A reload leaves the list Unity holds as it is until the new one is loaded.
        AndroidContentList shown = grid.getContentList();
        grid.requestAllMetadata(grid.getId(), "OnLoaded", "OnMore", "OnSize");
        // The list taken before the request must still hold its 5 entries right after the request
        // is made.
        assertEquals(5, shown.getSize());
        // Waiting here lets this reload end before the next provider runs.
        MediaRows.await(grid, "OnLoaded");

        OTGViewerProvider viewer = OTGViewerProvider.create();
        viewer.setPath(usb.getPath());
        // Order 1 reverses the name order and lists no folder; video numbers follow the new order,
        // so clip2.mp4 becomes Video0.
        viewer.setSortOptions(0, 1);
        assertEquals("[clip2.mp4 VIDEO Video0, clip.mp4 VIDEO Video1, b.jpg IMAGE Image, a.gif IMAGE Gif]", load(viewer));

        OTGVideoProvider videos = OTGVideoProvider.create();
        videos.setPath(usb.getPath());
        videos.setSortOptions(0, 0);
        // The video provider lists only the two MP4 files.
        assertEquals("[clip.mp4 VIDEO Video0, clip2.mp4 VIDEO Video1]", load(videos));
    }

    private static String load(OtgBaseProvider provider) throws Exception {
        provider.requestAllMetadata(provider.getId(), "OnLoaded", "OnMore", "OnSize");
        MediaRows.await(provider, "OnLoaded");
        List<String> entries = new ArrayList<>();
        AndroidContentList list = provider.getContentList();
        for (int i = 0; i < list.getSize(); i++) {
            File file = (File) list.get(i);
            // Folders are described by their item count and other files by classz, with the video
            // index added for videos.
            entries.add(file.getDisplayName() + " " + file.getFileType() + " "
                    + (file instanceof Folder ? String.valueOf(((Folder) file).getItemCount()) : file.getClassz() + (file instanceof Video ? ((Video) file).getVideoIndex() : "")));
        }
        return entries.toString();
    }
}
