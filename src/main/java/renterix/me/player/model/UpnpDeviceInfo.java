package renterix.me.player.model;

/**
 * A UPnP media server found on the network: its name, its UDN, the address and port of its
 * description and that description's path.
 */
public final class UpnpDeviceInfo {
  private final String name;
  private final String udn;
  private final String ip;
  private final String port;
  private final String path;

  public UpnpDeviceInfo(String name, String udn, String ip, String port, String path) {
    this.name = name;
    this.udn = udn;
    this.ip = ip;
    this.port = port;
    this.path = path;
  }

  public String getName() {
    return name;
  }

  public String getUdn() {
    return udn;
  }

  public String getIp() {
    return ip;
  }

  public String getPort() {
    return port;
  }

  public String getPath() {
    return path;
  }
}
