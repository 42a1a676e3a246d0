package jsonrpc.api.call.model;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import jsonrpc.api.AbstractModel;

/**
 * The server's list parameters.
 */
public final class ListModel {

    private ListModel() {
    }

    /**
     * How a list is sorted: method (such as "file" or "title") and order ("ascending" or
     * "descending"). A null field is left out of the JSON.
     */
    public static class Sort extends AbstractModel {
        public final Boolean ignorearticle;
        public final String method;
        public final String order;

        public Sort(Boolean ignorearticle, String method, String order) {
            this.ignorearticle = ignorearticle;
            this.method = method;
            this.order = order;
        }

        @Override
        public final JsonNode toJson() {
            ObjectNode on = nodeFactory.createObjectNode();
            if (ignorearticle != null) {
                on.put("ignorearticle", ignorearticle.booleanValue());
            }
            if (method != null) {
                on.put("method", method);
            }
            if (order != null) {
                on.put("order", order);
            }
            return on;
        }
    }
}
