/*
 * Runs on the main handler as the debounced check that SelvevelApplication.scheduleConnectionCheck
 * posts 500 ms after its last call. When AppConfig.netState is 2 and AppSession holds no server,
 * it only logs; in every other case it broadcasts a RefreshEvent, with null as its second
 * argument, to every registered listener.
 */
package renterix.me.player;

import renterix.me.player.model.ServerInfo;
import renterix.me.player.util.AppConfig;
import renterix.me.player.util.AppSession;
import renterix.me.player.util.Logger;
import renterix.me.player.util.RefreshEvent;

final class ConnectionCheckTask implements Runnable {
    final SelvevelApplication application;

    ConnectionCheckTask(SelvevelApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        Logger.debug("SelvevelApplication", "network isConnected");
        AppSession session = AppSession.getInstance();
        ServerInfo server = session.getServer();
        if (AppConfig.netState == 2 && server == null) {
            Logger.debug("SelvevelApplication", "network connect--check server");
        } else {
            application.notifyListeners(new RefreshEvent("resfresh.connect.networK",
                    null));
        }
    }
}
