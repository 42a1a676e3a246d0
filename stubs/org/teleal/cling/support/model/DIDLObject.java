package org.teleal.cling.support.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Cling 1.0's DIDL-Lite object (Cling 1.0 is not served): a jUPnP one.
 */
public abstract class DIDLObject {

    final org.jupnp.support.model.DIDLObject object;

    protected DIDLObject(org.jupnp.support.model.DIDLObject object) {
        this.object = object;
    }

    public String getId() {
        return object.getId();
    }

    public String getTitle() {
        return object.getTitle();
    }

    /**
     * A new list each call: edits to it, unlike to Cling's, don't reach the object's properties.
     */
    public List<Property> getProperties() {
        List<Property> properties = new ArrayList<Property>();
        for (org.jupnp.support.model.DIDLObject.Property<?> property : object.getProperties()) {
            properties.add(new Property(property));
        }
        return properties;
    }

    public static class Property {

        final org.jupnp.support.model.DIDLObject.Property<?> property;

        Property(org.jupnp.support.model.DIDLObject.Property<?> property) {
            this.property = property;
        }

        public String getDescriptorName() {
            return property.getDescriptorName();
        }

        public Object getValue() {
            return property.getValue();
        }
    }
}
