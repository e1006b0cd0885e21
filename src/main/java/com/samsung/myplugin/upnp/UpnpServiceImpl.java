/*
 * Customises the Cling Android UPnP service: its configuration runs registry maintenance every
 * 7000 ms, and on destroy it stops the router's broadcast receiver and shuts the service down on a
 * background thread, so onDestroy does not wait for the shutdown.
 */
package com.samsung.myplugin.upnp;

import android.os.AsyncTask;

import com.samsung.androidvrcommon.common.L;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.android.AndroidRouter;
import org.fourthline.cling.android.AndroidUpnpServiceConfiguration;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.model.ModelUtil;

public class UpnpServiceImpl extends AndroidUpnpServiceImpl {
   @Override
   protected UpnpServiceConfiguration createConfiguration() {
      return new AndroidUpnpServiceConfiguration() {
         @Override
         public int getRegistryMaintenanceIntervalMillis() {
            return 7000;
         }
      };
   }

   @Override
   public void onDestroy() {
      // On an emulator the router is not cast and no receiver is unregistered; otherwise the
      // receiver is unregistered before the shutdown task is queued.
      if (!ModelUtil.ANDROID_EMULATOR) {
         ((AndroidRouter)this.upnpService.getRouter()).unregisterBroadcastReceiver();
      }
      // Shut the service down off the main thread
      (new ShutdownTask()).execute(new UpnpService[]{this.upnpService});
      L.d("DLNA-Service was destroyed");
   }

   private static class ShutdownTask extends AsyncTask<UpnpService, Void, Void> {
      @Override
      protected Void doInBackground(UpnpService... params) {
         UpnpService service = params[0];
         if (service != null) {
            service.shutdown();
         }

         return null;
      }
   }
}
