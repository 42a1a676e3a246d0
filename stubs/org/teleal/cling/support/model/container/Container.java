package org.teleal.cling.support.model.container;

import org.teleal.cling.support.model.DIDLObject;

/**
 * Stand-in for Cling 1.0's DIDL-Lite container (Cling 1.0 is not served): a jUPnP one.
 */
public class Container extends DIDLObject {

    public Container(org.jupnp.support.model.container.Container container) {
        super(container);
    }
}
