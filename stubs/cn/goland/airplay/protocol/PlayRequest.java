// Stand-in for the maker's AirPlay client library (cn.goland.airplay.protocol, not served):
// AirPlay's play request, its body a property list with the source's location and the start
// position as a fraction of the duration.
package cn.goland.airplay.protocol;

import com.dd.plist.NSDictionary;

import cn.goland.airplay.client.AirPlayHttpTask;
import cn.goland.network.model.DeviceInfo;

public final class PlayRequest {

    private final String url;
    private final double startPosition;
    private final DeviceInfo device;
    private byte[] body;

    public PlayRequest(String url, double startPosition, DeviceInfo device) {
        this.url = url;
        this.startPosition = startPosition;
        this.device = device;
    }

    public String toPlistXml() {
        NSDictionary plist = new NSDictionary();
        plist.put("Content-Location", AirPlayHttpTask.locationOf(device, url));
        plist.put("Start-Position", startPosition);
        return plist.toXMLPropertyList();
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }
}
