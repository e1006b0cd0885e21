/*
 * Sets up ImageFilterProvider for one picture with the basic filter type and requests its
 * metadata. It then polls the player's MESSAGES list, idling the main looper and sleeping 25 ms
 * each round, for at most 200 rounds (about 5 seconds). Three filters are expected, all pointing
 * at the source path, with indexes 0 to 2 and filter ids 1 to 3.
 */
package com.samsung.vrgallery.mediaprovider.image.filter;

import android.os.Looper;

import com.samsung.androidvrcommon.compat.SemFilterManagerCompat;
import com.samsung.androidvrframework.imagefilter.ImageFilter;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageFilterProviderTest {

    @Test
    public void filterListOfAPicture() throws Exception {
        // Clearing the list first stops a message from an earlier test from ending the wait early.
        UnityPlayer.MESSAGES.clear();
        ImageFilterProvider provider = ImageFilterProvider.create();
        provider.setup(SemFilterManagerCompat.TYPE_FILTER_BASIC, "/sdcard/DCIM/a.jpg", "42", 0, 0, 0);
        provider.requestAllMetadata("Filters", "OnFiltersLoaded", null, null);
        for (int i = 0; i < 200 && UnityPlayer.MESSAGES.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The message's second field names the callback passed to requestAllMetadata.
        assertEquals("OnFiltersLoaded", UnityPlayer.MESSAGES.get(0)[1]);
        AndroidContentList list = provider.getContentList();
        assertEquals(3, list.getSize());
        for (int i = 0; i < 3; i++) {
            ImageFilter item = (ImageFilter) list.get(i);
            assertEquals(i, item.getIndex());
            // Filter ids start at 1 while indexes start at 0.
            assertEquals(i + 1, item.getFilterId());
            assertEquals("/sdcard/DCIM/a.jpg", item.getDataPath());
            assertEquals("ImageFilter", item.getClassz());
        }
        assertEquals("Negative", list.get(1).getDisplayName());
    }
}
