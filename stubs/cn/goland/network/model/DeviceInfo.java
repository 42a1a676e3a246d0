// Stand-in for the maker's device model cn.goland.network.model.DeviceInfo (not served): an AirPlay
// receiver found over mDNS (name, address, port, device id), as JmDNSService.toDevice creates it.
// The one receiver type of the app: the AirPlay client (cn.goland.airplay.client) takes it too, and
// keeps on it the realm and nonce of the receiver's password challenge and the password given.
package cn.goland.network.model;

public class DeviceInfo {

    private final String name;
    private final String ip;
    private final int port;
    private final String deviceId;
    private String realm;
    private String nonce;
    private String password;

    public DeviceInfo(String name, String ip, int port, String deviceId) {
        this.name = name;
        this.ip = ip;
        this.port = port;
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    /** What the player shows while it casts to the receiver: its name. */
    public String getTitle() {
        return name;
    }

    public String getRealm() {
        return realm;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** Same receiver: same name, address, port and device id (devices.contains relies on it). */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo other = (DeviceInfo) o;
        return port == other.port && eq(name, other.name) && eq(ip, other.ip) && eq(deviceId, other.deviceId);
    }

    @Override
    public int hashCode() {
        int h = name == null ? 0 : name.hashCode();
        h = 31 * h + (ip == null ? 0 : ip.hashCode());
        h = 31 * h + port;
        return 31 * h + (deviceId == null ? 0 : deviceId.hashCode());
    }

    @Override
    public String toString() {
        return name + " (" + ip + ":" + port + ")";
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
