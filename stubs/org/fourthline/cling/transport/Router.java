/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): the transport of a UPnP stack (here only a type).
 */
package org.fourthline.cling.transport;

public interface Router {
}
