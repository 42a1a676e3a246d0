package org.teleal.cling.android;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.registry.Registry;

/**
 * Stand-in for Cling 1.0's binder interface of its Android UPnP service (Cling 1.0 is not served):
 * hands out the registry and control point of the jUPnP service that runs inside.
 */
public interface AndroidUpnpService {

    Registry getRegistry();

    ControlPoint getControlPoint();
}
