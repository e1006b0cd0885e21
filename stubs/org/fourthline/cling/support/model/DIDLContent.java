/*
 * Stand-in for Cling 2.x (org.fourthline.cling, not served on Maven Central): the containers and items of a Browse result.
 */
package org.fourthline.cling.support.model;

import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.Item;

import java.util.ArrayList;
import java.util.List;

public class DIDLContent {

    private final List<Container> containers = new ArrayList<>();
    private final List<Item> items = new ArrayList<>();

    public List<Container> getContainers() {
        return containers;
    }

    public List<Item> getItems() {
        return items;
    }

    public void addContainer(Container container) {
        containers.add(container);
    }

    public void addItem(Item item) {
        items.add(item);
    }
}
