/*
 * Checks the sub-category menus that RecommendedMainList gives for categories 0 to 5; in
 * describe's text each SubCategory shows its cover file's number and its tag. The tags helper adds
 * the bucket id, which equals the category number, and the content type. Several tests then change
 * the fixture by removing the tag provider or the file rows, or by rewriting dates, and check the
 * menu or count that follows.
 */
package com.samsung.vrgallery.mediaprovider.recommended.sub;

import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.vrgallery.mediaprovider.HubHost;
import com.samsung.vrgallery.mediaprovider.recommended.RecommendedMainList;
import com.samsung.vrgallery.modelobject.SubCategory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import static com.samsung.vrgallery.mediaprovider.HubHost.describe;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SubCategoryListsTest {
    private HubHost host;

    @Before
    public void setUp() {
        // categories() is left to each test, so aPanoramaAlone works with only the file it adds.
        host = new HubHost();
    }

    /** Opens a category as Unity does from the menu's bucket id. */
    private AndroidContentList open(int category) {
        return host.load(RecommendedMainList.create(category, false, false));
    }

    /**
     * Gives tag:bucketId:contentType for each entry, comma-separated, and casts every entry to
     * SubCategory.
     */
    private static String tags(AndroidContentList list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getSize(); i++) {
            SubCategory s = (SubCategory) list.get(i);
            b.append(i == 0 ? "" : ", ").append(s.getTag()).append(':').append(s.getBucketId()).append(':').append(s.getCategoryContentType());
        }
        return b.toString();
    }

    @Test
    public void myTagsListsEachTagWithItsNewestFileAndNoneWithoutTheTagProvider() {
        host.categories();
        AndroidContentList list = open(0);
        // Each tag shows its newest file: Holiday's is p2 and Family's is file 3.
        assertEquals("SubCategory 2@0 Holiday, SubCategory 3@1 Family", describe(list));
        assertEquals("Holiday:0:MYTAGS, Family:0:MYTAGS", tags(list));

        // With the secmedia authority mapped to no provider, the same menu comes back empty rather
        // than failing.
        ShadowContentResolver.registerProviderInternal("secmedia", null);
        assertEquals("", describe(open(0)));
    }

    @Test
    public void locationsListsEachPlaceNewestFirst() {
        host.categories();
        AndroidContentList list = open(1);
        assertEquals("SubCategory 7@0 Paris, SubCategory 4@1 Rome", describe(list));
        assertEquals("Paris:1:LOCATION, Rome:1:LOCATION", tags(list));
    }

    @Test
    public void peopleListsFaceGroupsOfAtLeastFivePicturesWithFileRows() {
        host.categories();
        AndroidContentList list = open(2);
        // Only Ann, group 1, passes; she has the five pictures p1 to p5, and countPeople agrees
        // with a single person.
        assertEquals(1, list.getSize());
        SubCategory ann = (SubCategory) list.get(0);
        assertEquals("Ann:2:PEOPLE group 1", tags(list) + " group " + ann.getGroupId());
        assertEquals(1, PeopleSubCategoryProvider.countPeople(RuntimeEnvironment.getApplication()));

        // Once the files table is emptied the face group alone is not enough, and People lists
        // nothing.
        host.cmhSql("DELETE FROM files");
        assertEquals("", describe(open(2)));
    }

    @Test
    public void documentsListsSubScenesAndOthers() {
        host.categories();
        AndroidContentList list = open(3);
        assertEquals("SubCategory 6@0 Others, SubCategory 5@1 Receipt", describe(list));
        assertEquals("Others:3:DOCUMENTS, Receipt:3:DOCUMENTS", tags(list));
    }

    @Test
    public void cameraModesShowOnePicturesEntryCoveredByTheNewestPanoramaOrImage() {
        host.categories();
        // describe shows display names while tags shows the mode tags, for example Pictures for
        // Image; Pictures comes fourth with old10 as its cover.
        assertEquals("SubCategory 9@0 360 videos, SubCategory 8@1 Panorama, SubCategory 7@2 Videos, SubCategory 10@3 Pictures",
                describe(open(4)));
        assertEquals("360\u00b0 video:4:CAMERAMODE, Panorama:4:CAMERAMODE, Video:4:CAMERAMODE, Image:4:CAMERAMODE", tags(open(4)));

        // Giving pano8 a datetaken later than every other file's moves the Pictures cover to 8,
        // and the entry stays fourth.
        host.cmhSql("UPDATE files SET datetaken = (SELECT MAX(datetaken) FROM files) + 1 WHERE _id = 8");
        assertEquals("SubCategory 8@3 Pictures", describe(open(4)).split(", ")[3]);
    }

    @Test
    public void aPanoramaAloneAlsoGivesThePicturesEntry() {
        host.file(1, "/d/pano.jpg", 1, HubHost.DAY);
        // The update gives every file, here only pano.jpg, the same sef_file_type; that one file
        // then yields both the Panorama and the Pictures entry, so countCameraMode reports 2.
        host.cmhSql("UPDATE files SET sef_file_type = 2272");
        assertEquals(2, CameraModeSubCategoryProvider.countCameraMode(RuntimeEnvironment.getApplication()));
        assertEquals("SubCategory 1@0 Panorama, SubCategory 1@1 Pictures", describe(open(4)));
    }

    @Test
    public void thingsListsTagsWithMoreThanThreePicturesExceptPeopleAndDocumentsAndCountsNoneWithoutFileRows() {
        host.categories();
        AndroidContentList list = open(5);
        assertEquals("SubCategory 4@0 Beach", describe(list));
        assertEquals("Beach:5:SCENERY", tags(list));

        // Beach passes with four pictures, p1 to p4; once the file rows are deleted, countThings
        // gives 0.
        host.cmhSql("DELETE FROM files");
        assertEquals(0, ThingsSubCategoryProvider.countThings(RuntimeEnvironment.getApplication()));
    }
}
