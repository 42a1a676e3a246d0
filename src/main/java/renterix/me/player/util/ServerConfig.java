package renterix.me.player.util;

import renterix.me.player.model.ServerInfo;

/**
 * Addresses on the session's media server.
 */
public final class ServerConfig {
  private static final ServerConfig INSTANCE = new ServerConfig();

  private ServerConfig() {
  }

  public static ServerConfig getInstance() {
    return INSTANCE;
  }

  /**
   * "http://ip:port" of AppSession's server, read on each call; a session without a server throws.
   */
  public String getBaseUrl() {
    ServerInfo server = AppSession.getInstance().getServer();
    return "http://" + server.getIp() + ":" + server.getPort();
  }

  /**
   * The address the server serves the media-relative file at, for playing and downloading.
   */
  public String getFileUrl(String file) {
    return getBaseUrl() + "/vfs/" + UrlEncoder.encode(file, "UTF-8");
  }
}
