/*
 * Hosts a Unity player as the activity's whole content and forwards lifecycle, focus,
 * configuration, key, touch and motion events to it. onCreate builds the player, then calls
 * initialize() at once or requests permissions, and onRequestPermissionsResult calls initialize()
 * only when every grant succeeded. initialize() sets up logging, bundled assets, audio and video,
 * a storage mount receiver and the launch intent's deep link in MediaController. onResume and
 * onPause bracket a session timer that saveRunningTime adds to a stored total, which
 * uploadGSIMValues reports in buckets and resets at the next onCreate. Volume keys are also sent
 * to a Unity object named through initKeyEventListener.
 */
package com.samsung.android.app.vr.gallery2;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.samsung.androidvrcommon.common.Constant;
import com.samsung.androidvrcommon.common.D;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrcommon.common.LogConfig;
import com.samsung.androidvrcommon.common.Pref;
import com.samsung.androidvrcommon.utils.GSIMUtils;
import com.samsung.androidvrcommon.utils.SALogger;
import com.samsung.androidvrcommon.utils.Utils;
import com.samsung.androidvrcommon.utils.VRSettings;
import com.samsung.androidvrframework.audio.AudioController;
import com.samsung.androidvrframework.gif.GifController;
import com.samsung.androidvrframework.permission.PermissionManager;
import com.samsung.androidvrframework.receiver.EventReceiver;
import com.samsung.androidvrframework.receiver.listener.EventReceiverListener;
import com.samsung.androidvrframework.utils.FrameworkUtils;
import com.samsung.androidvrframework.utils.MemoryUtils;
import com.samsung.androidvrframework.utils.OtgMountReceiver;
import com.samsung.androidvrframework.utils.ThumbnailUtil;
import com.samsung.androidvrframework.utils.translation.TagTranslator;
import com.samsung.androidvrvideo.VideoController;
import com.samsung.signin.google.BrowserSignIn;
import com.samsung.vrgallery.mediaprovider.MediaController;
import com.samsung.vrgallery.notification.GooglePlayNotification;
import com.samsung.vrgallery.notification.NotificationUtils;
import com.unity3d.player.UnityPlayer;

import java.io.File;

public class MainActivity extends Activity implements EventReceiverListener {

    /**
     * Simple name of the runtime class, so a subclass logs under its own name rather than
     * MainActivity.
     */
    private final String logTag = this.getClass().getSimpleName();

    /**
     * Created in setupUnityPlayer during onCreate and used as the content view; the input
     * overrides below call it without a null check, so they rely on onCreate having run first.
     */
    protected UnityPlayer mUnityPlayer;
    /**
     * Threshold passed to MemoryUtils.checkAvaibleInternStorage on each resume, where the result
     * only chooses which log line is written.
     */
    public static final long MIN_STORAGE_NEEDED = 1000;
    /**
     * Stays null until initKeyEventListener is called; while it is null, volume keys are not
     * messaged to Unity and dispatchKeyEvent returns false for them.
     */
    private String listenerObjectName = null;

    /**
     * Between onResume and onPause this holds the resume timestamp in milliseconds;
     * saveRunningTime then overwrites it with whole minutes plus the stored total, so it only
     * means a timestamp after onResume has set it.
     */
    private long runningTime = 0;

    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is set, so it comes before
        // setupUnityPlayer calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        super.onCreate(savedInstanceState);

        // The player is created even when permissions are missing, so the window has content while
        // the permission dialog shows; initialize() then waits for onRequestPermissionsResult.
        setupUnityPlayer();
        if (hasAllPermissions()) {
            initialize();
        } else {
            PermissionManager.getInstance(this).requestPermissions();
        }

