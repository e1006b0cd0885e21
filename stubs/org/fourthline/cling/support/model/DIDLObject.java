/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): an object of a ContentDirectory (container or
 * item): id, parent id, title, resources and properties.
 */
package org.fourthline.cling.support.model;

import java.util.ArrayList;
import java.util.List;

public abstract class DIDLObject {

    /** A named property value, e.g. upnp:albumArtURI. */
    public static abstract class Property<V> {

        private final V value;
        private final String descriptorName;

        protected Property(V value, String descriptorName) {
            this.value = value;
            this.descriptorName = descriptorName;
        }

        public String getDescriptorName() {
            return descriptorName;
        }

        @Override
        public String toString() {
            return value != null ? value.toString() : "";
        }
    }

    private final String id;
    private final String parentID;
    private final String title;
    private final List<Res> resources = new ArrayList<>();
    private final List<Property> properties = new ArrayList<>();

    protected DIDLObject(String id, String parentID, String title) {
        this.id = id;
        this.parentID = parentID;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Res getFirstResource() {
        return resources.isEmpty() ? null : resources.get(0);
    }

    public void addResource(Res res) {
        resources.add(res);
    }

    public List<Property> getProperties() {
        return properties;
    }

    public void addProperty(Property property) {
        properties.add(property);
    }
}
