/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): searches the network for devices (adding
 * them to the registry) and runs action callbacks on a background thread.
 */
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.message.header.UpnpHeader;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.Registry;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import standin.UpnpNetwork;

public class ControlPoint {

    private final Registry registry;
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "cling-control-point");
        thread.setDaemon(true);
        return thread;
    });

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    /** Adds each device on the network that matches the header's value (a device type). */
    public void search(UpnpHeader header) {
        for (RemoteDevice device : UpnpNetwork.devices()) {
            if (header.getValue().equals(device.getType())) {
                registry.addDevice(device);
            }
        }
    }

    public Future execute(ActionCallback callback) {
        return executor.submit(callback);
    }

    public void shutdown() {
        executor.shutdown();
    }
}
