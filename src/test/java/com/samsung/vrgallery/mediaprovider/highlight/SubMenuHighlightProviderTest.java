/*
 * Loads SubMenuHighlightProvider from a HubHost seeded by categories() and renders it with folders
 * as key:count:name entries. The expected text is the same eight entries that CategoryMenusTest
 * expects from RecommendedSideListProvider.
 */
package com.samsung.vrgallery.mediaprovider.highlight;

import com.samsung.vrgallery.mediaprovider.HubHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.samsung.vrgallery.mediaprovider.HubHost.folders;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SubMenuHighlightProviderTest {

    @Test
    public void highlightMenuKeysEachEntryByItsCategoryAndCountsItsItems() {
        HubHost host = new HubHost();
        host.categories();
        assertEquals("100:1:On this day, 101:2:Videos, 0:2:My tags, 1:2:Location, 2:1:People, 3:2:Documents,"
                + " 4:4:Camera mode, 5:1:Things and scenery", folders(host.load(SubMenuHighlightProvider.create())));
    }
}
