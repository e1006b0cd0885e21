/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): marks a class as a UPnP service implementation.
 */
package org.fourthline.cling.binding.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UpnpService {

    UpnpServiceId serviceId();

    UpnpServiceType serviceType();
}
