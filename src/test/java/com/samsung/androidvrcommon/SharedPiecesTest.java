/*
 * Robolectric tests of shared helpers: posting to MainHandler, the stored filter index of a
 * picture, headset and proximity events passed to an EventReceiverListener, usage-log broadcasts,
 * reflection lookups that fall back to defaults when a class is absent, and finding the storage
 * volume of a file. Broadcast and handler tests idle the main looper before asserting, because
 * delivery waits for queued main-thread work.
 */
package com.samsung.androidvrcommon;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.samsung.androidvrcommon.common.CompatUtils;
import com.samsung.androidvrcommon.compat.FloatingFeatureCompat;
import com.samsung.androidvrcommon.compat.StorageManagerCompat;
import com.samsung.androidvrcommon.handler.MainHandler;
import com.samsung.androidvrcommon.utils.GSIMUtils;
import com.samsung.androidvrframework.imagefilter.manager.ImageFilterManager;
import com.samsung.androidvrframework.imagefilter.manager.ImageFilterManagerFactory;
import com.samsung.androidvrframework.receiver.EventReceiver;
import com.samsung.androidvrframework.receiver.listener.EventReceiverListener;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharedPiecesTest {

    @Test
    public void unityMessageIsDeliveredFromTheMainLooper() throws Exception {
        UnityPlayer.MESSAGES.clear();
        // Posting from a worker thread queues the message on the main looper instead of sending it
        // at once.
        Thread worker = new Thread(() -> MainHandler.getInstance().post(
                () -> UnityPlayer.UnitySendMessage("Grid", "OnLoaded", "")));
        worker.start();
        // join makes sure the post has happened before the check that nothing was delivered yet.
        worker.join();
        assertTrue(UnityPlayer.MESSAGES.isEmpty());
        // Only after the main looper runs its queue does the message reach Unity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("OnLoaded", UnityPlayer.MESSAGES.get(0)[1]);
    }

    @Test
    public void storedFilterIndexOfAPicture() {
        // The factory is called only after UnityPlayer.currentActivity is set.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).get();
        ImageFilterManager manager = ImageFilterManagerFactory.getImageFilterManager();
        // A picture with no stored filter reads as 0, both before the put and again after the
        // remove.
        assertEquals(0, manager.get("a.jpg"));
        manager.put("a.jpg", 3);
        assertEquals(3, manager.get("a.jpg"));
        // remove is expected to return true here, right after the put stored a value.
        assertTrue(manager.remove("a.jpg"));
        assertEquals(0, manager.get("a.jpg"));
    }

    @Test
    public void hmdEventsReachTheListener() throws Exception {
        // Clears the singleton through reflection so getInstance builds a receiver for this test's
        // listener.
        java.lang.reflect.Field instance = EventReceiver.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        final List<String> events = new ArrayList<>();
        EventReceiver receiver = EventReceiver.getInstance(RuntimeEnvironment.getApplication());
        receiver.init(new EventReceiverListener() {
            @Override
            public void onHmdMounted(boolean showDialog) {
                events.add("mounted " + showDialog);
            }

            @Override
            public void onHmdDisconnected() {
                events.add("disconnected");
            }
        });
        receiver.registerProximitySensorReceiver();
        // The expected sequence shows a mount with the dialog extra and a far proximity reading as
        // mounted true and a disconnect.
        send(new Intent(EventReceiver.ACTION_HMD_MOUNTED).putExtra(EventReceiver.EXTRA_SHOW_DIALOG, true));
        send(new Intent(EventReceiver.ACTION_PROXIMITY).putExtra(EventReceiver.EXTRA_NEAR, false));
        receiver.unregisterProximitySensorReceiver();
        // Sent after unregistering the proximity receiver, this reading adds nothing, while the
        // unmount below adds the second disconnect.
        send(new Intent(EventReceiver.ACTION_PROXIMITY).putExtra(EventReceiver.EXTRA_NEAR, true));
        send(new Intent(EventReceiver.ACTION_HMD_UNMOUNTED));
        assertEquals("[mounted true, disconnected, disconnected]", events.toString());
    }

    @Test
    public void usageRecordIsBroadcastToTheUsageLog() {
        // insertLog is expected to broadcast the feature and extra on the usage-log action; the
        // last broadcast sent is the one checked.
        GSIMUtils.insertLog(RuntimeEnvironment.getApplication(), "SGRT", "5min", null);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent record = sent.get(sent.size() - 1);
        assertEquals(GSIMUtils.ACTION_USAGE_LOG, record.getAction());
        assertEquals("SGRT", record.getStringExtra("feature"));
        assertEquals("5min", record.getStringExtra("extra"));
    }

    @Test
    public void absentMembersGiveTheDefault() {
        Class<?> absent = CompatUtils.getClass("com.samsung.android.feature.SemFloatingFeature");
        // getClass gives null for a class that cannot be loaded.
        assertNull(absent);
        // getMethod and getField on a null class, then invoke and getFieldValue, are expected to
        // return the given default of -1 instead of throwing.
        assertEquals(Integer.valueOf(-1), CompatUtils.invoke(null, -1, CompatUtils.getMethod(absent, "getInt", String.class), "x"));
        assertEquals(Integer.valueOf(-1), CompatUtils.getFieldValue(null, -1, CompatUtils.getField(absent, "SEM_INT")));
        // A feature flag read through the absent class is expected to be false.
        assertFalse(FloatingFeatureCompat.getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_VR"));
    }

    @Test
    public void storageVolumeOfAFile() {
        StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        File root = Environment.getExternalStorageDirectory();
        // Registers a primary volume rooted at external storage on the StorageManager shadow.
        StorageVolume volume = new StorageVolumeBuilder("primary", root, "Internal storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build();
        shadowOf(storage).addStorageVolume(volume);
        // A file beneath the volume root is expected to map to that same volume instance.
        assertSame(volume, StorageManagerCompat.getStorageVolume(storage, new File(root, "DCIM")));
    }

    /**
     * Broadcasts the intent, then idles the main looper so registered receivers have run before
     * the caller asserts.
     */
    private static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
