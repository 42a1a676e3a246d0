package org.teleal.cling.support.model.item;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.Res;

/**
 * Stand-in for Cling 1.0's DIDL-Lite item (Cling 1.0 is not served): a jUPnP one.
 */
public class Item extends DIDLObject {

    final org.jupnp.support.model.item.Item item;

    public Item(org.jupnp.support.model.item.Item item) {
        super(item);
        this.item = item;
    }

    /**
     * The item's first resource, or null when it has none.
     */
    public Res getFirstResource() {
        org.jupnp.support.model.Res res = item.getFirstResource();
        return res == null ? null : new Res(res);
    }
}
