/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): the stack settings the project overrides.
 */
package org.fourthline.cling;

public interface UpnpServiceConfiguration {

    int getRegistryMaintenanceIntervalMillis();
}
