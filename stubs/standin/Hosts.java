/*
 * Sets up the hosts under Robolectric (which stands in for Android): registers the stand-in
 * providers of stubs/ under their authorities, and the DLNA service and media servers. Used by the
 * tests and by the host console.
 */
package standin;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.samsung.myplugin.upnp.UpnpServiceImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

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

    /**
     * DLNA: makes bindService hand out the Cling service (UpnpServiceImpl), as Android would, and
     * starts a stand-in media server for each folder the settings (system properties) dlna.folder
     * and dlna.folder2 name. Returns the servers started.
     */
    public static List<MediaServerStandIn> dlna(Application app) throws IOException {
        Intent intent = new Intent(app, UpnpServiceImpl.class);
        UpnpServiceImpl service = Robolectric.buildService(UpnpServiceImpl.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        List<MediaServerStandIn> servers = new ArrayList<>();
        for (String setting : new String[]{"dlna.folder", "dlna.folder2"}) {
            if (System.getProperty(setting) != null) {
                servers.add(new MediaServerStandIn(new File(System.getProperty(setting))).start());
            }
        }
        return servers;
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
