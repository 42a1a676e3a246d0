// Stand-in for the maker's remote-control library (cn.goland.remote.client, not served): the client
// of each receiver that has an open AirPlay session.
package cn.goland.remote.client;

import cn.goland.airplay.client.AirPlaySession;
import cn.goland.airplay.client.SessionManager;
import cn.goland.network.model.DeviceInfo;

public final class ClientRegistry {

    private ClientRegistry() {
    }

    /** Null while the receiver has no session. */
    public static Client get(DeviceInfo device) {
        AirPlaySession session = SessionManager.getSession(device);
        return session == null ? null : new Client(session);
    }
}
