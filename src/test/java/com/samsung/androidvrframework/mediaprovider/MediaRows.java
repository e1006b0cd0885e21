package com.samsung.androidvrframework.mediaprovider;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;

import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.Hosts;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: media rows put into the media-provider stand-in, and waiting for Unity messages. */
public class MediaRows {

    public static final Uri MEDIA = Uri.parse("content://secmedia/media");

    /** Registers the stand-in, sets the activity the image-filter store reads, clears the messages. */
    public static void setUp() {
        Hosts.mediaProvider();
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).get();
        UnityPlayer.MESSAGES.clear();
    }

    /** An image or video row (by the mime type) taken at {@code taken} ms. */
    public static ContentValues row(String path, String mime, long taken, long size) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("_display_name", new File(path).getName());
        values.put("bucket_display_name", new File(path).getParentFile().getName());
        values.put("mime_type", mime);
        values.put("media_type", mime.startsWith("video/") ? 3 : 1);
        values.put("datetaken", taken);
        values.put("datetime", taken);
        values.put("date_modified", taken / 1000);
        values.put("_size", size);
        values.put("width", 640);
        values.put("height", 480);
        return values;
    }

    public static long insert(ContentValues values) {
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MEDIA, values);
        return Long.parseLong(uri.getLastPathSegment());
    }

    /**
     * Delivers main-looper posts until Unity gets a message for {@code method} on the game object
     * named by the provider's id, and returns it.
     */
    public static String[] await(BaseProviderV2 provider, String method) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (UnityPlayer.MESSAGES) {
                for (String[] message : UnityPlayer.MESSAGES) {
                    if (message[0].equals(provider.getId()) && message[1].equals(method)) {
                        UnityPlayer.MESSAGES.remove(message);
                        return message;
                    }
                }
            }
            Thread.sleep(10);
        }
        fail("no " + method + " message");
        return null;
    }
}
