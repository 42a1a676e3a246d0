/*
 * Process-wide session that holds the chosen server and a selected index, reached through the
 * lazily created, synchronized getInstance. setServer also passes the server to ApiClient.
 * switchServer clears the saved settings state and releases any open movie or TV show picker
 * dialog. It then broadcasts a refresh event and writes the server's id to preferences on a
 * background thread.
 */
package renterix.me.player.util;

import java.util.HashMap;
import java.util.Map;

import renterix.me.player.SelvevelApplication;
import renterix.me.player.api.client.ApiClient;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.view.dialog.MoviePickerDialog;
import renterix.me.player.view.dialog.TvShowPickerDialog;

public final class AppSession {
  private static AppSession instance;
  private ServerInfo server;
  private int selectedIndex;
  /**
   * Static and shared by all callers; clearSeen leaves only the entry for the current server.
   */
  public static Map<String, Boolean> seenKeys = new HashMap<String, Boolean>();

  private AppSession() {
  }

  public synchronized static AppSession getInstance() {
    if (instance == null) {
      instance = new AppSession();
    }
    return instance;
  }

  public void setServer(ServerInfo server) {
    this.server = server;
    ApiClient.setServer(server);
  }

  public ServerInfo getServer() {
    return server;
  }

  public void setSelectedIndex(int selectedIndex) {
    this.selectedIndex = selectedIndex;
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }

  public void clearSeen() {
    // With no server set, the map is left untouched.
    if (server != null) {
      seenKeys.clear();
      // The key is the hash of host and port joined by a dash; for example, host box and port 80
      // hash "box-80".
      String key = HashUtils.hash(server.getHost() + "-" + server.getPort());
      seenKeys.put(key, true);
    }
  }

  public void switchServer(ServerInfo server) {
    SettingsManager manager = SettingsManager.getInstance();
    manager.setState(null);
    manager.resetState(null);
    if (TvShowPickerDialog.peekInstance() != null) {
      TvShowPickerDialog.peekInstance();
      TvShowPickerDialog.release();
    }
    if (MoviePickerDialog.peekInstance() != null) {
      MoviePickerDialog.peekInstance();
      MoviePickerDialog.release();
    }
    SelvevelApplication.getInstance()
        .notifyListeners(new RefreshEvent("refresh.selvevel.data", null));
    if (server != null) {
      // The preference write runs off the calling thread, and nothing is saved when the argument
      // is null.
      new Thread(new SaveServerIdTask(this, server)).start();
    }
  }
}
