/*
 * Finds VMS servers over SSDP and keeps them in the servers list. Ssdp creation, start, search,
 * stop and teardown are each posted to the inherited handler as Runnables. Start intents, network
 * refresh events and onDestroy only choose which Runnable to post. SsdpEventHandler feeds SSDP
 * descriptions through parseVmsServer.
 */
package renterix.me.player.view.service;

import android.content.Intent;
import android.os.IBinder;

import cn.goland.libssdp.Ssdp;

import renterix.me.player.SelvevelApplication;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.util.Logger;
import renterix.me.player.util.RefreshEvent;
import renterix.me.player.util.ResultListener;

public class SearchVmsService extends AbstractService implements ResultListener{

	Ssdp ssdp;
	private SearchVmsBinder binder = new SearchVmsBinder(this);
	public static final String TAG = SearchVmsService.class.getSimpleName();
	@Override
	public void onCreate() {
		super.onCreate();
		if(available){
			// The Ssdp instance is created here only when available is set; otherwise a later
			// network-connected event creates it through StartSsdpRunnable.
			handler.post(new InitSsdpRunnable(this));
		}
		SelvevelApplication.getInstance().addListener(this);
		Logger.info(TAG, "onCreate");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The Ssdp teardown runs later on the handler, while servers are cleared at once on the
		// calling thread.
		handler.post(new StopSsdpRunnable(this));
		servers.clear();
		SelvevelApplication.getInstance().removeListener(this);
		Logger.debug(TAG, "onDestroy");

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		if (intent != null) {
			final String action = intent.getAction();
			Logger.debug(TAG, "onStartCommand");
			if ("action.find.vms".equals(action)) {
				// This action starts and searches only if ssdp already exists; it never creates
				// one.
				handler.post(new StartSearchRunnable(this));
			} else if ("restart_search.vms".equals(action)) {
				if(available){
					handler.post(new SearchRunnable(this));
				}

			}else if("action.save.vms.server".equals(action)){
				if(available){
					ServerInfo server=(ServerInfo) intent.getSerializableExtra("eta_vms_server");
					handler.post(new SelectVmsServerRunnable(this,server));
				}
				
				
			}else if("action.update_vms_server".equals(action)){
				if(available){
					ServerInfo server=(ServerInfo) intent.getSerializableExtra("eta_vms_server");
					handler.post(new AddVmsServerRunnable(this,server));
				}
				
				
			}
		}
		// START_NOT_STICKY keeps the system from restarting the service with a null intent after
		// it is killed.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		
		return binder;

	}

	/**
	 * Parses an SSDP service description: one value per line in the order
	 * name, uuid, ip, port, service type, service name, followed by
	 * optional "version:..." lines.
	 */
	synchronized ServerInfo parseVmsServer(String description) {
		ServerInfo serverinfo= null;
		if (description != null) {
			// A description made only of newlines splits into an empty array, and the method then
			// returns null.
			String[] names = description.split("\n");
			if (names.length > 0) {
				String name = null;
				String uuid = null;
				String ip = null;
				int port = 31080;
				String service_type = null;
				String service_name = null;
				String version = null;
				if (names.length > 0) {
					name = names[0];
				}
				if (names.length > 1) {
					uuid = names[1];
				}
				if (names.length > 2) {
					ip = names[2];
				}

				if (names.length > 3) {
					try {
						port = Integer.parseInt(names[3]);
					} catch (NumberFormatException exception) {
						// an unparsable port keeps the default
					}
				} else {
					port = 0;
				}
				if (names.length > 4) {
					service_type = names[4];
				}
				if (names.length > 5) {
					service_name = names[5];
				}
				for (int index = 6; index < names.length; index++) {
					String str = names[index];
					// Later version lines replace earlier ones. The value is the text after the
					// first colon, up to any next colon, so "version:2.1" gives "2.1".
					if (str != null && str.startsWith("version")) {
						String[] versions = str.split(":");
						if (versions.length > 1) {
							version = versions[1];
						} else {
							version = null;
						}

					}

				}

				Logger.debug(TAG, "name " + name + "\r\n" + "ip " + ip + "\r\n"
						+ "port " + port + "\r\n" + "uuid " + uuid + "\r\n"
						+ "version " + version + "\r\n" + "service_type"
						+ service_type + "\r\n" + "service_name" + service_name
						+ "\r\n");

				serverinfo = new ServerInfo(null, name,
						null, null, ip, port, null, null, null, null, 0,
						uuid, version);

			}
		}
		return serverinfo;
		
	}


	@Override
	public final void onResult(RefreshEvent event) {
		// A network-connected event creates SSDP if needed and restarts it; a no-network event
		// stops it but keeps the instance.
		if("resfresh.connect.networK".equals(event.getAction())){
			handler.post(new StartSsdpRunnable(this));
		}else if("resfresh.not.networK".equals(event.getAction())){
			handler.post(new CloseSsdpRunnable(this));
		}
		
	}
	
	

}
