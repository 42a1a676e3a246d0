package org.teleal.cling.model.types;

/**
 * Stand-in for Cling 1.0's service type (Cling 1.0 is not served): jUPnP's.
 */
public class ServiceType extends org.jupnp.model.types.ServiceType {

    public ServiceType(String namespace, String type, int version) {
        super(namespace, type, version);
    }
}
