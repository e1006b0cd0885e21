/*
 * Checks the album side list and the album item providers against rows written through MediaRows:
 * the side list's album order and counts, where the favourites album appears, and the item order
 * for each sort field and direction. Each check builds a fresh provider, requests its metadata,
 * waits for OnLoaded through MediaRows.await, and reads the content list.
 */
package com.samsung.vrgallery.mediaprovider.album;

import android.content.Context;

import com.samsung.android.app.vr.gallery.R;
import com.samsung.androidvrframework.mediaprovider.MediaRows;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.Folder;
import com.samsung.androidvrframework.mediaprovider.model.MediaFile;
import com.samsung.vrgallery.utils.AlbumUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AlbumProvidersTest {

    /**
     * The camera folder under the external storage directory; its album is listed under the
     * dcim_name string rather than its folder name.
     */
    private static final String CAMERA = AlbumUtils.EXTERNAL_STORAGE_DIRECTORY + "/DCIM/Camera/";

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test inserts its rows on top of what MediaRows.setUp
        // leaves.
        MediaRows.setUp();
    }

    @Test
    public void cameraFirstThenFavouritesThenAlbumsByName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MediaRows.insert(MediaRows.row("/sdcard/Trips/t1.jpg", "image/jpeg", 1000, 1));
        MediaRows.insert(MediaRows.row("/sdcard/Trips/t2.mp4", "video/mp4", 2000, 1));
        MediaRows.insert(MediaRows.row(CAMERA + "c1.jpg", "image/jpeg", 3000, 1));
        MediaRows.insert(MediaRows.row(CAMERA + "c2.jpg", "image/jpeg", 4000, 1));
        MediaRows.insert(MediaRows.row(CAMERA + "c3.jpg", "image/jpeg", 5000, 1));
        MediaRows.insert(MediaRows.row("/sdcard/Apple/a1.jpg", "image/jpeg", 6000, 1));

        // The camera album comes first with its 3 files, then the other albums by name: Apple
        // before Trips.
        assertEquals("[" + context.getString(R.string.dcim_name) + " 3, Apple 1, Trips 2]", albums());

        // Marks t2.mp4 as a favourite directly in the media table through the "sql" call.
        context.getContentResolver().call(MediaRows.MEDIA, "sql", "UPDATE files SET is_favorite = 1 WHERE _display_name = 't2.mp4'", null);
        // Favourites appears second with one item, and Trips still counts 2, so a favourite stays
        // counted in its own album as well.
        assertEquals("[" + context.getString(R.string.dcim_name) + " 3, " + context.getString(R.string.menu_favorites) + " 1, Apple 1, Trips 2]", albums());
    }

    private static String albums() throws Exception {
        AlbumSideListProvider provider = AlbumSideListProvider.create();
        provider.requestAllMetadata(provider.getId(), "OnLoaded", "OnMore", "OnSize");
        MediaRows.await(provider, "OnLoaded");
        List<String> names = new ArrayList<>();
        AndroidContentList list = provider.getContentList();
        for (int i = 0; i < list.getSize(); i++) {
            Folder folder = (Folder) list.get(i);
            names.add(folder.getDisplayName() + " " + folder.getItemCount());
        }
        // Only when the favourites entry is present (four albums) is position 1 checked for the
        // favourites bucket id.
        if (names.size() == 4) {
            assertEquals(AlbumUtils.FAVORITES_BUCKET_ID, ((Folder) list.get(1)).getBucketId());
        }
        return names.toString();
    }

    @Test
    public void albumItemsInEachSortOrder() throws Exception {
        MediaRows.insert(MediaRows.row("/sdcard/Trips/a.jpg", "image/jpeg", 2000, 300));
        MediaRows.insert(MediaRows.row("/sdcard/Trips/b.mp4", "video/mp4", 3000, 100));
        MediaRows.insert(MediaRows.row("/sdcard/Trips/c.jpg", "image/jpeg", 1000, 200));
        MediaRows.insert(MediaRows.row("/sdcard/Other/d.jpg", "image/jpeg", 1000, 200));
        // Album ids are the hash of the lowercased folder path, so "/sdcard/Trips" is looked up as
        // "/sdcard/trips".hashCode().
        int trips = "/sdcard/trips".hashCode();

        // Expected ascending order for each sort field: 0 by name; 1 puts the two JPEGs before the
        // MP4; 2 by the third row value (1000, 2000, 3000 gives c, a, b); 3 by the fourth row
        // value (100, 200, 300 gives b, c, a). d.jpg belongs to another album and must never
        // appear.
        String[] ascending = {"[a.jpg, b.mp4, c.jpg]", "[a.jpg, c.jpg, b.mp4]", "[c.jpg, a.jpg, b.mp4]", "[b.mp4, c.jpg, a.jpg]"};
        for (int field = 0; field < 4; field++) {
            for (int order = 0; order < 2; order++) {
                AlbumImagesProvider provider = AlbumImagesProvider.create();
                provider.setAlbumId(trips);
                provider.setSortOptions(field, order);
                List<String> names = names(provider);
                // Order 1 must give the exact reverse, so the names are reversed before they are
                // compared against the same ascending list.
                if (order == 1) {
                    Collections.reverse(names);
                }
                assertEquals("field " + field + " order " + order, ascending[field], names.toString());
            }
        }

        // The videos provider on the same album keeps only b.mp4.
        AlbumVideosProvider videos = AlbumVideosProvider.create();
        videos.setAlbumId(trips);
        videos.setSortOptions(0, 0);
        assertEquals(Arrays.asList("b.mp4"), names(videos));
    }

    private static List<String> names(com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2 provider) throws Exception {
        provider.requestAllMetadata(provider.getId(), "OnLoaded", "OnMore", "OnSize");
        MediaRows.await(provider, "OnLoaded");
        List<String> names = new ArrayList<>();
        AndroidContentList list = provider.getContentList();
        for (int i = 0; i < list.getSize(); i++) {
            // Each item's index must equal its position in the list.
            assertEquals(i, list.get(i).getIndex());
            names.add(((MediaFile) list.get(i)).getDisplayName());
        }
        return names;
    }
}
