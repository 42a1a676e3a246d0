package jsonrpc.api;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Base of the server's JSON models: each one turns itself back into JSON and can be parcelled.
 */
public abstract class AbstractModel implements Parcelable {

    /**
     * Makes the nodes of toJson (createObjectNode, getNodeFactory).
     */
    protected static final ObjectMapper nodeFactory = new ObjectMapper();

    public abstract JsonNode toJson();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A model without a parcel layout of its own is written as its JSON text.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJson().toString());
    }

    /**
     * The key's text, or null when the node is null, lacks the key or holds JSON null there.
     */
    protected static String parseString(JsonNode node, String key) {
        JsonNode value = node == null ? null : node.get(key);
        return value == null || value.isNull() ? null : value.asText();
    }

    /**
     * The key's number as an Integer, or null as for parseString.
     */
    protected static Integer parseInt(JsonNode node, String key) {
        JsonNode value = node == null ? null : node.get(key);
        return value == null || !value.isNumber() ? null : Integer.valueOf(value.getIntValue());
    }

    /**
     * The key's number as a Double, or null as for parseString.
     */
    protected static Double parseDouble(JsonNode node, String key) {
        JsonNode value = node == null ? null : node.get(key);
        return value == null || !value.isNumber() ? null : Double.valueOf(value.getDoubleValue());
    }
}
