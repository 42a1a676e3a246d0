package org.teleal.cling.model.types;

/**
 * Stand-in for Cling 1.0's UPnP forum service id (Cling 1.0 is not served): jUPnP's.
 */
public class UDAServiceId extends org.jupnp.model.types.UDAServiceId {

    public UDAServiceId(String id) {
        super(id);
    }
}
