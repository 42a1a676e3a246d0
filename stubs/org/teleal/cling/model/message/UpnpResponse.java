package org.teleal.cling.model.message;

/**
 * Stand-in for Cling 1.0's UPnP response (Cling 1.0 is not served): a jUPnP one, or null when the
 * request got none.
 */
public class UpnpResponse {

    public final org.jupnp.model.message.UpnpResponse response;

    public UpnpResponse(org.jupnp.model.message.UpnpResponse response) {
        this.response = response;
    }
}
