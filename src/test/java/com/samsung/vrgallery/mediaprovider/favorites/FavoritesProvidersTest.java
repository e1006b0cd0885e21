/*
 * Checks the favourites providers against four rows inserted through MediaRows: three flagged
 * is_favorite and one plain row. load applies the same sort options to each provider, requests all
 * metadata and blocks until the provider posts "OnLoaded". It then collects display names,
 * asserting along the way that every loaded item is a favourite. The static countItems results
 * must match the sizes of the loaded lists.
 */
package com.samsung.vrgallery.mediaprovider.favorites;

import android.content.ContentValues;

import com.samsung.androidvrframework.mediaprovider.MediaRows;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.MediaFile;
import com.samsung.androidvrframework.mediaprovider.provider.base.impl.SortableProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FavoritesProvidersTest {

    /**
     * Mutates and returns the same ContentValues so it can wrap MediaRows.row inline.
     */
    private static ContentValues favourite(ContentValues values) {
        values.put("is_favorite", 1);
        return values;
    }

    @Test
    public void favouritesNewestFirstAndVideosOnly() throws Exception {
        MediaRows.setUp();
        // The third argument rises from 1000 to 4000, and the expected lists run from the highest
        // value down. plain.jpg is the only row left unflagged.
        MediaRows.insert(favourite(MediaRows.row("/sdcard/A/old.jpg", "image/jpeg", 1000, 1)));
        MediaRows.insert(MediaRows.row("/sdcard/A/plain.jpg", "image/jpeg", 2000, 1));
        MediaRows.insert(favourite(MediaRows.row("/sdcard/B/clip.mp4", "video/mp4", 3000, 1)));
        MediaRows.insert(favourite(MediaRows.row("/sdcard/B/new.jpg", "image/jpeg", 4000, 1)));

        // plain.jpg is excluded, and the three favourites come newest first.
        assertEquals("[new.jpg, clip.mp4, old.jpg]", load(FavoritesProvider.create()).toString());
        // clip.mp4 is the only favourite that is a video.
        assertEquals("[clip.mp4]", load(FavoritesVideoProvider.create()).toString());
        assertEquals(3, FavoritesProvider.countItems(RuntimeEnvironment.getApplication()));
        assertEquals(1, FavoritesVideoProvider.countItems(RuntimeEnvironment.getApplication()));
    }

    private static List<String> load(SortableProvider provider) throws Exception {
        // setSortOptions(2, 1) is set before every request, and the newest-first expectations
        // depend on it.
        provider.setSortOptions(2, 1);
        provider.requestAllMetadata(provider.getId(), "OnLoaded", "OnMore", "OnSize");
        // await blocks until the "OnLoaded" callback arrives, so getContentList is read only after
        // loading has finished.
        MediaRows.await(provider, "OnLoaded");
        List<String> names = new ArrayList<>();
        AndroidContentList list = provider.getContentList();
        for (int i = 0; i < list.getSize(); i++) {
            assertTrue(((MediaFile) list.get(i)).isFavorite());
            names.add(((MediaFile) list.get(i)).getDisplayName());
        }
        return names;
    }
}
