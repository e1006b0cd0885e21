/*
 * Checks that the external storage provider lists a USB entry and a network storage entry, and
 * that a second request rebuilds those same two instead of adding to them.
 */
package com.samsung.vrgallery.mediaprovider.appconfig;

import com.samsung.androidvrframework.mediaprovider.MediaRows;
import com.samsung.androidvrframework.mediaprovider.model.Folder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExternalStorageProviderTest {

    @Test
    public void usbThenNetworkStorageOnEachRequest() throws Exception {
        MediaRows.setUp();
        ExternalStorageProvider provider = new ExternalStorageProvider();
        provider.requestAllMetadata(provider.getId(), "OnLoaded", "OnMore", "OnSize");
        MediaRows.await(provider, "OnLoaded");
        Folder usb = (Folder) provider.getContentList().get(0);
        Folder network = (Folder) provider.getContentList().get(1);
        assertEquals(2, provider.getContentList().getSize());
        // USB storage is bucket 0, and network storage follows as bucket 1.
        assertEquals("USB storage 0", usb.getDisplayName() + " " + usb.getBucketId());
        assertEquals(1, network.getBucketId());

        // A second request must replace the list, not append to it: the size stays 2, not 4.
        provider.requestAllMetadata(provider.getId(), "OnLoaded", "OnMore", "OnSize");
        MediaRows.await(provider, "OnLoaded");
        assertEquals(2, provider.getContentList().getSize());
    }
}
