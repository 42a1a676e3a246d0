package org.teleal.cling.model.types;

/**
 * Stand-in for Cling 1.0's UPnP forum service type (Cling 1.0 is not served): a jUPnP service type
 * in the schemas-upnp-org namespace, version 1.
 */
public class UDAServiceType extends ServiceType {

    public UDAServiceType(String type) {
        super(org.jupnp.model.types.UDAServiceType.DEFAULT_NAMESPACE, type, 1);
    }
}
