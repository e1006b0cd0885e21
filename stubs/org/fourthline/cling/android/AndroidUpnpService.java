/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): what the bound UPnP service hands its clients.
 */
package org.fourthline.cling.android;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public interface AndroidUpnpService {

    Registry getRegistry();

    ControlPoint getControlPoint();
}
