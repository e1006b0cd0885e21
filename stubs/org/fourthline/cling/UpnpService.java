/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): the UPnP stack: a registry, a control point and a router (in-process, see
 * standin.UpnpNetwork).
 */
package org.fourthline.cling;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.transport.Router;

public interface UpnpService {

    Registry getRegistry();

    ControlPoint getControlPoint();

    Router getRouter();

    void shutdown();
}
