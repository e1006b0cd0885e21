/*
 * Tests the pictures providers on six media rows spread over three days: four yesterday one minute
 * apart (y3 is a video), one ten days ago, and one 400 days ago. Some rows carry an "addr" value
 * of pipe-separated parts. Each test runs with the default zone forced to GMT+14, and tearDown
 * restores it. Every stamp sits at noon UTC, so day() can build expected header dates in UTC.
 * pictures creates a grid provider with a date filter and waits for "OnLoaded". describe turns a
 * list into header and name text and checks that every entry's index matches its position.
 */
package com.samsung.vrgallery.mediaprovider.files;

import android.content.ContentValues;
import android.os.Looper;

import com.samsung.androidvrframework.mediaprovider.MediaRows;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.Content;
import com.samsung.androidvrframework.mediaprovider.model.Folder;
import com.samsung.androidvrframework.mediaprovider.model.MediaFile;
import com.samsung.androidvrframework.mediaprovider.model.ScrollAreaInfo;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.vrgallery.mediaprovider.timeline.SubMenuTimelineProvider;
import com.samsung.vrgallery.modelobject.ClusterInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PicturesProvidersTest {

    private static final long MINUTE = 60_000;
    /**
     * These are computed when the instance is built, before setUp changes the default zone, and
     * they use an explicit UTC calendar either way.
     */
    private final long yesterday = noonDaysAgo(1);
    private final long tenDaysAgo = noonDaysAgo(10);
    private final long longAgo = noonDaysAgo(400);
    /**
     * Captured before setUp overrides the default, so tearDown can restore it for later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** Noon UTC: 2 a.m. of the next day in the zone the tests run in, where days stay UTC days. */
    private static long noonDaysAgo(int days) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The time is pinned to 12:00:00.000 before the days are subtracted, so all three stamps
        // share a time of day and differ only in date.
        calendar.add(Calendar.DATE, -days);
        return calendar.getTimeInMillis();
    }

    private static String day(long time) {
        // Formatting in UTC makes the expected header date match the UTC day of each stamp. The
        // GMT+14 default does not affect it.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    private static ContentValues at(ContentValues values, String addr) {
        values.put("addr", addr);
        return values;
    }

    @Before
    public void setUp() throws Exception {
        // The zone is set before any rows are inserted or loaded, so every provider step below
        // runs under GMT+14.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"));
        MediaRows.setUp();
        // The yesterday addresses, together with y4 below, are what the first scroll area's
        // "Lisbon & Sintra" title is expected to come from. y3 has no address.
        MediaRows.insert(at(MediaRows.row("/sdcard/A/y1.jpg", "image/jpeg", yesterday, 1), "a|b|c|Lisbon"));
        MediaRows.insert(at(MediaRows.row("/sdcard/A/y2.jpg", "image/jpeg", yesterday + MINUTE, 1), "a|Lisbon"));
        MediaRows.insert(MediaRows.row("/sdcard/A/y3.mp4", "video/mp4", yesterday + 2 * MINUTE, 1));
        MediaRows.insert(at(MediaRows.row("/sdcard/A/y4.jpg", "image/jpeg", yesterday + 3 * MINUTE, 1), "a|Sintra|b|null"));
        // m.jpg's address is the source of the "Porto" title expected for the second scroll area,
        // and old.jpg has none.
        MediaRows.insert(at(MediaRows.row("/sdcard/B/m.jpg", "image/jpeg", tenDaysAgo, 1), "x|Porto"));
        MediaRows.insert(MediaRows.row("/sdcard/C/old.jpg", "image/jpeg", longAgo, 1));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Headers as "#yyyyMMdd/cells", files by name. */
    private static String describe(AndroidContentList list) {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < list.getSize(); i++) {
            Content content = list.get(i);
            // Headers occupy list positions too, so file indexes count the headers before them.
            assertEquals(i, content.getIndex());
            // Anything that is not a ClusterInfo is cast to MediaFile, so any other kind of item
            // would throw here.
            entries.add(content instanceof ClusterInfo
                    ? "#" + ((ClusterInfo) content).getDate() + "/" + ((ClusterInfo) content).getItemCount()
                    : ((MediaFile) content).getDisplayName());
        }
        return entries.toString();
    }

    private static PicturesProvider pictures(int dateFilter) throws Exception {
        PicturesProvider provider = PicturesProvider.create();
        provider.setDateFilter(dateFilter);
        // The scroll callback is registered before the request so that
        // scrollAreasSizedAndTitledByPlaceNames can wait for "OnScroll".
        provider.setScrollCallback("OnScroll");
        provider.requestAllMetadata(provider.getId(), "OnLoaded", "OnMore", "OnSize");
        MediaRows.await(provider, "OnLoaded");
        return provider;
    }

    @Test
    public void dayClustersPaddedToRowsAndDateFilters() throws Exception {
        PicturesProvider all = pictures(0);
        // Each header's count is its file count rounded up to a multiple of three: 4 files give 6,
        // and 1 file gives 3.
        assertEquals("[#" + day(yesterday) + "/6, y4.jpg, y3.mp4, y2.jpg, y1.jpg, #" + day(tenDaysAgo) + "/3, m.jpg, #"
                + day(longAgo) + "/3, old.jpg]", describe(all.getContentList()));
        // The list holds nine entries, but getContentSize counts only the six files.
        assertEquals(6, all.getContentList().getContentSize());

        // Filter 1 keeps only yesterday's group, and filter 5 keeps only the 400-day-old row.
        // These match the menu names "Last 7 days" and "Older" at those positions.
        assertEquals("[#" + day(yesterday) + "/6, y4.jpg, y3.mp4, y2.jpg, y1.jpg]", describe(pictures(1).getContentList()));
        assertEquals("[#" + day(longAgo) + "/3, old.jpg]", describe(pictures(5).getContentList()));
    }

    @Test
    public void scrollAreasSizedAndTitledByPlaceNames() throws Exception {
        PicturesProvider provider = pictures(0);
        MediaRows.await(provider, "OnScroll");

        ScrollAreaInfo[] areas = provider.getScrollArray();
        assertEquals(3, provider.getScrollListSize());
        assertEquals(0.5, areas[0].getNormalizationSize(), 1e-9);
        assertEquals(0.75, areas[1].getNormalizationSize(), 1e-9);
        // The sizes are cumulative padded cells over the total of 12 (6 + 3 + 3): 6/12 = 0.5, 9/12
        // = 0.75, 12/12 = 1.0.
        assertEquals(1.0, areas[2].getNormalizationSize(), 1e-9);
        assertEquals("Lisbon & Sintra", areas[0].getScrollAreaTitle());
        assertEquals("Porto", areas[1].getScrollAreaTitle());
        // The oldest group has no address, so its title is empty.
        assertEquals("", areas[2].getScrollAreaTitle());

        ((ClusterInfo) provider.getContentList().get(5)).setLocation(null);
        // Position 5 is the ten-days-ago header. After its location is cleared, loading more
        // metadata for it restores "Porto", and the third field of the "OnMore" message carries
        // that position.
        provider.loadAdditionalMetadata(5);
        assertEquals("5", MediaRows.await(provider, "OnMore")[2]);
        assertEquals("Porto", ((ClusterInfo) provider.getContentList().get(5)).getLocation());
    }

    @Test
    public void findIndexSkipsDayHeaders() throws Exception {
        PicturesProvider provider = pictures(0);
        provider.findIndex("OnFound", "/sdcard/A/y1.jpg");
        // y1 sits at position 4, after the header at 0 and y4, y3 and y2. A path that is not in
        // the list yields -1.
        assertEquals("4", MediaRows.await(provider, "OnFound")[2]);
        provider.findIndex("OnFound", "/sdcard/A/none.jpg");
        assertEquals("-1", MediaRows.await(provider, "OnFound")[2]);
    }

    @Test
    public void newRowSendsSizeChanged() throws Exception {
        PicturesProvider provider = pictures(0);
        provider.startListenProviderChanges();
        // The main looper is idled after listening starts and before the insert.
        shadowOf(Looper.getMainLooper()).idle();
        MediaRows.insert(MediaRows.row("/sdcard/A/new.jpg", "image/jpeg", yesterday, 1));
        String[] message = MediaRows.await(provider, "OnSize");
        assertEquals(provider.getId(), message[0]);
        // Both the first and the third field of the "OnSize" message carry the provider's id.
        assertEquals(provider.getId(), message[2]);
    }

    @Test
    public void viewersListFlatNewestFirst() throws Exception {
        PicturesViewerProvider viewer = PicturesViewerProvider.create();
        viewer.setDateFilter(2);
        // Filter 2 ("Last 30 days") includes the ten-day-old m.jpg but not old.jpg. Viewer lists
        // contain no headers.
        assertEquals("[y4.jpg, y3.mp4, y2.jpg, y1.jpg, m.jpg]", load(viewer));
        // No date filter is set here, and y3.mp4 is the only video.
        assertEquals("[y3.mp4]", load(PicturesVideoViewerProvider.create()));
    }

    private static String load(BaseProviderV2 provider) throws Exception {
        provider.requestAllMetadata(provider.getId(), "OnLoaded", "OnMore", "OnSize");
        MediaRows.await(provider, "OnLoaded");
        return describe(provider.getContentList());
    }

    @Test
    public void periodMenusListTheSixFilters() throws Exception {
        // Both menus must give the same six folders, each with an id equal to its position, which
        // is the number passed to setDateFilter above.
        for (BaseProviderV2 provider : new BaseProviderV2[] {PicturesSideListProvider.create(), SubMenuTimelineProvider.create()}) {
            provider.requestAllMetadata(provider.getId(), "OnLoaded", "OnMore", "OnSize");
            MediaRows.await(provider, "OnLoaded");
            List<String> names = new ArrayList<>();
            for (int i = 0; i < provider.getContentList().getSize(); i++) {
                Folder folder = (Folder) provider.getContentList().get(i);
                assertEquals(i, folder.getId());
                names.add(folder.getDisplayName());
            }
            assertEquals("[All, Last 7 days, Last 30 days, Last 6 months, Last 12 months, Older]", names.toString());
        }
    }
}
