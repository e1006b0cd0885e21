/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): the stack settings on Android.
 */
package org.fourthline.cling.android;

import org.fourthline.cling.UpnpServiceConfiguration;

public class AndroidUpnpServiceConfiguration implements UpnpServiceConfiguration {

    @Override
    public int getRegistryMaintenanceIntervalMillis() {
        return 3000;
    }
}
