// Stand-in for the maker's AirPlay client library (cn.goland.airplay.client, not served): a
// receiver's answer to a request, its status and its headers (names in any case).
package cn.goland.airplay.client;

import java.util.Map;
import java.util.TreeMap;

public final class AirPlayResponse {

    private final int status;
    private final Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    private final String body;

    AirPlayResponse(int status, Map<String, java.util.List<String>> fields, String body) {
        this.status = status;
        for (Map.Entry<String, java.util.List<String>> field : fields.entrySet()) {
            if (field.getKey() != null && !field.getValue().isEmpty()) {
                headers.put(field.getKey(), field.getValue().get(0));
            }
        }
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    String getBody() {
        return body;
    }
}
