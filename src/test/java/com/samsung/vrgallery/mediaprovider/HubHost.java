/*
 * Builds the media provider and content hub fixtures for the category and story tests, fills both
 * with matching rows, and drives a provider load the way Unity does. The constructor clears the
 * two translator singletons and Unity's message list, then creates both hosts. file() writes one
 * row into each host, and categories() lays out a fixed set of files with tag, scene, person and
 * face rows over them. load() runs the main looper until the provider posts its loaded message,
 * and describe() and folders() turn the resulting list into one string for asserts.
 */
package com.samsung.vrgallery.mediaprovider;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Looper;

import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.Content;
import com.samsung.androidvrframework.mediaprovider.model.Folder;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.androidvrframework.utils.translation.IntelligentSearchTranslation;
import com.samsung.androidvrframework.utils.translation.TagTranslator;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;

import standin.ContentHubStandIn;
import standin.Hosts;
import standin.MediaProviderStandIn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test host for the story and category jobs: the media provider and content hub stand-ins, rows
 * for them, and a load as Unity makes it (requestAllMetadata, then the loaded message).
 */
public class HubHost {
    /**
     * One day in milliseconds, 86,400,000; categories() multiplies it by the row id, so row 3 is
     * dated 259,200,000.
     */
    public static final long DAY = 24L * 3600 * 1000;

    public MediaProviderStandIn media;
    public ContentHubStandIn cmh;

