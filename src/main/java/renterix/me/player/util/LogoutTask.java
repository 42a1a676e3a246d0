/*
 * Ends a heartbeat session on the manager's executor, so it runs only after any running heartbeat
 * loop has returned.
 */
package renterix.me.player.util;

import android.content.Context;
import android.os.AsyncTask;

import renterix.me.player.api.client.ApiClient;
import renterix.me.player.model.ServerInfo;

final class LogoutTask extends AsyncTask<Void, Void, Void> {
  final HeartbeatManager manager;
  final Context context;
  final ServerInfo item;

  LogoutTask(HeartbeatManager manager, Context context, ServerInfo item) {
    this.manager = manager;
    this.context = context;
    this.item = item;
  }

  @Override
  protected Void doInBackground(Void... params) {
    ApiClient.get(context).logout(item, manager.clientId);
    // clientId is cleared after the call, so the debug line below logs null.
    manager.clientId = null;
    manager.connected = false;
    Logger.debug("HearbeatUtil", "clientid" + manager.clientId);
    return null;
  }
}
