package org.teleal.cling.support.model;

/**
 * Stand-in for Cling 1.0's DIDL-Lite resource (Cling 1.0 is not served): a jUPnP one.
 */
public class Res {

    final org.jupnp.support.model.Res res;

    public Res(org.jupnp.support.model.Res res) {
        this.res = res;
    }

    /**
     * The resource's URL.
     */
    public String getValue() {
        return res.getValue();
    }

    public ProtocolInfo getProtocolInfo() {
        return new ProtocolInfo(res.getProtocolInfo());
    }
}