    /**
     * Nulls the static instance field of both translators, so this test never sees an instance
     * left behind by an earlier test.
     */
    public HubHost() {
        try {
            reset(TagTranslator.class, "instance");
            reset(IntelligentSearchTranslation.class, "instance");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Unity calls go to a fresh Robolectric activity, and the message list starts empty so
        // later scans only see this test's messages.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).get();
        UnityPlayer.MESSAGES.clear();
        media = Hosts.mediaProvider();
        cmh = Hosts.contentHub();
    }

    /**
     * Sets a static field to null through reflection, private ones included; with a null target,
     * Field.set throws on an instance field, so this only works for static fields.
     */
    private static void reset(Class<?> c, String name) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** One media row, in the media provider and in the hub's files table; media_id = id. */
    public void file(int id, String path, int mediaType, long date) {
        // The same values go to both tables, so a row has the same id, path, name, type and dates
        // in each; the display name is the text after the last slash, so "/d/p3.jpg" gives
        // "p3.jpg"; mediaType 3 is written as video/mp4 and any other value as image/jpeg.
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("_data", path);
        v.put("_display_name", path.substring(path.lastIndexOf('/') + 1));
        v.put("mime_type", mediaType == 3 ? "video/mp4" : "image/jpeg");
        v.put("media_type", mediaType);
        v.put("datetaken", date);
        v.put("datetime", date);
        v.put("sef_file_type", 0);
        // The media provider gets its own copy, so nothing its insert does to the values reaches
        // the hub's insert.
        media.insert(android.net.Uri.parse("content://secmedia/media"), new ContentValues(v));
        cmh.insert(android.net.Uri.parse("content://com.samsung.cmh/files"), v);
    }

    /**
     * Rows for every category: images 1-6, video 7, panorama 8, 360 video 9, and image 10 taken
     * one year ago today; my tags, locations, things, documents and faces on them.
     */
    public void categories() {
        // Rows 1 to 6 are images dated one to six days after the epoch.
        for (int id = 1; id <= 6; id++) {
            file(id, "/d/p" + id + ".jpg", 1, id * DAY);
        }
        file(7, "/d/v7.mp4", 3, 7 * DAY);
        file(8, "/d/pano8.jpg", 1, 8 * DAY);
        file(9, "/360videos/v9.mp4", 3, 9 * DAY);
        // Goes one year back from the current time and sets the hour to noon; minutes and seconds
        // keep their current values.
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        yearAgo.set(Calendar.HOUR_OF_DAY, 12);
        file(10, "/d/old10.jpg", 1, yearAgo.getTimeInMillis());
        // Running the same update on both sides keeps row 8's sef_file_type identical in the two
        // tables.
        String pano = "UPDATE files SET sef_file_type = 2272 WHERE _id = 8";
        mediaSql(pano);
        cmhSql(pano);
        // These three tags go into the media provider's own tag table, not the hub's tagview.
        mediaSql("INSERT INTO tag (media_id, tag_type, tag_data, datetime) VALUES (1, 0, 'Holiday', 1), (2, 0, 'Holiday', 2), (3, 0, 'Family', 3)");
        // Resulting counts: Paris on 3 files, Rome 1, Beach 4, Flowers 1, People 5, Documents 2,
        // Receipt 1.
        tags(2, "Paris", 1, 2, 7);
        tags(2, "Rome", 4);
        tags(4, "Beach", 1, 2, 3, 4);
        tags(4, "Flowers", 5);
        tags(4, "People", 1, 2, 3, 4, 5);
        tags(0, "Documents", 5, 6);
        tags(0, "Receipt", 5);
        // Documents is a root scene (parent 0), with Receipt and Whiteboard under it.
        cmhSql("INSERT INTO scene (scene_id, scene_name, parent_id) VALUES (1, 'Documents', 0), (2, 'Receipt', 1), (3, 'Whiteboard', 1)");
        cmhSql("INSERT INTO persons (_id, name) VALUES (1, 'Ann'), (2, 'Bob')");
        // Ann has faces in files 1 to 5 and Bob in files 1 to 4, each person in a group of their
        // own.
        cmhSql("INSERT INTO faces (media_id, group_id, person_id) VALUES (1, 1, 1), (2, 1, 1), (3, 1, 1), (4, 1, 1), (5, 1, 1),"
                + " (1, 2, 2), (2, 2, 2), (3, 2, 2), (4, 2, 2)");
    }

    /**
     * Copies datetaken and _data from the hub's files row, so file() must already have run for
     * each id; an id with no row inserts nothing. The tag text goes between single quotes as
     * given, so it must not contain a quote itself.
     */
    private void tags(int type, String tag, int... mediaIds) {
        for (int id : mediaIds) {
            cmhSql("INSERT INTO tagview (media_id, tag_type, tag_data, datetaken, _data) SELECT media_id, " + type + ", '"
                    + tag + "', datetaken, _data FROM files WHERE media_id = " + id);
        }
    }

    public void cmhSql(String statement) {
        // Both helpers pass the statement through the provider's "sql" call with no extras.
        cmh.call("sql", statement, null);
    }

    public void mediaSql(String statement) {
        media.call("sql", statement, null);
    }

    /** Loads as Unity does and returns the list once the loaded message has reached Unity. */
    public AndroidContentList load(BaseProviderV2 provider) {
        // Cleared first, so an OnLoaded message left from an earlier load cannot end the wait
        // early.
        UnityPlayer.MESSAGES.clear();
        provider.requestAllMetadata("Grid", "OnLoaded", "OnMore", "OnSize");
        // Polls for up to ten seconds of wall time: each pass runs the main looper's pending
        // posts, looks for a message whose method (element 1) is OnLoaded, then sleeps 5 ms.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (UnityPlayer.MESSAGES) {
                for (String[] m : UnityPlayer.MESSAGES) {
                    if ("OnLoaded".equals(m[1])) {
                        return provider.getContentList();
                    }
                }
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // fail throws, so the null return is never reached.
        fail("no OnLoaded message from " + provider.getClass().getSimpleName());
        return null;
    }

    /** Each item as "Classz id@index name", comma-separated, for compact asserts. */
    public static String describe(AndroidContentList list) {
        StringBuilder b = new StringBuilder();
        // An item with id 3 at index 0 named p3.jpg gives "<classz> 3@0 p3.jpg"; a null display
        // name ends the entry after the index.
        for (int i = 0; i < list.getSize(); i++) {
            Content c = list.get(i);
            b.append(i == 0 ? "" : ", ").append(c.getClassz()).append(' ').append(c.getId()).append('@').append(c.getIndex());
            if (c.getDisplayName() != null) {
                b.append(' ').append(c.getDisplayName());
            }
        }
        return b.toString();
    }

    /** Each category folder as "bucketId:itemCount:name", comma-separated. */
    public static String folders(AndroidContentList list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getSize(); i++) {
            // Every item is cast to Folder, so a list holding anything else throws
            // ClassCastException; bucket 5 with 2 items named Beach gives "5:2:Beach".
            Folder f = (Folder) list.get(i);
            b.append(i == 0 ? "" : ", ").append(f.getBucketId()).append(':').append(f.getItemCount()).append(':').append(f.getDisplayName());
        }
        return b.toString();
    }
}
