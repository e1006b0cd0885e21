/*
 * Loads RecommendedSideListProvider from a fresh HubHost in each test and renders entries with
 * folders as key:count:name. Seeded categories give eight entries, and an unseeded host gives
 * none. When the package is installed with a version code one below the constant, the list drops
 * to seven. Position 6 is then Camera mode, so "Things and scenery" (key 5) is no longer listed.
 */
package com.samsung.vrgallery.mediaprovider.recommended;

import com.samsung.vrgallery.mediaprovider.HubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ContentHubStandIn;
import standin.Hosts;

import static com.samsung.vrgallery.mediaprovider.HubHost.folders;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CategoryMenusTest {
    private HubHost host;

    @Before
    public void setUp() {
        host = new HubHost();
    }

    @Test
    public void sideListShowsEachCategoryWithItsCount() {
        host.categories();
        assertEquals("100:1:On this day, 101:2:Videos, 0:2:My tags, 1:2:Location, 2:1:People, 3:2:Documents,"
                + " 4:4:Camera mode, 5:1:Things and scenery", folders(host.load(RecommendedSideListProvider.create())));
    }

    @Test
    public void emptyCategoriesAndThingsWithoutMyTagsSupportAreLeftOut() {
        assertEquals("", folders(host.load(RecommendedSideListProvider.create())));

        host.categories();
        // The package is installed with a version code one below the constant the provider checks
        // against.
        Hosts.installPackage(ContentHubStandIn.PACKAGE, ContentHubStandIn.VERSION_CODE - 1);
        // Index 6 of the split is the seventh entry, which now directly follows Documents.
        assertEquals("4:4:Camera mode", folders(host.load(RecommendedSideListProvider.create())).split(", ")[6]);
        assertEquals(7, host.load(RecommendedSideListProvider.create()).getSize());
    }
}
