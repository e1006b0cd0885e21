/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): names an output argument of an action.
 */
package org.fourthline.cling.binding.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UpnpOutputArgument {

    String name();
}
