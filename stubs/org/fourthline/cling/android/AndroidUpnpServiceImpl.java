/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): the Android service that runs
 * the UPnP stack. onCreate builds the stack (registry and control point, in-process); onBind hands out a Binder
 * that is the AndroidUpnpService; onDestroy shuts the stack down.
 */
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryImpl;
import org.fourthline.cling.transport.Router;

import standin.UpnpNetwork;

public class AndroidUpnpServiceImpl extends Service {

    protected UpnpService upnpService;
    protected Binder binder = new LocalBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        final Registry registry = new RegistryImpl();
        final ControlPoint controlPoint = new ControlPoint(registry);
        final Router router = new AndroidRouter();
        UpnpNetwork.join(registry);
        upnpService = new UpnpService() {
            public Registry getRegistry() { return registry; }
            public ControlPoint getControlPoint() { return controlPoint; }
            public Router getRouter() { return router; }
            public void shutdown() {
                UpnpNetwork.leave(registry);
                controlPoint.shutdown();
                registry.shutdown();
            }
        };
    }

    /**
     * This stub's onCreate never calls createConfiguration, so overriding it changes nothing,
     * unlike Cling, whose onCreate builds the UPnP stack from this configuration.
     */
    protected UpnpServiceConfiguration createConfiguration() {
        return new AndroidUpnpServiceConfiguration();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        ((AndroidRouter) upnpService.getRouter()).unregisterBroadcastReceiver();
        upnpService.shutdown();
        super.onDestroy();
    }

    protected class LocalBinder extends Binder implements AndroidUpnpService {
        public Registry getRegistry() { return upnpService.getRegistry(); }
        public ControlPoint getControlPoint() { return upnpService.getControlPoint(); }
    }
}
