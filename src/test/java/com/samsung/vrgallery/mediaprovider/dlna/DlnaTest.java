/*
 * Runs the DLNA server list, the folder browse and DLNA video playback against local media servers
 * that serve a temporary folder. A test starts the hosts, lists servers through
 * MediaServerProvider, then browses with MediaServerItemsProvider. Each request runs on the
 * provider's executor and answers through posts to the main looper, so finish() waits for the
 * executor and then idles the looper before any assert. Results are read from the content list and
 * from Unity messages filtered by method name. setUp clears the UpnpController singleton and
 * Unity's messages and writes the folder tree; tearDown destroys the controller and stops every
 * server.
 */
package com.samsung.vrgallery.mediaprovider.dlna;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.Content;
import com.samsung.androidvrframework.mediaprovider.model.Folder;
import com.samsung.androidvrframework.mediaprovider.model.Image;
import com.samsung.androidvrframework.mediaprovider.model.Video;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.androidvrvideo.DLNAPlayerManager;
import com.samsung.androidvrvideo.VideoController;
import com.samsung.myplugin.upnp.UpnpController;
import com.samsung.vrgallery.modelobject.Server;
import com.unity3d.player.UnityPlayer;

import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;
import org.fourthline.cling.model.meta.RemoteService;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.model.types.UDN;
import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.ProtocolInfo;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.ImageItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

