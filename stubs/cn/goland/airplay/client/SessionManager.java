// Stand-in for the maker's AirPlay client library (cn.goland.airplay.client, not served): the open
// session of each receiver.
package cn.goland.airplay.client;

import java.util.HashMap;
import java.util.Map;

import cn.goland.network.model.DeviceInfo;

public final class SessionManager {

    private static final Map<DeviceInfo, AirPlaySession> sessions = new HashMap<DeviceInfo, AirPlaySession>();

    private SessionManager() {
    }

    /** The receiver's session, opened if it has none. */
    public static synchronized AirPlaySession openSession(DeviceInfo device) {
        AirPlaySession session = sessions.get(device);
        if (session == null) {
            session = new AirPlaySession(device);
            sessions.put(device, session);
        }
        return session;
    }

    /** The receiver's open session, or null. */
    public static synchronized AirPlaySession getSession(DeviceInfo device) {
        return device == null ? null : sessions.get(device);
    }

    public static synchronized void closeSession(DeviceInfo device) {
        if (device != null) {
            sessions.remove(device);
        }
    }
}
