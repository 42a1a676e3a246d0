package jsonrpc.api.call;

import org.codehaus.jackson.JsonNode;

import jsonrpc.api.AbstractModel;

/**
 * Answers of the server's JSONRPC namespace.
 */
public final class JSONRPC {

    private JSONRPC() {
    }

    /**
     * The answer of JSONRPC.ServerUUID: the server's uuid.
     */
    public static class ServerUUID extends AbstractModel {
        public final String uuid;

        /**
         * node is the call's result, a JSON string; anything else leaves uuid null.
         */
        public ServerUUID(JsonNode node) {
            this.uuid = node == null || !node.isTextual() ? null : node.getTextValue();
        }

        @Override
        public final JsonNode toJson() {
            return nodeFactory.getNodeFactory().textNode(uuid);
        }
    }
}
