// Part of the VMS stand-in (see VmsServer): a JSON-RPC 2.0 dispatcher over Jackson 1.x. Each method
// is one Handler registered by name; adding a method is one register(...) call.
package vms.standin;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.JsonNodeFactory;
import org.codehaus.jackson.node.ObjectNode;

final class JsonRpc {

    static final int PARSE_ERROR = -32700;
    static final int INVALID_REQUEST = -32600;
    static final int METHOD_NOT_FOUND = -32601;
    static final int INVALID_PARAMS = -32602;
    static final int INTERNAL_ERROR = -32603;
    static final int NOT_LOGGED_IN = -32001;

    /** One method: takes the request's params (an empty object when absent), returns the result. */
    interface Handler {
        Object handle(JsonNode params) throws RpcException;
    }

    /** Thrown by a handler to answer with a JSON-RPC error. */
    static final class RpcException extends Exception {
        final int code;

        RpcException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    void register(String method, Handler handler) {
        handlers.put(method, handler);
    }

    /** Answers one request body; returns null for a notification (a request without "id"). */
    byte[] answer(byte[] body) throws IOException {
        JsonNode request;
        try {
            request = mapper.readTree(new String(body, "UTF-8"));
        } catch (IOException e) {
            return mapper.writeValueAsBytes(error(null, PARSE_ERROR, "parse error"));
        }
        // A JSON array body, which JSON-RPC 2.0 defines as a batch of calls answered with an array
        // of responses, gets a single invalid-request error here with a null id, and none of its
        // calls is run.
        if (request == null || !request.isObject()) {
            return mapper.writeValueAsBytes(error(null, INVALID_REQUEST, "invalid request"));
        }
        JsonNode id = request.get("id");
        JsonNode method = request.get("method");
        if (!"2.0".equals(request.path("jsonrpc").getTextValue()) || method == null || !method.isTextual()) {
            return mapper.writeValueAsBytes(error(id, INVALID_REQUEST, "invalid request"));
        }
        JsonNode params = request.get("params");
        if (params == null || params.isNull()) {
            params = JsonNodeFactory.instance.objectNode();
        }
        ObjectNode response;
        Handler handler = handlers.get(method.getTextValue());
        if (handler == null) {
            response = error(id, METHOD_NOT_FOUND, "method not found: " + method.getTextValue());
        } else {
            try {
                Object result = handler.handle(params);
                response = JsonNodeFactory.instance.objectNode();
                response.put("jsonrpc", "2.0");
                response.put("result", mapper.valueToTree(result));
                response.put("id", id);
            } catch (RpcException e) {
                response = error(id, e.code, e.getMessage());
            } catch (RuntimeException e) {
                response = error(id, INTERNAL_ERROR, String.valueOf(e));
            }
        }
        return id == null ? null : mapper.writeValueAsBytes(response);
    }

    private static ObjectNode error(JsonNode id, int code, String message) {
        ObjectNode err = JsonNodeFactory.instance.objectNode();
        err.put("code", code);
        err.put("message", message);
        ObjectNode response = JsonNodeFactory.instance.objectNode();
        response.put("jsonrpc", "2.0");
        response.put("error", err);
        response.put("id", id);
        return response;
    }

}
