/*
 * Sets up the hosts under Robolectric (which stands in for Android): registers the stand-in
 * providers of stubs/ under their authorities. Used by the tests and by the host console.
 */
package standin;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPackageManager;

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

    /** The content hub stand-in, with its package installed at the version code "My tags" needs. */
    public static ContentHubStandIn contentHub() {
        ContentHubStandIn provider = Robolectric.setupContentProvider(ContentHubStandIn.class, ContentHubStandIn.AUTHORITY);
        installPackage(ContentHubStandIn.PACKAGE, ContentHubStandIn.VERSION_CODE);
        return provider;
    }

    /** The search-translation stand-in: its provider, its service package and that package's strings. */
    public static SearchTranslationStandIn searchTranslation() {
        SearchTranslationStandIn provider = Robolectric.setupContentProvider(SearchTranslationStandIn.class, SearchTranslationStandIn.AUTHORITY);
        installPackage(SearchTranslationStandIn.PACKAGE, 1);
        ShadowPackageManager.resources.put(SearchTranslationStandIn.PACKAGE, provider.resources());
        return provider;
    }

    /** Installs a package of that name and version code in the package manager. */
    public static void installPackage(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
