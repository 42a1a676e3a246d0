/*
 * Base class for services that do their work on a background HandlerThread. onCreate starts the
 * thread, builds a ServiceHandler on its looper, reads the network availability flag once and gets
 * the ServerManager. Subclasses post work to handler and use addServer and selectServer to store
 * servers under the type "SelveVel". selectServer sets the matched stored server on AppSession and
 * writes its id to shared preferences.
 */
package renterix.me.player.view.service;

import android.app.Service;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.goland.network.model.DeviceInfo;
import renterix.me.player.api.ServerManager;
import renterix.me.player.api.factory.ApiFactory;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.util.AppSession;
import renterix.me.player.util.ServerDialogHelper;

public abstract class AbstractService extends Service {



	/**
	 * Created in onCreate; subclasses must not post to it before super.onCreate has run.
	 */
	protected ServiceHandler handler;

	protected boolean running = false;
	protected boolean available;
	protected Looper looper;

	protected Object lock = new Object();

	private ServerManager serverManager;

	protected Set<ServerInfo> servers = new HashSet<ServerInfo>();

	public List<DeviceInfo> devices = new ArrayList<DeviceInfo>();

	@Override
	public void onCreate() {
		super.onCreate();
		final HandlerThread handlerThread = new HandlerThread(
				"AbstractService");
		handlerThread.start();
		looper = handlerThread.getLooper();
		handler = new ServiceHandler(this,looper);
		// This is read only once, so a later network change does not update available.
		available = ServerDialogHelper
				.isAvailable(getApplicationContext());
		serverManager = ApiFactory
				.getServerManager(getApplicationContext());
	}
	
	/**
	 * Every saved server is typed "SelveVel".
	 */
	protected final void addServer(ServerInfo info) {
		info.setType("SelveVel");
		serverManager.save(info);
	}

	protected final void selectServer(ServerInfo info) {
		// Clears the type from all stored servers, so only the selected one carries it afterwards.
		serverManager.removeType("SelveVel");
		info.setType("SelveVel");
		ServerInfo server = serverManager.find(
				info);
		// AppSession is given the find result even when it is null; only the preference write is
		// skipped then.
		AppSession appSession = AppSession.getInstance();
		appSession.setServer(server);
		appSession.clearSeen();
		if (server != null) {
			Integer id = server.getId();
			if (id != null) {
				// commit writes the id to storage synchronously, before the method returns.
				getApplication()
				.getSharedPreferences(
						"renterix.me.pre",
						Context.MODE_PRIVATE)
				.edit()
				.putInt("renterix.me.last.server.id",
						id).commit();
			}
		}
	}

	public final Set<ServerInfo> getServers() {
		return servers;
	}
	

}
