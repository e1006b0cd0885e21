package com.samsung.androidvrvideo;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.os.Environment;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.samsung.androidvrcommon.utils.ClipInfo;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowBluetoothA2dp;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Hosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoControllerTest {
    private static final Uri MEDIA = Uri.parse("content://secmedia/media");
    private static final String MOVIE = "/sdcard/Movies/trip.mp4";

    private Activity activity;
    private VideoController vc;

    @Before
    public void setUp() throws Exception {
        // setup runs the activity through create, start and resume before the controller uses it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT);
        UnityPlayer.currentActivity = activity;
        // Without these resets getInstance would return the controller, and the activity, left by
        // an earlier test.
        setStatic(VideoController.class, "instance", null);
        setStatic(VideoController.class, "activity", null);
        Hosts.mediaProvider();
        vc = VideoController.getInstance(activity);
        vc.init();
        // These names become the first field of each Unity message, which is what the states and
        // messages helpers filter on.
        vc.setGameObjectName("Video");
        vc.setSubtitleObjectName("Subtitle");
        vc.setReticleGameObjectName("Reticle");
        // Idle and then clear, so nothing init posted is counted by a test.
        idle();
        UnityPlayer.MESSAGES.clear();
    }

    @Test
    public void movieIsPreparedStartedPausedResumedAndStopped() {
        final List<String> heard = new ArrayList<>();
        // The listener receives the same state strings Unity gets; the final assertion compares
        // the two lists.
        vc.addVideoControllerListener(new VideoControllerListener() {
            public void onPlayerStateChanged(String message) { heard.add(message); }
            public void onTimedText(String timedText, String param) { }
            public void onSubtitleError(String message) { }
            public void onMediaPlayerError(String message) { }
            public void on3dAudioEnableChanged(boolean is3dAudioEnable) { }
        });
        clip(MOVIE, 60000, 0);
        vc.startMovie(MOVIE, null, "video/mp4", "");
        idle();
        assertEquals(60000, vc.getDuration());
        vc.pauseMovie();
        idle();
        vc.resumeMovie();
        idle();
        vc.stopMovie();
        idle();
        // Starting seeks to the saved position even when it is 0, hence seek_complete before any
        // pause; resume sends start again and stop sends release.
        assertEquals(Arrays.asList("normal_prepared", "normal_start", "normal_seek_complete", "normal_pause",
                "normal_start", "normal_release"), states("Video"));
        assertEquals(states("Video"), heard);
    }


    @Test
    public void seekAndDragSeek() {
        play(MOVIE, 0);
        // Mode 4 is a one-off seek; the tests use it for every plain jump.
        vc.setPosition(30000, 4);
        idle();
        assertEquals(30000, vc.getPosition());
        assertEquals("normal_seek_complete", last(states("Video")));

        // Mode 1 leaves the player paused at the drag's start, and mode 2 ends the drag and plays
        // from 20000.
        vc.setPosition(10000, 1);
        idle();
        assertFalse(vc.getCurrentMoviePlayerManager().isPlaying());
        vc.setPosition(20000, 2);
        idle();
        assertTrue(vc.getCurrentMoviePlayerManager().isPlaying());
        assertEquals(20000, vc.getPosition());
    }

    @Test
    public void seekTargetsAreClampedToTheClip() {
        play(MOVIE, 0);
        // 90000 is past the 60000 ms clip and lands at its end, while -5000 lands at 0.
        vc.setPosition(90000, 4);
        idle();
        assertEquals(60000, vc.getPosition());
        vc.setPosition(-5000, 4);
        idle();
        assertEquals(0, vc.getPosition());
    }

    @Test
    public void seekSpeedMovesOneStepPerTickAndResumesAtZero() {
        play(MOVIE, 10000);
        // Speed 2 moves 2000 ms at once, 10000 to 12000, and the next step of 2000 lands within
        // 200 ms. Playback stays paused while seeking, and speed 0 restarts it.
        vc.setSeekSpeed(2);
        idle();
        assertEquals(12000, vc.getPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(14000, vc.getPosition());
        assertFalse(vc.getCurrentMoviePlayerManager().isPlaying());
        vc.setSeekSpeed(0);
        idle();
        assertTrue(vc.getCurrentMoviePlayerManager().isPlaying());
    }

    @Test
    public void resumePositionIsKeptAcrossAStop() {
        play(MOVIE, 0);
        vc.setPosition(30000, 4);
        idle();
        // Stopping writes the position into the clip's row, and startMovie with the same path
        // seeks back to it.
        vc.stopMovie();
        idle();
        assertEquals(30000, resumePos(MOVIE));

        vc.startMovie(MOVIE, null, "video/mp4", null);
        idle();
        assertEquals(30000, vc.getPosition());
    }

    @Test
    public void positionsNearEitherEndResumeFromTheStart() {
        play(MOVIE, 0);
        // 58000 is 2 s before the end of a 60000 ms clip and is saved as 0. 30000 is saved as is,
        // and 2000, 2 s from the start, is saved as 0 again. Pausing saves the position as well as
        // stopping.
        vc.setPosition(58000, 4);
        idle();
        vc.pauseMovie();
        idle();
        assertEquals(0, resumePos(MOVIE));
        vc.resumeMovie();
        vc.setPosition(30000, 4);
        idle();
        vc.pauseMovie();
        idle();
        assertEquals(30000, resumePos(MOVIE));
        vc.resumeMovie();
        vc.setPosition(2000, 4);
        idle();
        vc.stopMovie();
        idle();
        assertEquals(0, resumePos(MOVIE));
    }

    @Test
    public void subtitleListAndSelectedSubtitleTextReachUnity() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        String movie = new File(dir, "trip.mp4").getPath();
        String sidecar = write(new File(dir, "trip.srt"), SRT);
        String other = write(new File(dir, "other.srt"), SRT);
        play(movie, 0);

        // Both .srt files in the movie's folder are listed, and the one sharing the movie's base
        // name comes first.
        assertEquals(Arrays.asList(sidecar, other), Arrays.asList(vc.getSubtitleList(movie)));
        assertEquals(Arrays.asList("und"), Arrays.asList(vc.getLanguageList(movie, sidecar)));
        // Choosing the sidecar with language und selects timed-text track 0 on the underlying
        // MediaPlayer.
        vc.setSubtitle(sidecar, new String[]{"und"});
        MediaPlayer mp = (MediaPlayer) vc.getCurrentMoviePlayerManager().getMediaPlayer();
        assertEquals(0, mp.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT));

        timedText(mp, "Hello");
        // Each timed-text line reaches the Subtitle object as the text, a bar and 0.
        assertEquals("Hello|0", last(messages("Subtitle", "OnSubtitleUpdated_VideoService")));
        vc.setSeekSpeed(2);
        // Timed text that arrives while a seek speed is set is dropped, so the last subtitle is
        // still Hello.
        timedText(mp, "skipped while seeking");
        vc.setSeekSpeed(0);
        assertEquals("Hello|0", last(messages("Subtitle", "OnSubtitleUpdated_VideoService")));

        vc.setSubtitle("", null);
        // An empty path deselects the timed-text track, shown as -1.
        assertEquals(-1, mp.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT));
    }

    @Test
    public void languageListsFollowTheChosenSubtitle() throws Exception {
        String sidecar = write(new File(Environment.getExternalStorageDirectory(), "a.srt"), SRT);
        clip(MOVIE, 60000, 0);
        vc.startMovie(MOVIE, null, "video/mp4", null);
        // Before the clip has prepared the language list is empty; after idle the sidecar reports
        // und.
        assertEquals(0, vc.getLanguageList(MOVIE, sidecar).length);
        idle();
        assertEquals(Arrays.asList("und"), Arrays.asList(vc.getLanguageList(MOVIE, sidecar)));
        // An empty name and Closed caption give no languages.
        assertEquals(0, vc.getLanguageList(MOVIE, "").length);
        assertEquals(0, vc.getLanguageList(MOVIE, "Closed caption").length);
    }

    @Test
    public void downloadedSubtitlePlaysWithARemoteClip() throws Exception {
        File source = new File(Environment.getExternalStorageDirectory(), "remote.srt");
        write(source, SRT);
        vc.startDownloadSubtitle(Uri.fromFile(source).toString());
        // waitFor polls until the download posts its state, and the copy at DOWNLOADED_SUBTITLE
        // must match the source text byte for byte.
        waitFor("downloaded_subtitle");
        assertEquals(SRT, new String(Files.readAllBytes(Paths.get(VideoController.DOWNLOADED_SUBTITLE)), StandardCharsets.UTF_8));

        String url = "file:///sdcard/Movies/clip.avi";
        clip(url, 60000, 0);
        // For this remote clip the downloaded file is the only subtitle offered.
        assertEquals(Arrays.asList(VideoController.DOWNLOADED_SUBTITLE), Arrays.asList(vc.getSubtitleList(url)));
        vc.startMovie(url, null, "video/avi", VideoController.DOWNLOADED_SUBTITLE);
        idle();
        MediaPlayer mp = (MediaPlayer) vc.getCurrentMoviePlayerManager().getMediaPlayer();
        assertEquals(0, mp.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT));

        vc.stopMovie();
        // stopMovie removes the downloaded file at once, before any idle.
        assertFalse(new File(VideoController.DOWNLOADED_SUBTITLE).exists());
    }

    @Test
    public void backgroundMusicStartsPausesResumesAndStops() {
        // Every data source gets a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        vc.startBGM("1");
        idle();
        vc.pauseBGM();
        idle();
        vc.resumeBGM();
        idle();
        vc.stopBGM();
        idle();
        // Background-music states go to the Video object with a bgm prefix, and resume sends start
        // again.
        assertEquals(Arrays.asList("bgm_prepared", "bgm_start", "bgm_pause", "bgm_start", "bgm_release"), states("Video"));
    }

    @Test
    public void reticleClipPlaysFromItsPositionInThreeSecondLoops() {
        clip(MOVIE, 60000, 0);
        vc.startReticleMovie(MOVIE, null, 5000);
        // The reticle clip starts at 5000 ms; one second gives prepared, start and seek_complete.
        idleFor(1000);
        assertEquals(Arrays.asList("reticle_prepared", "reticle_start", "reticle_seek_complete"), states("Reticle"));
        idleFor(3000);
        // Three more seconds add exactly one state message, and nothing reaches the Video object.
        assertEquals(4, states("Reticle").size());
        vc.stopReticleMovie();
        assertEquals("reticle_release", last(states("Reticle")));
        assertTrue(states("Video").isEmpty());
    }

    @Test
    public void reticleStoppedBeforePreparedNeverStarts() {
        // Preparation takes 500 ms here, so the stop comes first. Even after 2 s only release is
        // sent, with no prepared or start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MOVIE), new ShadowMediaPlayer.MediaInfo(60000, 500));
        vc.startReticleMovie(MOVIE, null, 0);
        vc.stopReticleMovie();
        idleFor(2000);
        assertEquals(Arrays.asList("reticle_release"), states("Reticle"));
    }

    @Test
    public void thumbnailClipPlaysFromTheStartAndStops() {
        clip(MOVIE, 60000, 0);
        vc.startThumbnailMovie(MOVIE, null);
        idleFor(1000);
        // Thumbnail states go to the Video object with a thumbnail prefix, and stopThumbnailMovie
        // sends release without an idle.
        assertEquals(Arrays.asList("thumbnail_prepared", "thumbnail_start", "thumbnail_seek_complete"), states("Video"));
        vc.stopThumbnailMovie();
        assertEquals("thumbnail_release", last(states("Video")));
    }

    @Test
    public void audio3dFollowsTheHeadsetAndTheSwitch() {
        // With no headset the 3D-audio switch set to true still reads as off.
        assertFalse(vc.isWiredOrBtConnected());
        vc.set3dAudio(true);
        assertFalse(vc.is3dAudioEnable());

        // Headset plug state 1 makes the output connected, and the switch set earlier now turns 3D
        // audio on.
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle();
        assertTrue(vc.isWiredOrBtConnected());
        assertTrue(vc.is3dAudioEnable());
        UnityPlayer.MESSAGES.clear();
        vc.set3dAudio(false);
        vc.set3dAudio(true);
        // Each change of the switch is sent to Unity as false or true.
        assertEquals(Arrays.asList("false", "true"), messages("Video", "On3dAudioEnableChanged_VideoService"));

        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle();
        assertFalse(vc.isWiredOrBtConnected());
        assertFalse(vc.is3dAudioEnable());
    }

    @Test
    public void bluetoothHeadsetFoundAtStartIsGoneOnceItDisconnects() throws Exception {
        // The A2DP output device and a connected A2DP headset are set before a new controller is
        // built, so init finds the headset at start.
        BluetoothDevice headset = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        AudioDeviceInfo output = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).build();
        ShadowAudioManager audio = shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
        audio.setOutputDevices(Arrays.asList(output));
        BluetoothA2dp a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        ((ShadowBluetoothA2dp) Shadow.extract(a2dp)).addDevice(headset, BluetoothProfile.STATE_CONNECTED);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        setStatic(VideoController.class, "instance", null);
        vc = VideoController.getInstance(activity);
        vc.init();
        play(MOVIE, 0);
        assertTrue(vc.isWiredOrBtConnected());
        assertTrue(vc.is3dAudioEnable());

        // Both the output device and the A2DP connection are dropped before the disconnect
        // broadcast, and both flags go false.
        audio.setOutputDevices(new ArrayList<AudioDeviceInfo>());
        activity.sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
        idle();
        assertFalse(vc.isWiredOrBtConnected());
        assertFalse(vc.is3dAudioEnable());
    }

    @Test
    public void startsWithoutBluetooth() throws Exception {
        // Without Bluetooth support init still completes and reports no headset.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        setStatic(VideoController.class, "instance", null);
        VideoController.getInstance(activity).init();
        assertFalse(VideoController.getInstance().isWiredOrBtConnected());
    }

    @Test
    public void clipInfoAndDimensions() {
        play(MOVIE, 0);
        // getVideoClipInfo reads width, height, rotation and duration from this metadata.
        ShadowMediaMetadataRetriever.addMetadata(MOVIE, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "3840");
        ShadowMediaMetadataRetriever.addMetadata(MOVIE, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1920");
        ShadowMediaMetadataRetriever.addMetadata(MOVIE, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        ShadowMediaMetadataRetriever.addMetadata(MOVIE, MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        ClipInfo info = vc.getVideoClipInfo(MOVIE);
        assertEquals(Arrays.asList(3840, 1920, 90, 60000),
                Arrays.asList(info.getWidth(), info.getHeight(), info.getOrientation(), info.getDuration()));

        // getVideoDimensions answers in the background; waitFor watches for the state carrying the
        // clip's path.
        vc.getVideoDimensions(MOVIE, "video/mp4");
        waitFor("normal_got_video_dimensions|" + MOVIE);
        assertEquals(Arrays.asList(3840, 1920, 90), Arrays.asList(vc.getVideoWidth(), vc.getVideoHeight(), vc.getVideoOrientation()));

        vc.getVideoDimensions("/sdcard/unknown.mp4", "video/mp4");
        waitFor("normal_got_video_dimensions|/sdcard/unknown.mp4");
        // A path with no metadata gives 1280x720 and orientation 0.
        assertEquals(Arrays.asList(1280, 720, 0), Arrays.asList(vc.getVideoWidth(), vc.getVideoHeight(), vc.getVideoOrientation()));

        vc.getVideoDimensions("http://localhost/next.mp4", "video/mp4");
        waitFor("normal_got_video_dimensions|http://localhost/next.mp4");
        // Asking about another clip leaves the playing one in place: the duration stays 60000 and
        // stop still releases it.
        assertEquals(60000, vc.getDuration());
        vc.stopMovie();
        idle();
        assertEquals("normal_release", last(states("Video")));
    }

    @Test
    public void dlnaClipResumesAndTurnsItsSubtitleOnAndOff() throws Exception {
        String url = "http://localhost/clip.mp4";
        String sidecar = write(new File(Environment.getExternalStorageDirectory(), "clip.srt"), SRT);
        // The remote clip starts from its saved 30000.
        clip(url, 60000, 30000);
        vc.startMovie(url, null, "video/mp4", sidecar);
        idle();
        assertEquals(Arrays.asList("normal_prepared", "normal_start", "normal_seek_complete"), states("Video"));
        assertEquals(30000, vc.getPosition());

        assertEquals(Arrays.asList(sidecar), Arrays.asList(vc.getSubtitleList(url)));
        assertEquals(Arrays.asList("und"), Arrays.asList(vc.getLanguageList(url, sidecar)));
        vc.setSubtitle(sidecar, null);
        // Turning a subtitle on for this clip sends normal_subtitle_true.
        assertEquals("normal_subtitle_true", last(states("Video")));
        // The MediaPlayer is read from the SimpleExoPlayer class's private mediaPlayer field to
        // see the selected track.
        Field player = SimpleExoPlayer.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        MediaPlayer mp = (MediaPlayer) player.get(vc.getCurrentMoviePlayerManager().getMediaPlayer());
        assertEquals(0, mp.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT));
        vc.setSubtitle("", null);
        assertEquals(-1, mp.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT));

        vc.setPosition(40000, 4);
        idle();
        vc.stopMovie();
        idle();
        assertEquals("normal_release", last(states("Video")));
        // Stopping saves 40000 under the URL just as it does for a local path.
        assertEquals(40000, resumePos(url));
    }

    @Test
    public void dlnaClipStartedAgainDrawsOnTheNewSurface() throws Exception {
        String url = "http://localhost/clip.mp4";
        clip(url, 60000, 0);
        Surface first = new Surface(new SurfaceTexture(1));
        Surface second = new Surface(new SurfaceTexture(2));
        vc.startMovie(url, first, "video/mp4", null);
        idle();
        // Starting the same URL again with another surface must leave the player drawing on the
        // second one.
        vc.startMovie(url, second, "video/mp4", null);
        idle();
        Field surface = SimpleExoPlayer.class.getDeclaredField("surface");
        surface.setAccessible(true);
        assertSame(second, surface.get(vc.getCurrentMoviePlayerManager().getMediaPlayer()));
    }

    // ---- helpers

    /** Starts the clip (60 s) with the given saved position and lets it prepare. */
    private void play(String path, int resumePos) {
        // 60000 ms clip with the saved position, started with no surface or subtitle and idled
        // until prepared.
        clip(path, 60000, resumePos);
        vc.startMovie(path, null, "video/mp4", null);
        idle();
    }

    /**
     * One cue from 1 s to 2 s reading Hello.
     */
    private static final String SRT = "1\n00:00:01,000 --> 00:00:02,000\nHello\n\n";

    private static String write(File file, String text) throws Exception {
        // Creates the folders first, since Movies may not exist under the test's external storage.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /** Delivers a line of timed text the way MediaPlayer does, to the listener the player registered. */
    private static void timedText(MediaPlayer mp, String text) throws Exception {
        // Reads the listener the player registered from MediaPlayer's private field and builds a
        // TimedText through its String, Rect constructor.
        Field field = MediaPlayer.class.getDeclaredField("mOnTimedTextListener");
        field.setAccessible(true);
        ((MediaPlayer.OnTimedTextListener) field.get(mp)).onTimedText(mp,
                TimedText.class.getConstructor(String.class, Rect.class).newInstance(text, null));
    }

    /** Lets background tasks finish until the state reaches Unity. */
    private static void waitFor(String state) {
        // Up to 500 rounds of 10 ms, about 5 s, sleeping so background threads can post and idling
        // so the posts run.
        for (int i = 0; i < 500 && !states("Video").contains(state); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(state, states("Video").contains(state));
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static List<String> messages(String gameObject, String method) {
        List<String> list = new ArrayList<>();
        // Keeps the third field, the payload, of each message whose method and game object both
        // match.
        for (String[] m : UnityPlayer.MESSAGES) {
            if (m[1].equals(method) && m[0].equals(gameObject)) {
                list.add(m[2]);
            }
        }
        return list;
    }

    private static String last(List<String> list) {
        // The list must not be empty; an empty list throws.
        return list.get(list.size() - 1);
    }

    private void clip(String path, int duration, int resumePos) {
        // A preparation delay of 0 lets the clip prepare on the next idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("media_type", 3);
        // media_type 3 with a resumePos value is the row the controller reads and writes the saved
        // position in.
        values.put("resumePos", resumePos);
        activity.getContentResolver().insert(MEDIA, values);
    }

    private int resumePos(String path) {
        try (Cursor c = activity.getContentResolver().query(MEDIA, new String[]{"resumePos"}, "_data = ?", new String[]{path}, null)) {
            // Reads the first row for the path, the one clip inserted.
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> states(String gameObject) {
        return messages(gameObject, "OnPlayerStateChanged_VideoService");
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // A null target because the field is static.
        f.set(null, value);
    }
}
