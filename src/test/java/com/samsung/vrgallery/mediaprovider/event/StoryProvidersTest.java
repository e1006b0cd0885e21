/*
 * Checks the story providers against a HubHost seeded in setUp with six files and four stories.
 * File 2 is an .mp4 with type 3, and the other five are .jpg files with type 1. Each story row is
 * copied from one file row, and story 10 gets five such rows. Each test loads a provider through
 * host.load and compares the result with describe's text, which gives each item's kind, id,
 * @position and sometimes a name. markEventAsOld runs between loads to check that a story then
 * drops out of the lists that show it.
 */
package com.samsung.vrgallery.mediaprovider.event;

import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.Story;
import com.samsung.vrgallery.mediaprovider.HubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.samsung.vrgallery.mediaprovider.HubHost.describe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StoryProvidersTest {
    private HubHost host;

    @Before
    public void setUp() {
        host = new HubHost();
        // The fourth argument grows with the id (1000, 2000 … 6000), so file 6 has the highest
        // value and file 1 the lowest.
        for (int id = 1; id <= 6; id++) {
            host.file(id, "/s/f" + id + (id == 2 ? ".mp4" : ".jpg"), id == 2 ? 3 : 1, id * 1000L);
        }
        // Trip: recommended, 5 files; Shared: shared only; New: new content; Hidden: not visible
        for (int id = 1; id <= 5; id++) {
            // All five rows of story 10 share its title and creation time 100, one row for each of
            // media 1 to 5.
            story(10, id, "Trip", 100, "");
        }
        // Each extra string starts with ", " because story() strips the first two characters
        // before using the rest as a SET clause.
        story(20, 6, "Shared", 300, ", is_recommended = 0, is_shared = 1");
        story(30, 6, "New", 400, ", new_content = 1");
        story(40, 6, "Hidden", 500, ", is_visible = 0");
    }

    /**
     * The INSERT … SELECT copies _data, datetaken, media_type and mime_type from the matching file
     * row, so a media id with no file inserts nothing. The optional UPDATE then applies to every
     * row already under that story id.
     */
    private void story(int storyId, int mediaId, String title, long created, String extra) {
        host.cmhSql("INSERT INTO story (story_id, media_id, title, creation_time, _data, datetaken, media_type, mime_type)"
                + " SELECT " + storyId + ", media_id, '" + title + "', " + created + ", _data, datetaken, media_type, mime_type"
                + " FROM files WHERE media_id = " + mediaId);
        if (!extra.isEmpty()) {
            // For example, ", new_content = 1" becomes "new_content = 1". An empty extra never
            // reaches this line.
            host.cmhSql("UPDATE story SET " + extra.substring(2) + " WHERE story_id = " + storyId);
        }
    }

    @Test
    public void storyGridListsVisibleRecommendedOrSharedStoriesNewestFirstOnEachLoad() {
        StoryMainGridProvider grid = StoryMainGridProvider.create();
        AndroidContentList list = host.load(grid);
        // Story 20 (creation 300) comes before story 10 (creation 100), and stories 30 and 40 are
        // absent.
        assertEquals("Story 20@0 Shared, Story 10@1 Trip", describe(list));
        // Story 20's only row was copied from media 6, so it carries that file's path.
        assertEquals("/s/f6.jpg", ((Story) list.get(0)).getDataPath());

        StoryProvider.markEventAsOld(10, RuntimeEnvironment.getApplication());
        // Reloading the same grid instance shows the change, so each load queries again rather
        // than reusing the earlier list.
        assertEquals("Story 20@0 Shared", describe(host.load(grid)));
    }

    @Test
    public void storyListAndMarkEventAsOld() {
        assertEquals("Story 20@0, Story 10@1", describe(host.load(StoryProvider.create())));
        // The item found for story 10 has index 1, the same position it holds in the list above.
        assertEquals(1, StoryProvider.requestFileFromEventId(RuntimeEnvironment.getApplication(), 10).getIndex());

        StoryProvider.markEventAsOld(20, RuntimeEnvironment.getApplication());

        assertEquals("Story 10@0", describe(host.load(StoryProvider.create())));
        assertEquals(1, StoryProvider.countEvents(RuntimeEnvironment.getApplication()));
        // Once story 20 is marked old, the lookup returns null, and the count agrees with the
        // one-story list.
        assertNull(StoryProvider.requestFileFromEventId(RuntimeEnvironment.getApplication(), 20));
    }

    @Test
    public void storyContentsPutTheFirstFilesIntoThePlaceholdersAtTheirOwnIndex() {
        StoryContentGridProvider provider = StoryContentGridProvider.create();
        provider.setStoryId(10);
        // The story entry comes first, followed by placeholder slots 1 to 12. The five files, in
        // descending media id, fill slots 4, 5, 6, 7 and 12, and the other slots stay Empty with
        // id -100.
        assertEquals("Story 10@1 Trip, Empty -100@1, Empty -100@2, Empty -100@3, Image 5@4 f5.jpg, Image 4@5 f4.jpg,"
                + " Image 3@6 f3.jpg, Video 2@7 f2.mp4, Empty -100@8, Empty -100@9, Empty -100@10, Empty -100@11,"
                + " Image 1@12 f1.jpg", describe(host.load(provider)));
    }

    @Test
    public void storyViewerSkipsRowsWhoseMediaIsGoneAndVideosListOnlyVideos() {
        // Only the file row is deleted; story 10 still has a row for media 3, and the viewer skips
        // it, so the remaining positions close up as 0 to 3.
        host.mediaSql("DELETE FROM files WHERE _id = 3");
        StoryViewerProvider viewer = StoryViewerProvider.create();
        viewer.setStoryId(10);
        assertEquals("Image 5@0 f5.jpg, Image 4@1 f4.jpg, Video 2@2 f2.mp4, Image 1@3 f1.jpg", describe(host.load(viewer)));

        StoryVideoProvider videos = StoryVideoProvider.create();
        videos.setStoryId(10);
        // Only media 2 is a video, and it is re-indexed from 0.
        assertEquals("Video 2@0 f2.mp4", describe(host.load(videos)));
    }
}
