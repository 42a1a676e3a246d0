package renterix.me.player.model;

import java.io.Serializable;

/**
 * A media server: a found or saved VMS server, or a saved share (smb, upnp). Two entries are equal
 * when address, port, uuid and access path match, so the discovery sets hold one entry a server.
 */
public final class ServerInfo implements Serializable {
  private Integer id;
  private String name;
  private String username;
  private String password;
  private String ip;
  private Integer port;
  private String domain;
  private String type;
  private String accessPath;
  private String code;
  private int backupAuto;
  private String uuid;
  private String version;
  private long time;
  private String clientName;
  private String key;

  public ServerInfo(Integer id, String name, String username, String password, String ip,
                    Integer port, String domain, String type, String accessPath, String code,
                    int backupAuto, String uuid, String version) {
    this.id = id;
    this.name = name;
    this.username = username;
    this.password = password;
    this.ip = ip;
    this.port = port;
    this.domain = domain;
    this.type = type;
    this.accessPath = accessPath;
    this.code = code;
    this.backupAuto = backupAuto;
    this.uuid = uuid;
    this.version = version;
  }

  public Integer getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getIp() {
    return ip;
  }

  public String getHost() {
    return ip;
  }

  public void setHost(String host) {
    this.ip = host;
  }

  public Integer getPort() {
    return port;
  }

  public String getDomain() {
    return domain;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getAccessPath() {
    return accessPath;
  }

  public String getCode() {
    return code;
  }

  public int getBackupAuto() {
    return backupAuto;
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  /**
   * The name the app gives itself to the server.
   */
  public void setClientName(String clientName) {
    this.clientName = clientName;
  }

  /**
   * The charset of the server's file names (one of FileNameUtil.charsets), kept as its code.
   */
  public String getEncoding() {
    return code;
  }

  public void setEncoding(String encoding) {
    this.code = encoding;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getVersion() {
    return version;
  }

  public void setTime(long time) {
    this.time = time;
  }

  /**
   * The name, or the address when the server has no name.
   */
  public String getDisplayName() {
    return name != null && name.length() > 0 ? name : ip;
  }

  @Override
  public int hashCode() {
    return java.util.Arrays.hashCode(new Object[] {ip, port, uuid, accessPath});
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ServerInfo)) {
      return false;
    }
    ServerInfo other = (ServerInfo) obj;
    return same(ip, other.ip) && same(port, other.port) && same(uuid, other.uuid)
        && same(accessPath, other.accessPath);
  }

  private static boolean same(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

  @Override
  public String toString() {
    return getDisplayName() + " " + ip + ":" + port;
  }
}