        // For tracking running time.
        uploadGSIMValues();
        // Here the returned code is stored unconditionally, replacing any earlier
        // MediaController.GOOGLE_AUTH_CODE; onNewIntent instead keeps the old value when the
        // result is empty.
        if (getIntent() != null) {
            Log.d(logTag, "OnCreate() - data " + getIntent().getDataString());
            MediaController.GOOGLE_AUTH_CODE = BrowserSignIn.handleLoginIntent(getIntent(), this);
        } else {
            Log.d(logTag, "OnCreate() -> getIntent()= " + getIntent());
        }
    }

    /**
     * Goes fullscreen when the player's hide_status_bar setting is true (true also when the
     * setting is absent), then either passes existing focus straight to Unity or requests focus so
     * onWindowFocusChanged can report it later.
     */
    private void setupUnityPlayer() {
        mUnityPlayer = new UnityPlayer(this);
        if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(mUnityPlayer);
        if (mUnityPlayer.hasWindowFocus()) {
            mUnityPlayer.windowFocusChanged(true);
        } else {
            mUnityPlayer.requestFocus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    /**
     * Each controller is first fetched with this activity as argument, and the argument-less
     * getInstance() calls below and in onPause come after that. The thumbnail disk cache is
     * rebuilt only when it is not ready and checkDiskSpace allows it, which covers the finish()
     * done in onStop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        L.e("onResume -- ");
        VideoController.getInstance(this).onActivityResume();
        EventReceiver.getInstance(this).init(this);
        EventReceiver.getInstance(this).registerProximitySensorReceiver();
        GifController.getInstance(this);
        if (GifController.getInstance().isGifStopped()) {
            GifController.getInstance().startAnimation();
        }

        if(!ThumbnailUtil.getInstance().isCacheReadyToUse() && ThumbnailUtil.getInstance().checkDiskSpace()) {
            ThumbnailUtil.getInstance().initDiskCache();
        }

        if (mUnityPlayer != null) {
            mUnityPlayer.resume();
        }

        //Checking internal storage to be available
        if (MemoryUtils.checkAvaibleInternStorage(MIN_STORAGE_NEEDED)) {
            L.e("Internal Storage greater then 700 mb :)");
        } else {
            L.e("Internal Storage less then 700 mb :/");
        }
        // Start timestamp of this session; saveRunningTime in onPause turns the difference into
        // minutes.
        runningTime = System.currentTimeMillis();
    }

    /**
     * Mirrors onResume: flushes thumbnails, pauses every video, stops GIF animation and the
     * player, records session time, then unregisters the proximity receiver that onResume
     * registered.
     */
    @Override
    protected void onPause() {
        super.onPause();
        L.e("onPause ");
        if (ThumbnailUtil.getInstance() != null) {
            ThumbnailUtil.getInstance().flushCache();
        }
        VideoController.getInstance().onActivityPause();
        VideoController.getInstance().pauseAll();
        GifController.getInstance().stopAnimation();

        if (mUnityPlayer != null) {
            mUnityPlayer.pause();
        }
        saveRunningTime();
        EventReceiver.getInstance().unregisterProximitySensorReceiver();
    }

    @Override
    protected void onStop() {
        // finish() runs on every stop, after onPause has already flushed the cache; onResume
        // initialises the disk cache again if it is no longer ready.
        super.onStop();
        L.e("onStop ");
        if (ThumbnailUtil.getInstance() != null) {
            ThumbnailUtil.getInstance().finish();
        }
    }

    /**
     * Runs once per creation, either from onCreate or after permissions are granted, and ends by
     * applying the launch intent's deep link.
     */
    public void initialize() {
        // Logging is configured first so that the L calls below follow the debug setting from
        // Utils.isDebugMode().
        L.setLogConfig(LogConfig.createConfig(Utils.isDebugMode()));
        L.d("initialize");
        L.d("Avaible internal storage: " + MemoryUtils.getAvailableInternalMemorySize());

        //Checking internal storage to be available
        if (MemoryUtils.checkAvaibleInternStorage(700)) {
            L.d("We have storage memory to run: ");
        }

        SALogger.init(getApplication());
        // Copy bundled assets only on the first launch
        if (Pref.getBoolean(this, "first_init", true)) {
            // The flag is cleared only after copyAssets returns, so an exception during the copy
            // leaves first_init true and the copy runs again on the next launch.
            FrameworkUtils.copyAssets(this);
            Pref.setBoolean(this, "first_init", false);
        }

        VideoController.getInstance(this).init();
        AudioController.init(this);

        IntentFilter otgMountIntentFilter = new IntentFilter();
        // Before API 28 media mount and unmount broadcasts carry file: URIs, so the filter needs
        // the file data scheme to match them; from API 28 the volume state change action is used
        // with no data scheme. The receiver registered here is unregistered in onDestroy.
        if (Build.VERSION.SDK_INT < 28) {
            otgMountIntentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            otgMountIntentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            otgMountIntentFilter.addDataScheme("file");
        } else {
            otgMountIntentFilter.addAction("android.os.storage.action.VOLUME_STATE_CHANGED");
        }
        OtgMountReceiver.getInstance().registerReceiver(this, otgMountIntentFilter);

        // Uses the launching intent; intents delivered later to onNewIntent do not reach
        // handleLaunchIntent, so deep links apply only at creation.
        handleLaunchIntent(getIntent());
    }

    /**
     * One negative grant result (PERMISSION_DENIED is -1) finishes the activity at once. When
     * every listed grant succeeded, or the arrays are empty as with a cancelled request,
     * hasAllPermissions is checked again and the activity finishes unless it reports every
     * permission present.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] < 0) {
                L.e("Necessary permission " + permissions[i] + " was refused!");
                finish();
                return;
            }
        }

        if (hasAllPermissions()) {
            initialize();
        } else {
            L.e("Necessary permission are refused!");
            finish();
        }
    }

    public boolean hasAllPermissions() {
        return PermissionManager.getInstance(this).hasAllPermissions();
    }

    /**
     * An overload taking a resource name, not the Context.getString(int) override; getIdentifier
     * returns 0 when this package has no string of that name, and the method then returns null
     * instead of throwing.
     */
    public String getString(String key) {
        L.d(key);
        int id = getResources().getIdentifier(key, "string",
                getPackageName());
        return (id == 0) ? null : getResources().getString(id);
    }

    public boolean useCMH() {
        return FrameworkUtils.checkPreloadPackageExist(this, "com.samsung.cmh");
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            Log.d(logTag, "OnNewIntent() - data " + intent.getDataString());
            // A launch that is not a login returns "" and leaves the code Unity reads unchanged.
            String code = BrowserSignIn.handleLoginIntent(intent, this);
            if (!"".equals(code)) {
                MediaController.GOOGLE_AUTH_CODE = code;
            }
        } else {
            Log.d(logTag, "OnNewIntent() -> getIntent()= " + getIntent());
        }
    }

    private void handleLaunchIntent(Intent intent) {
        int viewMode = intent.getIntExtra("viewmode", -1);
        int seekPos = intent.getIntExtra("seek", 0);
        boolean needPlay = intent.getBooleanExtra("needplay", false);
        L.dd(logTag, "viewMode : " + viewMode);
        switch (viewMode) {
            case D.DEEPLINK_MODE_ALBUMS_DETAIL:
                String path = getFilePathFromIntent(intent);
                if (path != null) {
                    File file = new File(path);
                    // A directory opens the album list for that folder with playback off; a file
                    // opens its detail view with the requested seek and playback.
                    if (file.isDirectory()) {
                        L.d("VRGALLERY_LAUNCH_MODE_ALBUMS_LIST");
                        MediaController.getInstance().setDeepLinkData(
                                D.DEEPLINK_MODE_ALBUMS_LIST, path, seekPos, false);
                    } else {
                        L.d("VRGALLERY_LAUNCH_MODE_ALBUMS_DETAIL");
                        // A positive seek is also saved under the path plus "_pos"; e.g. path
                        // /sdcard/a.mp4 with seek 5000 stores 5000 at /sdcard/a.mp4_pos, while 0
                        // leaves any earlier stored position untouched.
                        if (seekPos > 0) {
                            Pref.setInt(this, path + "_pos", seekPos);
                        }
                        MediaController.getInstance().setDeepLinkData(
                                viewMode, path, seekPos, needPlay);
                    }
                } else {
                    // Unlike the other detail modes, a missing path keeps the albums detail mode
                    // rather than switching to a list, with no path, seek or playback.
                    L.e("");
                    MediaController.getInstance().setDeepLinkData(viewMode, null, 0, false);
                }
                break;
            case D.DEEPLINK_MODE_RECOMMENDED_DETAIL:
                String filePath = getFilePathFromIntent(intent);
                if (filePath != null) {
                    L.d("VRGALLERY_LAUNCH_MODE_RECOMMENDED_DETAIL");
                    MediaController.getInstance().setDeepLinkData(
                            viewMode, filePath, seekPos, needPlay);
                } else {
                    L.d("VRGALLERY_LAUNCH_MODE_RECOMMENDED_LIST");
                    MediaController.getInstance().setDeepLinkData(D.DEEPLINK_MODE_RECOMMENDED_LIST, null, 0, false);
                }
                break;
            case D.DEEPLINK_MODE_PICTURES_DETAIL:
                String pictureFilepath = getFilePathFromIntent(intent);
                if (pictureFilepath != null) {
                    L.d("VRGALLERY_LAUNCH_MODE_PICTURES_DETAIL");
                    MediaController.getInstance().setDeepLinkData(
                            viewMode, pictureFilepath, seekPos, needPlay);
                } else {
                    L.d("VRGALLERY_LAUNCH_MODE_PICTURES_LIST");
                    MediaController.getInstance().setDeepLinkData(D.DEEPLINK_MODE_PICTURES_LIST, null, 0, false);
                }
                break;
            case D.DEEPLINK_MODE_STORIES_DETAIL:
                // Stories use the raw data string as the bucket id instead of a file path; when it
                // is empty or null the list mode is chosen and that same empty or null string is
                // passed along.
                if (!TextUtils.isEmpty(intent.getDataString())) {
                    L.d("VRGALLERY_LAUNCH_MODE_STORIES_DETAIL");
                    L.d("Story Bucket ID : " + intent.getDataString());
                    MediaController.getInstance().setDeepLinkData(
                            viewMode, intent.getDataString());
                } else {
                    L.d("VRGALLERY_LAUNCH_MODE_STORIES_LIST");
                    MediaController.getInstance().setDeepLinkData(D.DEEPLINK_MODE_STORIES_LIST, intent.getDataString());
                }
                break;
            default:
                MediaController.getInstance().setDeepLinkData(-1, null, 0, false);
        }
    }

    private String getFilePathFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        String data = intent.getDataString();
        if (data != null && data.startsWith("file://")) {
            return intent.getData().getPath();
        } else {
            return null;
        }
    }

    /**
     * The player quits before super.onDestroy; the mount receiver is unregistered afterwards, and
     * TagTranslator is de-initialised only when Constant.DEV_MODE is false.
     */
    @Override
    protected void onDestroy() {
        L.d("onDestroy()");
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
        }
        super.onDestroy();
        OtgMountReceiver.getInstance().unregisterReceiver();
        if (!Constant.DEV_MODE) {
            TagTranslator.getInstance(this).deInit();
        }
    }

    // This ensures the layout will be correct.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        L.d("onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
        if (mUnityPlayer != null) {
            mUnityPlayer.configurationChanged(newConfig);
        }
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        L.d("onWindowFocusChanged()");
        super.onWindowFocusChanged(hasFocus);
        if (mUnityPlayer != null) {
            mUnityPlayer.windowFocusChanged(hasFocus);
        }
    }

    // Force event injection by overriding dispatchKeyEvent().
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go only to Unity and skip normal dispatch. Volume keys are also
        // messaged to the listener object with the key code as a decimal string, e.g. "25" for
        // volume down and "24" for volume up, and then continue to super.dispatchKeyEvent.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            // sending volume up and down to unity
            if (listenerObjectName == null) {
                L.e("It was not possible to send message to Unity! Maybe listeners were not initialized!");
                // Returning false here skips super.dispatchKeyEvent, so volume keys get no normal
                // handling until a listener name is set.
                return false;
            }

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                UnityPlayer.UnitySendMessage(listenerObjectName, "KeyPressed", Integer.toString(event.getKeyCode()));
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                UnityPlayer.UnitySendMessage(listenerObjectName, "KeyReleased", Integer.toString(event.getKeyCode()));
            }
        }

        return super.dispatchKeyEvent(event);
    }


    /*
     * when send key down or key up message to  unity
     * there needs to be object which has a method which gets called
     * objectName is name of game object in Unity-scene which has method KeyPressed or KeyReleased
     */
    public void initKeyEventListener(String objectName) {
        listenerObjectName = objectName;
    }

    /**
     * The key, touch and generic motion callbacks pass the event to Unity and return its handled
     * result, so none fall back to the Activity defaults.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onHmdMounted(boolean showDialog) {

    }

    /**
     * When SHOULD_NOTIFY is set, shows the sign-in notification from the held id and redirect URI,
     * then clears the holder and the flag so it is shown once per request.
     */
    @Override
    public void onHmdDisconnected() {
        if (Pref.getBoolean(this, NotificationUtils.SHOULD_NOTIFY, false)) {
            GooglePlayNotification notification = GooglePlayNotification.getInstance();
            NotificationUtils.showGoogleSignNotification(this, notification.getGoogleId(),
                    notification.getRedirectUri());
            notification.clear();
            Pref.setBoolean(this, NotificationUtils.SHOULD_NOTIFY, false);
        }
    }

    /**********************************************************************************/
    /* Adds the running time of this session (in minutes) to the stored total;
     * uploadGSIMValues() reports the stored totals on the next start and resets them. */

    private void saveRunningTime() {
        // Integer division gives whole minutes, so a session under 60 seconds adds 0; e.g. 150000
        // ms becomes 150 s, then 2 min.
        runningTime = System.currentTimeMillis() - runningTime;
        runningTime = (runningTime / 1000) / 60;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        // The total keeps growing across sessions until uploadGSIMValues reads it and resets it to
        // 0.
        runningTime += pref.getLong("total_runing_time", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("total_runing_time", runningTime);
        editor.apply();
    }

    /**
     * Reads both totals and writes them back as 0 before logging, so each recorded minute is
     * reported once; each total then sends one bucket label to GSIMUtils.insertLog, SGRT for
     * running time and TVPT for video time, and a total of 0 sends nothing.
     */
    public void uploadGSIMValues() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();

        long totalRunningTime = pref.getLong("total_runing_time", 0);
        //We are calculating time in this pref as seconds but we report it as minutes.
        long totalVideoPlayTime = pref.getLong("total_video_play_time", 0) / 60; //GSIM-info

        editor.putLong("total_video_play_time", 0);
        editor.putLong("total_runing_time", 0);
        editor.apply();

        L.d("uploadGSIMValues() : " + totalVideoPlayTime + "/" + totalRunningTime);

        // The label is the upper bound of the bucket the minutes fall in; e.g. 7 minutes is in [5,
        // 10) and logs 10min, and 240 or more logs Over 240min.
        if (totalRunningTime > 0) {
            if (totalRunningTime > 0 && totalRunningTime < 1) {
                GSIMUtils.insertLog(getBaseContext(), "SGRT", "1min", null);
            } else if (totalRunningTime >= 1 && totalRunningTime < 5) {
                GSIMUtils.insertLog(getBaseContext(), "SGRT", "5min", null);
            } else if (totalRunningTime >= 5 && totalRunningTime < 10) {
                GSIMUtils.insertLog(getBaseContext(), "SGRT", "10min", null);
            } else if (totalRunningTime >= 10 && totalRunningTime < 30) {
                GSIMUtils.insertLog(getBaseContext(), "SGRT", "30min", null);
            } else if (totalRunningTime >= 30 && totalRunningTime < 60) {
                GSIMUtils.insertLog(getBaseContext(), "SGRT", "60min", null);
            } else if (totalRunningTime >= 60 && totalRunningTime < 120) {
                GSIMUtils.insertLog(getBaseContext(), "SGRT", "120min", null);
            } else if (totalRunningTime >= 120 && totalRunningTime < 240) {
                GSIMUtils.insertLog(getBaseContext(), "SGRT", "240min", null);
            } else {
                GSIMUtils.insertLog(getBaseContext(), "SGRT", "Over 240min", null);
            }
        }//end of send SGRT

        // Video time is stored in seconds and divided by 60 above, so e.g. 400 seconds becomes 6
        // minutes and logs 10min, while under 60 seconds rounds to 0 and logs nothing.
        if (totalVideoPlayTime > 0) {
            if (totalVideoPlayTime > 0 && totalVideoPlayTime < 1) {
                GSIMUtils.insertLog(getBaseContext(), "TVPT", "1min", null);
            } else if (totalVideoPlayTime >= 1 && totalVideoPlayTime < 5) {
                GSIMUtils.insertLog(getBaseContext(), "TVPT", "5min", null);
            } else if (totalVideoPlayTime >= 5 && totalVideoPlayTime < 10) {
                GSIMUtils.insertLog(getBaseContext(), "TVPT", "10min", null);
            } else if (totalVideoPlayTime >= 10 && totalVideoPlayTime < 30) {
                GSIMUtils.insertLog(getBaseContext(), "TVPT", "30min", null);
            } else if (totalVideoPlayTime >= 30 && totalVideoPlayTime < 60) {
                GSIMUtils.insertLog(getBaseContext(), "TVPT", "60min", null);
            } else if (totalVideoPlayTime >= 60 && totalVideoPlayTime < 120) {
                GSIMUtils.insertLog(getBaseContext(), "TVPT", "120min", null);
            } else if (totalVideoPlayTime >= 120 && totalVideoPlayTime < 240) {
                GSIMUtils.insertLog(getBaseContext(), "TVPT", "240min", null);
            } else {
                GSIMUtils.insertLog(getBaseContext(), "TVPT", "Over 240min", null);
            }
        }//end of send TVPT
    }//end of gsim

    /**********************************************************************************/
    public String getVrHmd() {
        //noinspection deprecation
        return VRSettings.Global.getString(this.getContentResolver(), "hmt_device_model", null);
    }

}
