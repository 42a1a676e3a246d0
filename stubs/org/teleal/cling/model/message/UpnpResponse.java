package org.teleal.cling.model.message;

/**
 * Stand-in for Cling 1.0's UPnP response (Cling 1.0 is not served), made from a jUPnP one, or from
 * null when the request got none.
 */
public class UpnpResponse {

    public UpnpResponse(org.jupnp.model.message.UpnpResponse response) {
    }
}
