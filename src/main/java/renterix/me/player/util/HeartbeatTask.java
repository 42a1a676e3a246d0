/*
 * Logs in to a server on behalf of HeartbeatManager, then sends a heartbeat about every five
 * seconds while a client id exists, the manager is logged in and the task is not cancelled.
 */
package renterix.me.player.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import renterix.me.player.api.VmsApi;
import renterix.me.player.api.client.ApiClient;
import renterix.me.player.model.ServerInfo;

final class HeartbeatTask extends AsyncTask<Void, Void, Void> {
  final HeartbeatManager manager;
  final Context context;
  final ServerInfo item;

  HeartbeatTask(HeartbeatManager manager, Context context, ServerInfo item) {
    this.manager = manager;
    this.context = context;
    this.item = item;
  }

  protected Void doInBackground(Void... params) {
    try {
      VmsApi api = ApiClient.get(context);
      manager.clientId = api.login(item);
      Logger.debug("HearbeatUtil", "clientid" + manager.clientId);
      if (TextUtils.isEmpty(manager.clientId)) {
        manager.loggedIn = false;
        Logger.debug("HearbeatUtil", "vms login fail");
      } else {
        manager.loggedIn = true;
      }

      while (!TextUtils.isEmpty(manager.clientId) && manager.loggedIn && !isCancelled()) {
        String reply = api.heartbeat(item, manager.clientId);
        Logger.debug("HearbeatUtil", "hearbeat-->" + item.getPort() + reply);
        // A "pong" reply marks the link as up and clears the failure count.
        if ("pong".equals(reply)) {
          manager.connected = true;
          manager.failCount = 0;
        } else {
          manager.failCount++;
          manager.connected = false;
          // The first missed reply is retried at once, later ones log in again
          if (manager.failCount <= 1) {
            continue;
          }
          // From the second miss on, each miss logs in again, keeping the old id if login returns
          // null, then waits 5 s. Misses 1, 2 and 3 in a row give one instant retry, then two
          // re-logins.
          String newId = api.login(item);
          if (newId != null) {
            manager.clientId = newId;
          }
        }
        Thread.sleep(5000);
      }
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    return null;
  }
}