import standin.Hosts;
import standin.MediaServerStandIn;
import standin.UpnpNetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DlnaTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private File root;
    /**
     * Starts empty, so tearDown has a list to walk even before startHosts replaces it.
     */
    private List<MediaServerStandIn> servers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears the controller singleton, so getInstance gives this test a new controller instead
        // of the one destroyed by the previous tearDown.
        Field instance = UpnpController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UnityPlayer.MESSAGES.clear();
        // The served tree: Album holding b.png, an empty folder called Empty, a.jpg, notes.txt and
        // clip.mp4.
        root = tmp.newFolder("Media");
        new File(root, "Album").mkdir();
        new File(root, "Empty").mkdir();
        new File(root, "a.jpg").createNewFile();
        new File(root, "notes.txt").createNewFile();
        new File(root, "Album/b.png").createNewFile();
        // An MP4 whose movie header says 1:02:03.500 (3723500 units of 1/1000 s).
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(root, "clip.mp4")))) {
            // ftyp box: a 4-byte size of 16, "ftyp", the brand "isom" and a zero minor version.
            out.writeInt(16); out.writeBytes("ftypisom"); out.writeInt(0);
            // moov box of 40 bytes: its own 8-byte header plus one 32-byte mvhd.
            out.writeInt(40); out.writeBytes("moov");
            // mvhd: size, type, version and flags, then zero creation and modification times.
            out.writeInt(32); out.writeBytes("mvhd"); out.writeInt(0); out.writeInt(0); out.writeInt(0);
            // Time scale of 1000 units per second and a duration of 3723500 units.
            out.writeInt(1000); out.writeInt(3723500);
        }
    }

    @After
    public void tearDown() {
        // Destroys the controller, stops every started server and clears the folder property, so
        // the next test starts without any of them.
        UpnpController.getInstance(app).destroy();
        for (MediaServerStandIn server : servers) {
            server.stop();
        }
        System.clearProperty("dlna.folder");
    }

    private void startHosts(boolean withServer) throws Exception {
        if (withServer) {
            // With the property unset no server is found, as noServerGivesNoNetwork checks.
            System.setProperty("dlna.folder", root.getPath());
        }
        servers = Hosts.dlna(app);
    }

    /** Waits for the provider's background load, then delivers the main looper's posts. */
    private void finish(BaseProviderV2 provider) throws Exception {
        // Reads the provider's private executor and waits for up to 500 passes of 10 ms, about
        // five seconds, until every submitted task has completed. It asserts that they have, then
        // runs the main looper's pending posts, which carry the provider's answers.
        Field field = BaseProviderV2.class.getDeclaredField("mExecutor");
        field.setAccessible(true);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(provider);
        for (int i = 0; i < 500 && executor.getCompletedTaskCount() < executor.getTaskCount(); i++) {
            Thread.sleep(10);
        }
        assertEquals("background load finished", executor.getTaskCount(), executor.getCompletedTaskCount());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> messages(String method) {
        List<String> found = new ArrayList<>();
        synchronized (UnityPlayer.MESSAGES) {
            for (String[] message : UnityPlayer.MESSAGES) {
                // Element 1 is the method name; each match is kept as "gameObject:payload" from
                // elements 0 and 2, for example "Dlna:complete".
                if (message[1].equals(method)) {
                    found.add(message[0] + ":" + message[2]);
                }
            }
        }
        return found;
    }

    private MediaServerProvider listServers() throws Exception {
        MediaServerProvider provider = MediaServerProvider.create();
        // Device search results go to OnDevices on the "Dlna" object, while the server list itself
        // answers through OnServers.
        provider.setDevicesCallback("OnDevices");
        provider.requestAllMetadata("Dlna", "OnServers", "OnMore", "OnSize");
        finish(provider);
        // Advances the main looper's clock by five seconds, so posts delayed by up to that long
        // run before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return provider;
    }

    private AndroidContentList browse(MediaServerItemsProvider provider, String id,
                                      boolean excludeFolders, boolean skipImages) throws Exception {
        // Cleared for each browse, so the one-answer check below and later messages() calls see
        // only this browse.
        UnityPlayer.MESSAGES.clear();
        // Server number 0 is the first listed server; excludeFolders drops folders and skipImages
        // drops pictures, as the root browse test shows.
        provider.setup("/Media", 0, id, "OnBrowse", excludeFolders, skipImages);
        provider.requestAllMetadata("Grid", "OnItems", "OnMore", "OnSize");
        finish(provider);
        // Every browse, including an empty or failed one, must send exactly one OnItems message.
        assertEquals(1, messages("OnItems").size());
        return provider.getContentList();
    }

    @Test
    public void serversAreListedAndTheSearchCompletes() throws Exception {
        startHosts(true);
        MediaServerProvider provider = listServers();

        // Binding is asynchronous: the first answer has no server, the server found then changes the list.
        assertEquals(1, messages("OnServers").size());
        assertEquals(1, messages("OnSize").size());
        // The search reports complete once, for the one server that was started.
        assertEquals(List.of("Dlna:complete"), messages("OnDevices"));
        Server server = (Server) provider.getContentList().get(0);
        assertEquals(1, provider.getContentList().getSize());
        // The server is bucket 0, named after the served folder, with content id "0" for its root
        // and its address on loopback.
        assertEquals(0, server.getBucketId());
        assertEquals("Media", server.getDisplayName());
        assertEquals("/Media", server.getDataPath());
        assertEquals("0", server.getContentId());
        assertEquals("127.0.0.1", server.getIp());
    }

    @Test
    public void noServerGivesNoNetwork() throws Exception {
        startHosts(false);
        MediaServerProvider provider = listServers();

        // With no server, the search reports no_network and the list stays empty.
        assertEquals(List.of("Dlna:no_network"), messages("OnDevices"));
        assertEquals(0, provider.getContentList().getSize());
    }

    @Test
    public void rootBrowseListsFoldersThenPicturesAndVideos() throws Exception {
        startHosts(true);
        listServers();
        MediaServerItemsProvider provider = MediaServerItemsProvider.create();

        AndroidContentList list = browse(provider, "0", false, false);

        assertEquals(List.of("Dlna:on_content_browse_loaded"), messages("OnBrowse"));
        // Four entries: the two folders, then a.jpg and clip.mp4; notes.txt is not listed.
        assertEquals(4, list.getSize());
        Folder album = (Folder) list.get(0);
        assertEquals("Album", album.getDisplayName());
        // A folder's content id is the parent id plus "/" plus its name, and its data path is the
        // server path plus that name.
        assertEquals("0/Album", album.getContentId());
        assertEquals("/Media/Album", album.getDataPath());
        assertEquals("Empty", list.get(1).getDisplayName());
        Image image = (Image) list.get(2);
        assertEquals("a.jpg", image.getDisplayName());
        assertEquals("image/jpeg", image.getMimeType());
        // A picture's data path is an HTTP URL on the server's port, and its thumbnail is that
        // same URL.
        assertTrue(image.getDataPath(), image.getDataPath().matches("http://127\\.0\\.0\\.1:\\d+/a\\.jpg"));
        assertEquals(image.getDataPath(), image.getThumbData());
        Video video = (Video) list.get(3);
        assertEquals("clip.mp4", video.getDisplayName());
        assertEquals("video/mp4", video.getMimeType());
        // The file's header says 3,723,500 ms, but the item carries 3,723,000 because the half
        // second is dropped.
        assertEquals(3723000, video.getDuration());
        // Ids count every entry; index counts pictures and videos, videoIndex videos only.
        assertEquals(3, video.getId());
        assertEquals(1, video.getIndex());
        assertEquals(0, video.getVideoIndex());

        // With folders and pictures excluded only clip.mp4 is left, and ids restart from 0 over
        // the kept entries.
        list = browse(MediaServerItemsProvider.create(), "0", true, true);

        assertEquals(1, list.getSize());
        assertEquals("clip.mp4", list.get(0).getDisplayName());
        assertEquals(0, list.get(0).getId());
    }

    @Test
    public void aBrowsedVideoPlaysThroughTheDlnaPlayer() throws Exception {
        startHosts(true);
        listServers();
        Video video = (Video) browse(MediaServerItemsProvider.create(), "0", true, true).get(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT);
        UnityPlayer.currentActivity = activity;
        // Nulls VideoController's static instance and activity, so getInstance builds a controller
        // bound to this test's activity.
        for (String name : new String[]{"instance", "activity"}) {
            Field field = VideoController.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Hosts.mediaProvider();
        // Registers the browsed URL with Robolectric's shadow player, with the browsed duration
        // and no preparation delay, so the player can prepare that data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getDataPath()), new ShadowMediaPlayer.MediaInfo(video.getDuration(), 0));
        VideoController vc = VideoController.getInstance(activity);
        vc.init();
        vc.setGameObjectName("Video");

        // The URL is http and the mime type is video, and the controller must pick the DLNA player
        // manager for it.
        vc.startMovie(video.getDataPath(), null, video.getMimeType(), null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(vc.getCurrentMoviePlayerManager() instanceof DLNAPlayerManager);
        // Only the first two player states are checked: prepared, then start.
        assertEquals(List.of("Video:normal_prepared", "Video:normal_start"), messages("OnPlayerStateChanged_VideoService").subList(0, 2));
        assertEquals(3723000, vc.getDuration());
        vc.stopMovie();
    }

    @Test
    public void subFolderBrowseListsOnlyThatFolder() throws Exception {
        startHosts(true);
        listServers();
        MediaServerItemsProvider provider = MediaServerItemsProvider.create();
        browse(provider, "0", false, false);

        // Browsing the same provider again lists only Album's one file, so the earlier root
        // entries are replaced.
        AndroidContentList list = browse(provider, "0/Album", false, false);

        assertEquals(1, list.getSize());
        assertEquals("b.png", list.get(0).getDisplayName());
        assertEquals("image/png", ((Image) list.get(0)).getMimeType());
    }

    @Test
    public void emptyFolderAndFailedBrowseStillAnswer() throws Exception {
        startHosts(true);
        listServers();
        MediaServerItemsProvider provider = MediaServerItemsProvider.create();

        // An empty folder still answers as loaded, then adds no_items_in_folder.
        assertEquals(0, browse(provider, "0/Empty", false, false).getSize());
        assertEquals(List.of("Dlna:on_content_browse_loaded", "Dlna:no_items_in_folder"), messages("OnBrowse"));

        // A folder the server lacks answers not_available on its own, with an empty list.
        assertEquals(0, browse(provider, "0/Gone", false, false).getSize());
        assertEquals(List.of("Dlna:not_available"), messages("OnBrowse"));
    }

    @Test
    public void aServerLeavingRefreshesAndDisconnectWakesAWaitingBrowse() throws Exception {
        startHosts(true);
        listServers();
        MediaServerItemsProvider items = MediaServerItemsProvider.create();
        browse(items, "0", false, false);
        UnityPlayer.MESSAGES.clear();

        // Stopping the server sends refresh to OnDevices at once, before any looper idle.
        servers.get(0).stop();
        assertEquals(List.of("Dlna:refresh"), messages("OnDevices"));
        // The server is gone from the list: nothing will answer this browse.
        items.setup("/Media", 0, "0", "OnBrowse", false, false);
        items.requestAllMetadata("Grid", "OnItems", "OnMore", "OnSize");
        // not_available arrives during requestAllMetadata itself, before finish has run anything.
        assertEquals(List.of("Dlna:not_available"), messages("OnBrowse"));
        // Disconnecting before finish still lets the pending load complete, since finish asserts
        // that every task is done. The result is an empty list, no service on the controller and
        // one unbound service connection.
        items.disconnectService();
        finish(items);

        assertEquals(0, items.getContentList().getSize());
        assertNull(UpnpController.getInstance(app).getService());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());

        // Restarting the server and listing again finds it once more.
        servers.get(0).start();
        UnityPlayer.MESSAGES.clear();
        MediaServerProvider provider = listServers();
        assertEquals(List.of("Dlna:complete"), messages("OnDevices"));
        assertEquals(1, provider.getContentList().getSize());
    }

    @Test
    public void aServerNumberNotInTheListAnswersAtOnceWithNoItems() throws Exception {
        startHosts(true);
        listServers();
        MediaServerItemsProvider bad = MediaServerItemsProvider.create();
        browse(bad, "0", false, false);
        UnityPlayer.MESSAGES.clear();

        // Server number 1 lies beyond the one listed server.
        bad.setup("/BadServer", 1, "0", "OnBrowse", false, false);
        bad.requestAllMetadata("Grid", "OnItems", "OnMore", "OnSize");
        finish(bad);
        assertEquals(List.of("Dlna:not_available"), messages("OnBrowse"));
        // The OnItems answer still comes, with an empty payload.
        assertEquals(List.of("Grid:"), messages("OnItems"));
        assertEquals(0, bad.getContentList().getSize());

        // A later browse through another provider succeeds and leaves bad's list empty.
        assertEquals(1, browse(MediaServerItemsProvider.create(), "0/Album", false, false).getSize());
        assertEquals(0, bad.getContentList().getSize());
    }

    @Test
    public void itemNamesTakeTheExtensionOfTheLastPathSegmentOnly() throws Exception {
        // Two URLs have no extension in their last segment; in the third, a dot sits in an earlier
        // segment and the last segment ends in ".jpg".
        final String[] urls = {"http://localhost/media/7", "http://127.0.0.1:8200/MediaItems/8", "http://h/x.y/z.jpg"};
        // No folder server is started, so the announced device is the only server, number 0.
        startHosts(false);
        RemoteDevice device = new RemoteDevice(
                new RemoteDeviceIdentity(new UDN(UUID.randomUUID()), new URL("http://localhost/")),
                new UDADeviceType("MediaServer"), new DeviceDetails("Fake"),
                new RemoteService(new UDAServiceType("ContentDirectory", 1), invocation -> {
                    // Each invocation answers with the same three image items, titled pic0 to
                    // pic2, each carrying one of the URLs as a JPEG resource.
                    DIDLContent didl = new DIDLContent();
                    for (int i = 0; i < urls.length; i++) {
                        ImageItem item = new ImageItem("0/" + i, "0", "pic" + i);
                        item.addResource(new Res(new ProtocolInfo("http-get:*:image/jpeg:*"), urls[i]));
                        didl.addItem(item);
                    }
                    invocation.setOutput("Result", didl);
                }));
        // byebye sits in finally, so the device is removed even when an assert fails and does not
        // reach later tests.
        UpnpNetwork.announce(device);
        try {
            listServers();
            AndroidContentList list = browse(MediaServerItemsProvider.create(), "0", false, false);

            assertEquals("pic0", list.get(0).getDisplayName());
            assertEquals("pic1", list.get(1).getDisplayName());
            assertEquals("pic2.jpg", list.get(2).getDisplayName());
        } finally {
            UpnpNetwork.byebye(device);
        }
    }

    @Test
    public void durationStringsBecomeMilliseconds() {
        // 1 h is 3,600,000, 2 min is 120,000 and 3 s is 3,000, for 3,723,000 in total; the ".500"
        // adds nothing.
        assertEquals(3723000, MediaServerItemsProvider.convertStringDurationToInt("1:02:03.500"));
        assertEquals(5000, MediaServerItemsProvider.convertStringDurationToInt("0:00:05"));
        // Only hours:minutes:seconds is read: "0:05" has two parts and gives 0, as does null.
        assertEquals(0, MediaServerItemsProvider.convertStringDurationToInt("0:05"));
        assertEquals(0, MediaServerItemsProvider.convertStringDurationToInt(null));
    }
}
