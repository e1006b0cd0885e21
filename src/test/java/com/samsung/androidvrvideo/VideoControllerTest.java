package com.samsung.androidvrvideo;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Hosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT);
        UnityPlayer.currentActivity = activity;
        setStatic(VideoController.class, "instance", null);
        setStatic(VideoController.class, "activity", null);
        Hosts.mediaProvider();
        vc = VideoController.getInstance(activity);
        vc.init();
        vc.setGameObjectName("Video");
        vc.setSubtitleObjectName("Subtitle");
        vc.setReticleGameObjectName("Reticle");
        idle();
        UnityPlayer.MESSAGES.clear();
    }

    @Test
    public void movieIsPreparedStartedPausedResumedAndStopped() {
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
        assertEquals(Arrays.asList("normal_prepared", "normal_start", "normal_seek_complete", "normal_pause",
                "normal_start", "normal_release"), states("Video"));
    }


    @Test
    public void seekAndDragSeek() {
        play(MOVIE, 0);
        vc.setPosition(30000, 4);
        idle();
        assertEquals(30000, vc.getPosition());
        assertEquals("normal_seek_complete", last(states("Video")));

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

    // ---- helpers

    /** Starts the clip (60 s) with the given saved position and lets it prepare. */
    private void play(String path, int resumePos) {
        clip(path, 60000, resumePos);
        vc.startMovie(path, null, "video/mp4", null);
        idle();
    }

    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }

    private void clip(String path, int duration, int resumePos) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("media_type", 3);
        values.put("resumePos", resumePos);
        activity.getContentResolver().insert(MEDIA, values);
    }

    private int resumePos(String path) {
        try (Cursor c = activity.getContentResolver().query(MEDIA, new String[]{"resumePos"}, "_data = ?", new String[]{path}, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> states(String gameObject) {
        List<String> states = new ArrayList<>();
        for (String[] m : UnityPlayer.MESSAGES) {
            if (m[1].equals("OnPlayerStateChanged_VideoService") && m[0].equals(gameObject)) {
                states.add(m[2]);
            }
        }
        return states;
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
