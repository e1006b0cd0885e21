/*
 * Checks the ordered file lists that the recommended categories give, by loading each provider
 * through a HubHost and comparing the one-line text describe makes of the result. The expected
 * strings name the categories: 0 My tags, 1 Location, 2 People, 3 Documents, 4 the camera modes, 5
 * Things and scenery, 100 the on-this-day memories and 101 all videos. Every test starts from the
 * fixture that host.categories() sets up, with the files p1 to p6, v7, pano8, v9 and old10.
 */
package com.samsung.vrgallery.mediaprovider.recommended.content;

import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.BackContent;
import com.samsung.vrgallery.mediaprovider.HubHost;
import com.samsung.vrgallery.mediaprovider.recommended.RecommendedContentList;
import com.samsung.vrgallery.mediaprovider.recommended.RecommendedMainList;
import com.samsung.vrgallery.modelobject.ClusterInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.samsung.vrgallery.mediaprovider.HubHost.describe;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CategoryContentListsTest {
    private HubHost host;

    @Before
    public void setUp() {
        host = new HubHost();
        host.categories();
    }

    /** Opens a sub-category as Unity does; showBackItem true leaves the back item out. */
    private String open(int category, String tag, boolean showBackItem, boolean videoOnly) {
        // Builds a fresh provider on each call, and an empty list describes as "". In each entry
        // the number before @ is the file's number and the one after is its position, which starts
        // again at 0 after a back item.
        return describe(host.load(RecommendedContentList.create(category, tag, 1, showBackItem, videoOnly)));
    }

    @Test
    public void eachCategoryListsItsFilesNewestFirstAfterTheBackItemOnEachLoad() {
        assertEquals("BackContent 0@0 My tags, Image 2@0 p2.jpg, Image 1@1 p1.jpg", open(0, "Holiday", false, false));
        assertEquals("BackContent 0@0 Location, Video 7@0 v7.mp4, Image 2@1 p2.jpg, Image 1@2 p1.jpg", open(1, "Paris", false, false));
        assertEquals("BackContent 0@0 People, Image 5@0 p5.jpg, Image 4@1 p4.jpg, Image 3@2 p3.jpg, Image 2@3 p2.jpg,"
                + " Image 1@4 p1.jpg", open(2, "Ann", false, false));
        assertEquals("BackContent 0@0 Documents, Image 5@0 p5.jpg", open(3, "Receipt", false, false));
        assertEquals("BackContent 0@0 Documents, Image 6@0 p6.jpg", open(3, "Others", false, false));
        assertEquals("BackContent 0@0 Things and scenery, Image 4@0 p4.jpg, Image 3@1 p3.jpg, Image 2@2 p2.jpg,"
                + " Image 1@3 p1.jpg", open(5, "Beach", false, false));

        // Loaded twice on purpose: the back item keeps the tag, Beach, and the second load still
        // counts 5 items, the back item plus p4 to p1, so nothing is added twice.
        BaseContentProvider things = RecommendedContentList.create(5, "Beach", 1, false, false);
        BackContent back = (BackContent) host.load(things).get(0);
        assertEquals("Beach", back.getPrevCategory());
        assertEquals(5, host.load(things).getSize());
    }

    @Test
    public void withoutTheBackItemAndVideoOnly() {
        assertEquals("Image 2@0 p2.jpg, Image 1@1 p1.jpg", open(0, "Holiday", true, false));
        // videoOnly keeps v7 for Paris and leaves Beach, Ann and Panorama empty, since none of
        // them holds a video.
        assertEquals("Video 7@0 v7.mp4", open(1, "Paris", true, true));
        assertEquals("", open(5, "Beach", true, true));
        assertEquals("", open(2, "Ann", true, true));
        assertEquals("", open(4, "Panorama", true, true));
    }

    @Test
    public void cameraModeListsFollowTheModeClasses() {
        // Each mode tag picks a class of file: Image also takes pano8 and old10, and Video takes
        // both v9 and v7.
        assertEquals("Panorama 8@0 pano8.jpg", open(4, "Panorama", true, false));
        assertEquals("Video 9@0 v9.mp4", open(4, "360\u00b0 video", true, false));
        assertEquals("Video 9@0 v9.mp4, Video 7@1 v7.mp4", open(4, "Video", true, false));
        assertEquals("Image 10@0 old10.jpg, Panorama 8@1 pano8.jpg, Image 6@2 p6.jpg, Image 5@3 p5.jpg, Image 4@4 p4.jpg,"
                + " Image 3@5 p3.jpg, Image 2@6 p2.jpg, Image 1@7 p1.jpg", open(4, "Image", true, false));
    }

    @Test
    public void onThisDayGroupsThePicturesOfEarlierYearsByDay() {
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        yearAgo.set(Calendar.HOUR_OF_DAY, 12);
        // Category 100 starts with a ClusterInfo header for that day, then old10, the only file
        // listed from a year back; getDate gives yyyyMMdd text and the count reads 3.
        AndroidContentList memories = host.load(RecommendedMainList.create(100, false, false));
        assertEquals("ClusterInfo 0@0, Image 10@1 old10.jpg", describe(memories));
        ClusterInfo day = (ClusterInfo) memories.get(0);
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(yearAgo.getTime()) + " 3", day.getDate() + " " + day.getItemCount());

        assertEquals("Image 10@0 old10.jpg", open(100, null, true, false));
        assertEquals("", open(100, null, false, true));
        // Adding old11, a video taken at that noon, fills the video-only list, and showBackItem
        // false puts the day header back in front of it.
        host.file(11, "/d/old11.mp4", 3, yearAgo.getTimeInMillis());
        assertEquals("ClusterInfo 0@0, Video 11@1 old11.mp4", open(100, null, false, true));
    }

    @Test
    public void videosListsAllVideosNewestFirst() {
        assertEquals("Video 9@0 v9.mp4, Video 7@1 v7.mp4", describe(host.load(RecommendedMainList.create(101, false, false))));
    }
}
