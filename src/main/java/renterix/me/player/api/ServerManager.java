package renterix.me.player.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import renterix.me.player.dao.impl.ShareServerDaoImpl;
import renterix.me.player.db.dao.ServerDao;
import renterix.me.player.model.MediaItem;
import renterix.me.player.model.ServerInfo;

/**
 * The saved servers, over the shareserver table.
 */
public final class ServerManager implements ServerStore {
	private final ServerDao dao;

	public ServerManager(Context context) {
		dao = new ShareServerDaoImpl(context);
	}

	/**
	 * Inserts a new server, or overwrites the saved row of a server that has an id.
	 */
	public final void save(ServerInfo server) {
		if (server.getId() == null) {
			dao.insert(server);
		} else {
			dao.modify(server);
		}
	}

	@Override
	public final ServerInfo add(ServerInfo server) {
		return (ServerInfo) dao.insert(server);
	}

	/**
	 * Removes the servers of that access path, such as a UPnP server's UDN.
	 */
	@Override
	public final void remove(String accessPath) {
		dao.deleteByAccessPath(accessPath);
	}

	public final void delete(ServerInfo server) {
		dao.delete(server);
	}

	public final void removeType(String type) {
		dao.deleteByType(type);
	}

	/**
	 * The saved row of the same type and address, saved first when there is none.
	 */
	public final ServerInfo find(ServerInfo server) {
		ServerInfo saved = dao.findByIpAndType(server.getIp(), server.getType());
		if (saved == null) {
			saved = (ServerInfo) dao.insert(server);
		}
		return saved;
	}

	public final List<ServerInfo> list(String type) {
		return dao.listByType(type);
	}

	/**
	 * Every kept server as a media source row: name, access path ("/" for the whole server), code,
	 * type, id and address.
	 */
	public final List<MediaItem> listSources() {
		List<MediaItem> sources = new ArrayList<MediaItem>();
		for (ServerInfo server : dao.getAll()) {
			sources.add(new MediaItem(server.getDisplayName(),
					server.getAccessPath() != null ? server.getAccessPath() : "/", server.getCode(),
					server.getType(), server.getId(), "http://" + server.getIp() + ":" + server.getPort()));
		}
		return sources;
	}

	public final ServerInfo getById(Integer id) {
		return (ServerInfo) dao.getById(id);
	}
}
