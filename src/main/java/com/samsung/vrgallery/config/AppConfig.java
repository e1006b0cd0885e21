/*
 * Applies app-wide settings kept outside this class: setDevelopmentMode sets the shared
 * Constant.DEV_MODE flag and rebuilds the log configuration, and getSetupMode picks a setup
 * scenario from the installed VR service version, the OS level and a stored default_scenario
 * value.
 */
package com.samsung.vrgallery.config;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;

import com.samsung.androidvrcommon.common.Constant;
import com.samsung.androidvrcommon.common.D;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrcommon.common.LogConfig;
import com.samsung.androidvrcommon.common.VR;
import com.samsung.androidvrcommon.utils.Utils;
import com.samsung.androidvrframework.utils.translation.TagTranslator;
import com.unity3d.player.UnityPlayer;

public class AppConfig {
   private static AppConfig instance;
   private static final String LOG_TAG = "AppConfig";
   private Context context;

   /**
    * Lazily creates a single instance; the context passed on the first call is kept and later
    * contexts are ignored, and the check is not synchronized.
    */
   public static AppConfig getInstance(Context c) {
      if (instance == null) {
         instance = new AppConfig(c);
      }

      return instance;
   }

   public AppConfig(Context context) {
      this.context = context;
   }

   public void setDevelopmentMode(boolean developerMode) {
      Constant.DEV_MODE = developerMode;
      // Debug output is enabled when either the flag just set or Utils.isDebugMode() is true.
      LogConfig config = LogConfig.createBuilder().setDebug(Constant.DEV_MODE || Utils.isDebugMode()).setEnabled(Constant.DEV_MODE || Utils.isDebugMode()).build();
      L.setLogConfig(config);
      if (!Constant.DEV_MODE) {
         TagTranslator.getInstance(UnityPlayer.currentActivity).init();
      }

   }

   public int getSetupMode() {
      // String.compareTo is lexicographic, so for example "255500000" sorts before "255600000" and
      // takes the preference branch.
      int versionComparison = Utils.getPackageVersion(this.context, "com.samsung.android.hmt.vrsvc").compareTo("255600000");
      int setupMode = D.VR_SETUP_MODE_GLOBAL;
      if (versionComparison < 0) {
         setupMode = PreferenceManager.getDefaultSharedPreferences(this.context).getInt("default_scenario", 1);
      } else {
         int defaultScenario = VR.Global.getInt(this.context.getContentResolver(), "default_scenario", 1);
         // On API 22 or lower the stored scenario is ignored; otherwise 257 keeps the global mode,
         // 258 selects the China mode, and any other value is returned unchanged, e.g. 1 stays 1.
         if (Build.VERSION.SDK_INT <= 22) {
            L.d(LOG_TAG + "Setup to L OS scenario");
            setupMode = D.VR_SETUP_MODE_LOS;
         } else if (defaultScenario == 257) {
            L.d(LOG_TAG + "Setup to Global Scenario by force");
         } else if (defaultScenario == 258) {
            L.d(LOG_TAG + "Setup to China Scenario by force");
            setupMode = D.VR_SETUP_MODE_CHINA;
         } else {
            setupMode = defaultScenario;
         }
      }

      return setupMode;
   }
}
