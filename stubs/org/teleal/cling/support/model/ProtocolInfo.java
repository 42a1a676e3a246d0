package org.teleal.cling.support.model;

import org.jupnp.util.MimeType;

/**
 * Stand-in for Cling 1.0's protocol info (Cling 1.0 is not served): a jUPnP one.
 */
public class ProtocolInfo {

    final org.jupnp.support.model.ProtocolInfo info;

    public ProtocolInfo(org.jupnp.support.model.ProtocolInfo info) {
        this.info = info;
    }

    public MimeType getContentFormatMimeType() {
        return info.getContentFormatMimeType();
    }
}
