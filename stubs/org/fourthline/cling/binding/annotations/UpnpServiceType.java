/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): the type and version of an annotated service.
 */
package org.fourthline.cling.binding.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UpnpServiceType {

    String value();

    int version() default 1;
}
