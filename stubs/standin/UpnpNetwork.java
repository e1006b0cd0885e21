/*
 * Stands in for the local network that UPnP devices and control points share, in-process: no
 * sockets, no multicast. Servers (standin.MediaServerStandIn) announce their device here and say
 * bye-bye when they stop; each running Cling stand-in registry hears both, and its control point
 * searches the announced devices.
 */
package standin;

import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.Registry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UpnpNetwork {

    private static final List<RemoteDevice> devices = new CopyOnWriteArrayList<>();
    private static final List<Registry> registries = new CopyOnWriteArrayList<>();

    public static void announce(RemoteDevice device) {
        devices.add(device);
        for (Registry registry : registries) {
            registry.addDevice(device);
        }
    }

    public static void byebye(RemoteDevice device) {
        devices.remove(device);
        for (Registry registry : registries) {
            registry.removeDevice(device);
        }
    }

    public static List<RemoteDevice> devices() {
        return new ArrayList<>(devices);
    }

    public static void join(Registry registry) {
        registries.add(registry);
    }

    public static void leave(Registry registry) {
        registries.remove(registry);
    }
}
