/*
 * Robolectric tests that start MainActivity and check its effects: the sample copy, the permission
 * refusal, deep-link modes, volume keys forwarded to Unity, lookups Unity calls, usage logging,
 * and the sign-in notification and redirect code. Static state is shared across tests, so setUp
 * clears the EventReceiver singleton, the recorded Unity messages and the development flag first.
 * Each activity goes through start(), which grants permissions and records the controller so
 * tearDown can shut it down.
 */
package com.samsung.android.app.vr.gallery2;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.samsung.androidvrcommon.common.Constant;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrcommon.utils.GSIMUtils;
import com.samsung.androidvrframework.receiver.EventReceiver;
import com.samsung.vrgallery.mediaprovider.MediaController;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.Hosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's simulated Android lets shadowOf grant permissions, read sent broadcasts, install
 * packages and run queued main-looper work synchronously.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears EventReceiver's static instance through reflection, so the activity under test
        // builds a new receiver instead of reusing one left by an earlier test.
        Field receiver = EventReceiver.class.getDeclaredField("instance");
        receiver.setAccessible(true);
        receiver.set(null, null);
        // MESSAGES is static, so without clearing it assertions that read entries 0 and 1 could
        // see messages sent during another test.
        UnityPlayer.MESSAGES.clear();
        // lookupsForUnity sets this static flag to true; resetting it keeps that from carrying
        // into later tests.
        Constant.DEV_MODE = false;
    }

    /**
     * Grants storage and Bluetooth permissions on the application shadow;
     * startWithoutPermissionsAsksAndARefusalFinishes skips this to reach the permission request.
     */
    private void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT);
    }

    /**
     * Holds every controller a test starts, which can be several, as deepLinkModes starts five, so
     * each one is shut down afterwards.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> controller : started) {
            // Pauses, stops and destroys each activity in turn after the test.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Sets the intent's component to MainActivity, then setup() runs create, start and resume
     * before the activity is returned.
     */
    private MainActivity start(Intent intent) {
        grant();
        intent.setClass(app, MainActivity.class);
        started.add(Robolectric.buildActivity(MainActivity.class, intent).setup());
        return started.get(started.size() - 1).get();
    }

    /**
     * Collects the "extra" string of every broadcast carrying the usage-log action whose "feature"
     * matches, in the order sent; the list is empty when none match.
     */
    private List<String> usageLog(String feature) {
        List<String> extras = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (GSIMUtils.ACTION_USAGE_LOG.equals(sent.getAction()) && feature.equals(sent.getStringExtra("feature"))) {
                extras.add(sent.getStringExtra("extra"));
            }
        }
        return extras;
    }

    @Test
    public void startWithPermissionsInitializesAndCopiesTheSample() {
        MainActivity activity = start(new Intent());
        // After a start with permissions granted, the sample picture is expected under DCIM/Gear
        // 360 on external storage and first_init is cleared.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Gear 360/SAM_Sample_0002.jpg").exists());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("first_init", true));
        // With no viewmode extra the deep-link mode is expected to stay -1.
        assertEquals(-1, MediaController.getInstance().getDeepLinkMode());
        assertTrue(UnityPlayer.currentActivity == activity);
    }

    @Test
    public void startWithoutPermissionsAsksAndARefusalFinishes() {
        // Built without grant(), so the activity requests a permission instead of initialising.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        MainActivity activity = controller.get();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        // A result of -1 is PackageManager.PERMISSION_DENIED, and a refusal is expected to finish
        // the activity.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deepLinkModes() throws Exception {
        File dir = new File(app.getCacheDir(), "Gear 360");
        dir.mkdirs();
        File clip = new File(dir, "a.mp4");
        clip.createNewFile();
        // A file under a Gear 360 folder with viewmode 0, seek 5 and needplay is expected to give
        // mode 0, and the seek is also stored under the clip path plus "_pos".
        start(new Intent().putExtra("viewmode", 0).putExtra("seek", 5).putExtra("needplay", true).setData(Uri.fromFile(clip)));
        MediaController controller = MediaController.getInstance();
        assertEquals(0, controller.getDeepLinkMode());
        assertEquals(5, controller.getDeepLinkSeek());
        assertTrue(controller.getDeepLinkNeedPlay());
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(app).getInt(clip.getPath() + "_pos", 0));

        // The remaining starts expect these modes: viewmode 0 with a folder gives 5, viewmode 2
        // without data gives 6, viewmode 3 with data "12" gives 3, and viewmode 3 without data
        // gives 7.
        start(new Intent().putExtra("viewmode", 0).setData(Uri.fromFile(dir)));
        assertEquals(5, MediaController.getInstance().getDeepLinkMode());
        start(new Intent().putExtra("viewmode", 2));
        assertEquals(6, MediaController.getInstance().getDeepLinkMode());
        start(new Intent().putExtra("viewmode", 3).setData(Uri.parse("12")));
        assertEquals(3, MediaController.getInstance().getDeepLinkMode());
        start(new Intent().putExtra("viewmode", 3));
        assertEquals(7, MediaController.getInstance().getDeepLinkMode());
    }

    @Test
    public void volumeKeysReachUnityOnlyAfterTheListenerIsSet() {
        MainActivity activity = start(new Intent());
        // Clears messages sent during startup, so the checks below see only key traffic.
        UnityPlayer.MESSAGES.clear();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // Before initKeyEventListener is called, a volume key sends nothing to Unity.
        assertTrue(UnityPlayer.MESSAGES.isEmpty());
        activity.initKeyEventListener("Keys");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        // KEYCODE_VOLUME_UP is 24 and KEYCODE_VOLUME_DOWN is 25; a press is sent as KeyPressed and
        // a release as KeyReleased, with the key code as the message.
        assertEquals("KeyPressed 24", UnityPlayer.MESSAGES.get(0)[1] + " " + UnityPlayer.MESSAGES.get(0)[2]);
        assertEquals("KeyReleased 25", UnityPlayer.MESSAGES.get(1)[1] + " " + UnityPlayer.MESSAGES.get(1)[2]);
    }

    @Test
    public void lookupsForUnity() {
        Hosts.vrSettingsProvider();
        ContentValues model = new ContentValues();
        model.put("value", "SM-R325");
        // getVrHmd is expected to return the model stored at this settings URI.
        app.getContentResolver().insert(Uri.parse("content://com.samsung.android.hmt.vrsvc.vr/global/hmt_device_model"), model);
        MainActivity activity = start(new Intent());
        // getString looks a string resource up by name and gives null for a name with no resource.
        assertEquals("VR Gallery", activity.getString("app_name"));
        assertNull(activity.getString("no_such_string"));
        assertEquals("SM-R325", activity.getVrHmd());
        // useCMH is expected to be false until the package installed below is present.
        assertFalse(activity.useCMH());
        PackageInfo cmh = new PackageInfo();
        cmh.packageName = "com.samsung.cmh";
        shadowOf(app.getPackageManager()).installPackage(cmh);
        assertTrue(activity.useCMH());

        MediaController controller = MediaController.getInstance();
        // The default_scenario preference of 2 is expected back as the setup mode.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("default_scenario", 2).commit();
        assertEquals(2, controller.getSetupMode());
        assertTrue(controller.hasReticleSupport());
        // setDevelopmentMode writes the static Constant.DEV_MODE that setUp resets.
        controller.setDevelopmentMode(true);
        assertTrue(Constant.DEV_MODE);
    }

    @Test
    public void usageTotalsAreLoggedOnTheNextStartAndReset() {
        // Stored totals of 7 and 130*60 = 7800 are expected to be logged on the next start as
        // 10min and 240min, and the running total reset to 0.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("total_runing_time", 7).putLong("total_video_play_time", 130 * 60).commit();
        MainActivity activity = start(new Intent());
        assertEquals("[10min]", usageLog("SGRT").toString());
        assertEquals("[240min]", usageLog("TVPT").toString());
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getLong("total_runing_time", -1));

        // Reporting a Unity exception is expected to broadcast one usage record with the SGET
        // feature.
        L.unityException("NullReferenceException", "Grid.Load () (at Assets/Grid.cs:12)");
        assertEquals(1, usageLog("SGET").size());
        assertTrue(activity != null);
    }

    @Test
    public void signInNotificationDeferredToTheNextUnmountAndDismissed() {
        start(new Intent());
        MediaController.getInstance().notifyOnNextUnmount("client", "vrgallery://auth");
        NotificationManager notifications = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Requesting the notification posts nothing while the headset stays mounted.
        assertEquals(0, shadowOf(notifications).size());
        app.sendBroadcast(new Intent(EventReceiver.ACTION_HMD_UNMOUNTED));
        // Runs the unmount broadcast's receiver on the main looper, which is expected to post the
        // deferred notification.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).size());
        MediaController.getInstance().dismissSignInNotification();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void redirectCodeReachesUnityAndADeepLinkKeepsIt() {
        MainActivity activity = start(new Intent());
        // A sign-in notification is created first, so the redirect below has a pending sign-in to
        // complete.
        MediaController.getInstance().createSignInNotification("client", "vrgallery://auth");
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("vrgallery://auth?code=4/abc")));
        // The code query parameter of the redirect URI is expected to be kept as the Google code.
        assertEquals("4/abc", MediaController.getInstance().getGoogleCode());
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/a.jpg")));
        // A later view intent for a plain file must leave the stored code in place.
        assertEquals("4/abc", MediaController.getInstance().getGoogleCode());
    }
}
