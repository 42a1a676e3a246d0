package org.teleal.cling.model.meta;

/**
 * Stand-in for Cling 1.0's service (Cling 1.0 is not served): a jUPnP service.
 */
public class Service {

    public final org.jupnp.model.meta.Service<?, ?> service;

    public Service(org.jupnp.model.meta.Service<?, ?> service) {
        this.service = service;
    }
}
