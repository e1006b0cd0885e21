/*
 * Stand-in for a USB drive plugged into the device: under Robolectric (which stands in for
 * Android) StorageManager.getVolumes(), where the code looks volumes up, reports one mounted
 * public volume on a USB disk at the folder named by the system property "standin.usbVolume",
 * and no volume while the property is unset. Registered in robolectric.properties (shadows=).
 */
package standin;

import android.os.storage.DiskInfo;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageManager;

import java.util.ArrayList;
import java.util.List;

@Implements(StorageManager.class)
public class ShadowUsbStorageManager extends ShadowStorageManager {

    public static final String USB_VOLUME = "standin.usbVolume";

    @Implementation
    protected List<VolumeInfo> getVolumes() {
        List<VolumeInfo> volumes = new ArrayList<>();
        String folder = System.getProperty(USB_VOLUME);
        if (folder != null && !folder.isEmpty()) {
            VolumeInfo usb = new VolumeInfo("public:usb", VolumeInfo.TYPE_PUBLIC, new DiskInfo("disk:usb", DiskInfo.FLAG_USB), null);
            usb.state = VolumeInfo.STATE_MOUNTED;
            usb.path = folder;
            volumes.add(usb);
        }
        return volumes;
    }
}
