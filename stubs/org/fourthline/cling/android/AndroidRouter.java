/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): the Android transport.
 * The in-process network (standin.UpnpNetwork) has no connectivity changes to listen to, so there
 * is no broadcast receiver to unregister.
 */
package org.fourthline.cling.android;

import org.fourthline.cling.transport.Router;

public class AndroidRouter implements Router {

    public void unregisterBroadcastReceiver() {
    }
}
