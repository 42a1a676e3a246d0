/*
 * Keeps one login session with a server alive by running HeartbeatTask on a single-thread
 * executor, and ends it through LogoutTask or stop. Both tasks share that one thread, so a queued
 * LogoutTask or new HeartbeatTask runs only after the previous loop returns. logout and stop clear
 * loggedIn, which ends the loop at its next check. The tasks read and write clientId, failCount,
 * loggedIn and connected directly.
 */
package renterix.me.player.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import renterix.me.player.api.client.ApiClient;
import renterix.me.player.model.ServerInfo;

public final class HeartbeatManager {
  private static HeartbeatManager instance;
  private ExecutorService executor;
  String clientId;
  int failCount = 0;
  volatile boolean loggedIn = false;
  boolean connected;
  private AsyncTask<Void, Void, Void> heartbeatTask;

  public HeartbeatManager() {
    executor = Executors.newSingleThreadExecutor();
  }

  public synchronized static HeartbeatManager getInstance() {
    if (instance == null) {
      instance = new HeartbeatManager();
    }
    return instance;
  }

  public void start(ServerInfo item, Context context) {
    if (heartbeatTask != null) {
      // cancel(true) interrupts the running loop's sleep, so the new task can start on the shared
      // thread.
      heartbeatTask.cancel(true);
    }
    heartbeatTask = new HeartbeatTask(this, context, item).executeOnExecutor(executor);
  }

  public void logout(ServerInfo item, Context context) {
    loggedIn = false;
    if (heartbeatTask != null) {
      heartbeatTask.cancel(true);
    }
    new LogoutTask(this, context, item).executeOnExecutor(executor);
  }

  public void stop(ServerInfo item, Context context) {
    loggedIn = false;
    connected = false;

    if (!TextUtils.isEmpty(clientId)) {
      // Logs out on the calling thread, unlike logout, and leaves clientId set.
      ApiClient.get(context).logout(item, clientId);
    }
    Logger.debug("HearbeatUtil", "clientid" + clientId);
  }

}
