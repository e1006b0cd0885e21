/*
 * Sets up the hosts under Robolectric (which stands in for Android): registers the stand-in
 * providers of stubs/ under their authorities. Used by the tests and by the host console.
 */
package standin;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

public class Hosts {

    /** One media-provider stand-in serving both media authorities from one table. */
    public static MediaProviderStandIn mediaProvider() {
        MediaProviderStandIn provider = Robolectric.setupContentProvider(MediaProviderStandIn.class, MediaProviderStandIn.AUTHORITIES[0]);
        for (int i = 1; i < MediaProviderStandIn.AUTHORITIES.length; i++) {
            ShadowContentResolver.registerProviderInternal(MediaProviderStandIn.AUTHORITIES[i], provider);
        }
        return provider;
    }

    public static VrSettingsProviderStandIn vrSettingsProvider() {
        return Robolectric.setupContentProvider(VrSettingsProviderStandIn.class, VrSettingsProviderStandIn.AUTHORITY);
    }
}
