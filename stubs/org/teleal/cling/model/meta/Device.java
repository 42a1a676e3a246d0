package org.teleal.cling.model.meta;

import org.jupnp.model.types.ServiceId;

/**
 * Stand-in for Cling 1.0's device (Cling 1.0 is not served): a jUPnP device.
 */
public class Device {

    public final org.jupnp.model.meta.Device<?, ?, ?> device;

    public Device(org.jupnp.model.meta.Device<?, ?, ?> device) {
        this.device = device;
    }

    /**
     * The device's service of that id, or null when it has none.
     */
    public Service findService(ServiceId serviceId) {
        org.jupnp.model.meta.Service<?, ?> service = device.findService(serviceId);
        return service == null ? null : new Service(service);
    }
}
