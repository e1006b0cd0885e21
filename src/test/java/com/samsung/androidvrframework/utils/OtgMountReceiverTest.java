/*
 * Drives the OTG mount receiver with volume-state broadcasts and checks what it sends to Unity.
 * The shared instance is registered for the volume-state action and initialized with game object
 * "Usb" and method "OnOtg". It then gets states 1, 2 and 0, with the standin.usbVolume property
 * pointing at a temporary folder only for states 1 and 2. After each test the property is cleared
 * and the receiver unregistered.
 */
package com.samsung.androidvrframework.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtgMountReceiverTest {

    private static final String VOLUME_STATE_CHANGED = "android.os.storage.action.VOLUME_STATE_CHANGED";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void unplug() {
        System.clearProperty("standin.usbVolume");
        OtgMountReceiver.getInstance().unregisterReceiver();
    }

    @Test
    public void usbMountAndUnmountReachUnity() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OtgMountReceiver receiver = OtgMountReceiver.getInstance();
        receiver.registerReceiver(context, new IntentFilter(VOLUME_STATE_CHANGED));
        UnityPlayer.MESSAGES.clear();

        receiver.initialize(context, "Usb", "OnOtg");
        File usb = tmp.newFolder("usb");
        System.setProperty("standin.usbVolume", usb.getPath());
        volumeState(context, 1);
        volumeState(context, 2);
        System.clearProperty("standin.usbVolume");
        volumeState(context, 0);

        // One message per broadcast: state 1 carries an empty path, state 2 the folder and state 0
        // an empty path again, and getPath is left empty.
        assertEquals(3, UnityPlayer.MESSAGES.size());
        assertEquals("", UnityPlayer.MESSAGES.get(0)[2]);
        assertEquals(usb.getAbsolutePath(), UnityPlayer.MESSAGES.get(1)[2]);
        assertEquals("OnOtg", UnityPlayer.MESSAGES.get(1)[1]);
        assertEquals("", UnityPlayer.MESSAGES.get(2)[2]);
        assertEquals("", receiver.getPath());
    }

    private static void volumeState(Context context, int state) {
        context.sendBroadcast(new Intent(VOLUME_STATE_CHANGED).putExtra("android.os.storage.extra.VOLUME_STATE", state));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
