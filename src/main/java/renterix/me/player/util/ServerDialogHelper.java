package renterix.me.player.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import android.widget.Toast;

import renterix.me.player.R;
import renterix.me.player.exception.ServerException;

/**
 * Network checks made before server work.
 */
public final class ServerDialogHelper {

  private ServerDialogHelper() {
  }

  /**
   * True while the phone has a connected network.
   */
  public static boolean isAvailable(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  /**
   * Throws when the phone has no connected network, before a request to the server.
   */
  public static void checkConnection(Context context) throws ServerException {
    if (!isAvailable(context)) {
      throw new ServerException("no network");
    }
  }

  /**
   * Tells the user that the network, and so the server, cannot be reached.
   */
  public static void showError(Activity activity) {
    Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
  }
}
