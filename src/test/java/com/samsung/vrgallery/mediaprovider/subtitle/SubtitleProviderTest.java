/*
 * Checks that SubtitleProvider lists the subtitle files for the playing video: Off comes first
 * with an empty data path, then the .srt files in the movie's folder, with the files that share
 * the most words with the video name first. The static helpers play and awaitMessage start a movie
 * through VideoController and wait until the provider's callback reaches UnityPlayer.MESSAGES.
 */
package com.samsung.vrgallery.mediaprovider.subtitle;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrvideo.VideoController;
import com.samsung.vrgallery.modelobject.Subtitle;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Hosts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubtitleProviderTest {

    @Test
    public void listsOffThenTheFilesThatShareMostWordsWithTheVideoName() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Clips");
        dir.mkdirs();
        for (String name : new String[]{"b.srt", "day.srt", "a.srt", "lake_day.srt"}) {
            new File(dir, name).createNewFile();
        }
        String movie = new File(dir, "lake_day.mp4").getPath();
        play(movie);

        SubtitleProvider provider = SubtitleProvider.create();
        provider.setVideoName("Lake Day");
        provider.requestAllMetadata("Subtitles", "OnLoaded", "", "");
        awaitMessage("OnLoaded");

        AndroidContentList list = provider.getContentList();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getContentSize(); i++) {
            names.add(((Subtitle) list.get(i)).getDisplayName());
        }
        // lake_day.srt shares both words of Lake Day and day.srt shares one; a.srt and b.srt share
        // none and come in name order, not in the order they were created.
        assertEquals(Arrays.asList("Off", "lake_day.srt", "day.srt", "a.srt", "b.srt"), names);
        assertEquals("", ((Subtitle) list.get(0)).getDataPath());
        assertEquals(new File(dir, "day.srt").getPath(), ((Subtitle) list.get(2)).getDataPath());
    }

    /** Starts the movie as Unity does and lets it prepare. */
    public static void play(String movie) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT);
        UnityPlayer.currentActivity = activity;
        // Clears VideoController's static instance and activity through reflection, so getInstance
        // below starts with nothing left over from an earlier test.
        for (String name : new String[]{"instance", "activity"}) {
            Field field = VideoController.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Hosts.mediaProvider();
        // Registers the movie with Robolectric's MediaPlayer shadow as 60000 ms long with no
        // preparation delay, so the shadow accepts it as a data source and prepares it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(movie), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoController vc = VideoController.getInstance(activity);
        vc.init();
        vc.startMovie(movie, null, "video/mp4", null);
        // Runs the posted prepare callbacks; clearing MESSAGES afterwards leaves room only for
        // what the provider sends.
        shadowOf(Looper.getMainLooper()).idle();
        UnityPlayer.MESSAGES.clear();
    }

    /** Lets the provider's worker finish until its callback reaches Unity. */
    public static void awaitMessage(String method) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 s, idling the main looper each round so
        // callbacks posted there are delivered; index 1 of a message is the method name.
        for (int i = 0; i < 500 && UnityPlayer.MESSAGES.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(method, UnityPlayer.MESSAGES.get(0)[1]);
    }
}
