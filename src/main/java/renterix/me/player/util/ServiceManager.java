package renterix.me.player.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import renterix.me.player.SelvevelApplication;

/**
 * Watches the default network for the whole process: a gained network schedules the connection
 * check, a lost one is told to the listeners as "resfresh.not.networK".
 */
public final class ServiceManager extends ConnectivityManager.NetworkCallback {
  private static ServiceManager instance;

  private ServiceManager() {
  }

  public synchronized static ServiceManager getInstance() {
    if (instance == null) {
      instance = new ServiceManager();
    }
    return instance;
  }

  /**
   * Does nothing when disabled.
   */
  public void init(Context context, Boolean disabled) {
    if (!disabled) {
      ConnectivityManager manager = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      // Delivered on the main thread, so never before the application has finished onCreate.
      manager.registerDefaultNetworkCallback(this, new Handler(Looper.getMainLooper()));
    }
  }

  @Override
  public void onAvailable(Network network) {
    SelvevelApplication.getInstance().scheduleConnectionCheck();
  }

  @Override
  public void onLost(Network network) {
    SelvevelApplication.getInstance()
        .notifyListeners(new RefreshEvent("resfresh.not.networK", null));
  }
}
