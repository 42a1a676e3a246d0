/*
 * Receives the bind to the search service that refresh starts, marks the controller connected and
 * copies the service's known servers into the adapter's list. Each server that matches
 * currentServer by uuid, name or host is skipped, because refresh already adds that server. The
 * rest are added only if no equal entry is present. A disconnect is only logged and leaves
 * connected set.
 */
package renterix.me.player.api.controller;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import renterix.me.player.model.ServerInfo;
import renterix.me.player.util.Logger;
import renterix.me.player.view.service.SearchVmsBinder;

final class ServerConnection implements ServiceConnection {
	final MediaServerController controller;

	ServerConnection(MediaServerController controller) {
		this.controller = controller;
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		Logger.info("MediaServerController", "onServiceDisconnected");
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		controller.connected = true;
		SearchVmsBinder serviceBinder = (SearchVmsBinder) binder;
		// The service's set is copied into a new HashSet before the loop; a null set adds nothing.
		Set<ServerInfo> servers = new HashSet<ServerInfo>();
		Set<ServerInfo> serverInfos = serviceBinder.getService().getServers();

		if (serverInfos != null) {
			servers.addAll(serverInfos);
		}

		for (ServerInfo server : servers) {

			if (controller.currentServer != null) {

				String uuid = server.getUuid(); // 服务器的uuid
				String serverName = server.getName(); // 服务器名
				String serverHost = server.getHost(); // 服务器ip或域名

				String uuidCurrent = controller.currentServer.getUuid(); // 服务器的uuid
				String nameCurrent = controller.currentServer.getName(); // 服务器名
				String hostCurrent = controller.currentServer.getHost(); // 服务器ip或域名

				if ((uuid != null && uuidCurrent != null && uuid.equals(uuidCurrent)) || nameCurrent.equals(serverName)
						|| hostCurrent.equals(serverHost)) {
					continue;
				}
			}

			// contains relies on ServerInfo.equals, so a server that the list already holds is not
			// added twice.
			List<ServerInfo> items = controller.adapter.getItems();
			if (!items.contains(server)) {

				items.add(server);

				if (controller.adapter != null) {
					controller.adapter.notifyDataSetChanged();
				}
			}
		}

		Logger.info("MediaServerController", "onServiceConnected" + servers.size());
	}

}
