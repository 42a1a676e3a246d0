package org.teleal.cling.support.model;

import java.util.ArrayList;
import java.util.List;

import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

/**
 * Stand-in for Cling 1.0's DIDL-Lite content (Cling 1.0 is not served): jUPnP's, its entries in
 * Cling 1.0's types.
 */
public class DIDLContent {

    public final org.jupnp.support.model.DIDLContent content;

    public DIDLContent(org.jupnp.support.model.DIDLContent content) {
        this.content = content;
    }

    /**
     * A new list each call: edits to it, unlike to Cling's, don't reach the content.
     */
    public List<Container> getContainers() {
        List<Container> containers = new ArrayList<Container>();
        for (org.jupnp.support.model.container.Container container : content.getContainers()) {
            containers.add(new Container(container));
        }
        return containers;
    }

    public List<Item> getItems() {
        List<Item> items = new ArrayList<Item>();
        for (org.jupnp.support.model.item.Item item : content.getItems()) {
            items.add(new Item(item));
        }
        return items;
    }
}
