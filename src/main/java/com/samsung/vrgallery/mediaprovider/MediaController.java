/*
 * Single access point that forwards to AppConfig, NotificationUtils, DeepLinkController,
 * UpnpController and other helpers while holding deep-link state. init must run before getInstance
 * returns anything but null; setDeepLinkData then records a mode, a path and optional seek and
 * play values, and requestAlbumFromPath and requestFileFromPath resolve that stored path later.
 * Several calls use UnityPlayer.currentActivity, so they need a current activity.
 */
package com.samsung.vrgallery.mediaprovider;

import android.content.Context;
import android.os.Build;

import com.samsung.androidvrcommon.common.Constant;
import com.samsung.androidvrcommon.common.Pref;
import com.samsung.androidvrcommon.utils.Utils;
import com.samsung.androidvrframework.imagefilter.ImageFilterController;
import com.samsung.androidvrframework.mediaprovider.model.File;
import com.samsung.androidvrframework.mediaprovider.model.MediaFile;
import com.samsung.androidvrframework.utils.MemoryUtils;
import com.samsung.myplugin.upnp.UpnpController;
import com.samsung.vrgallery.config.AppConfig;
import com.samsung.vrgallery.mediaprovider.deeplink.DeepLinkController;
import com.samsung.vrgallery.notification.GooglePlayNotification;
import com.samsung.vrgallery.notification.NotificationUtils;
import com.samsung.vrgallery.utils.AlbumUtils;
import com.unity3d.player.UnityPlayer;

public class MediaController {
   private static MediaController instance;
   private static final String LOG_TAG = "MediaController";
   /**
    * Public and static; getGoogleCode returns whatever was last assigned here, "" until then.
    */
   public static String GOOGLE_AUTH_CODE = "";
   private Context context;
   /**
    * -1 until setDeepLinkData is called.
    */
   private int deepLinkMode = -1;
   private String deepLinkPath;
   private int deepLinkSeek;
   private boolean deepLinkNeedPlay;

   public static MediaController getInstance() {
      return instance;
   }

   public static void init(Context context) {
      // Each call replaces the existing instance and with it any deep-link state.
      instance = new MediaController(context);
      ImageFilterController.getInstance(context);
   }

   private MediaController(Context context) {
      this.context = context;
   }

   public void setDevelopmentMode(boolean developerMode) {
      AppConfig.getInstance(this.context).setDevelopmentMode(developerMode);
   }

   public int getSetupMode() {
      return AppConfig.getInstance(this.context).getSetupMode();
   }

   public void createSignInNotification(String googleId, String redirectUri) {
      NotificationUtils.showGoogleSignNotification(UnityPlayer.currentActivity, googleId, redirectUri);
   }

   public void notifyOnNextUnmount(String googleId, String redirectUri) {
      // Outside development mode the notification is deferred: a preference flag is set and the id
      // and redirect URI are held on GooglePlayNotification; in development mode it is shown
      // immediately.
      if (!Constant.DEV_MODE) {
         Pref.setBoolean(this.context, NotificationUtils.SHOULD_NOTIFY, true);
         GooglePlayNotification.getInstance().setGoogleId(googleId);
         GooglePlayNotification.getInstance().setRedirectUri(redirectUri);
      } else {
         this.createSignInNotification(googleId, redirectUri);
      }

   }

   public void dismissSignInNotification() {
      NotificationUtils.dismissGoogleSignInNotification(UnityPlayer.currentActivity);
   }

   public boolean getDebugMode() {
      return Utils.isDebugMode();
   }

   public boolean checkMinimumStorageAvailable() {
      return MemoryUtils.checkAvaibleInternStorage(1000L);
   }

   public int getDeepLinkMode() {
      return this.deepLinkMode;
   }

   public int getDeepLinkSeek() {
      return this.deepLinkSeek;
   }

   public boolean getDeepLinkNeedPlay() {
      return this.deepLinkNeedPlay;
   }

   /**
    * Leaves the seek and play values from any earlier four-argument call in place.
    */
   public void setDeepLinkData(int mode, String path) {
      this.deepLinkMode = mode;
      this.deepLinkPath = path;
   }

   public void setDeepLinkData(int mode, String path, int seek, boolean needPlay) {
      // A positive seek is persisted under the path plus "_pos", e.g. path "/sdcard/a.mp4" and
      // seek 5000 store 5000 under "/sdcard/a.mp4_pos"; zero or negative seeks store nothing but
      // are still kept in memory.
      if (seek > 0) {
         Pref.setInt(this.context, path + "_pos", seek);
      }

      this.deepLinkSeek = seek;
      this.deepLinkNeedPlay = needPlay;
      this.setDeepLinkData(mode, path);
   }

   public String getGoogleCode() {
      return GOOGLE_AUTH_CODE;
   }

   public int getFavoritesBucketId() {
      return AlbumUtils.FAVORITES_BUCKET_ID;
   }

   public void disconnectDlnaService() {
      UpnpController.getInstance(UnityPlayer.currentActivity).destroy();
   }

   public File requestAlbumFromPath() {
      return DeepLinkController.requestAlbumFromPath(this.deepLinkPath);
   }

   public MediaFile requestFileFromPath() {
      return DeepLinkController.requestFileFromPath(this.deepLinkMode, this.context, this.deepLinkPath);
   }

   public boolean hasReticleSupport() {
      // Returns false for any device model string containing "SM-G92".
      return !Build.MODEL.contains("SM-G92");
   }
}
