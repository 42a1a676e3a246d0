/*
 * Writes the id of a server into private shared preferences under a fixed key.
 */
package renterix.me.player.util;

import android.content.Context;
import android.content.SharedPreferences;

import renterix.me.player.SelvevelApplication;
import renterix.me.player.model.ServerInfo;

final class SaveServerIdTask implements Runnable {
  final AppSession session;
  final ServerInfo server;

  SaveServerIdTask(AppSession session, ServerInfo server) {
    this.session = session;
    this.server = server;
  }

  @Override
  public void run() {
    if (server != null) {
      Integer serverId = server.getId();
      SharedPreferences preferences = SelvevelApplication.getInstance().getApplicationContext()
          .getSharedPreferences("renterix.me.pre", Context.MODE_PRIVATE);
      SharedPreferences.Editor edit = preferences.edit();
      // A server with no id is stored as -1.
      edit.putInt("renterix.me.last.server.id", serverId == null ? -1 : serverId);
      // commit blocks until the write finishes, so AppSession.switchServer runs this on a separate
      // thread.
      edit.commit();
    }
  }
}
