/*
 * Finds servers and devices on the local network over mDNS. All JmDNS work is posted to the
 * HandlerThread set up by AbstractService, so starts, stops and listener changes run in posting
 * order on one thread. JmDNS starts in onCreate when the network is available, restarts or closes
 * on network events, and is reset in onDestroy. Intents switch the VMS listener and select or save
 * servers. Bound clients start and stop AirPlay discovery. toServerInfo and toDevice turn a
 * ServiceInfo into app models, using its first valid address.
 */
package renterix.me.player.view.service;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import cn.goland.network.model.DeviceInfo;
import renterix.me.player.SelvevelApplication;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.util.Logger;
import renterix.me.player.util.RefreshEvent;
import renterix.me.player.util.ResultListener;
import renterix.me.player.util.TimeFormat;

public class JmDNSService extends AbstractService implements ResultListener {
	/**
	 * onBind returns this same binder to every client.
	 */
	private JmDNSBinder binder = new JmDNSBinder(this);
	JmDNS jmdns = null;
	WifiManager.MulticastLock multicastLock;
	/**
	 * Set through markAirPlayListening and cleared by stopDiscovery, so the stop post is sent only
	 * after a start.
	 */
	boolean airPlayListening = false;
	boolean scanning = false;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();
			if ("action.find.vms".equals(action)) {
				// Only the listener actions depend on network availability; server selection and
				// saving are posted either way.
				if (available) {
					handler.post(new StartVmsListenerRunnable(this));
				}
			} else if ("action.close.vms".equals(action)) {
				if (available) {
					handler.post(new StopVmsListenerRunnable(this));
				}
			} else if ("action.save.vms.server".equals(action)) {
				ServerInfo server = (ServerInfo) intent.getSerializableExtra("eta_vms_server");
				handler.post(new SelectServerRunnable(this, server));
			} else if ("action.update_vms_server".equals(action)) {
				ServerInfo server = (ServerInfo) intent.getSerializableExtra("eta_vms_server");
				handler.post(new AddServerRunnable(this, server));
			}
		}
		// Unlike the other services, this one is not recreated with a null intent after being
		// killed.
		return START_NOT_STICKY;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (available) {
			handler.post(new StartJmdnsRunnable(this));
		}
		SelvevelApplication.getInstance().addListener(this);
		Logger.info("JmDNSService", "onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The reset is posted like the start, so it runs on the handler thread after any work
		// already queued.
		handler.post(new ResetJmdnsRunnable(this));
		Logger.info("JmDNSService", "onDestroy");
		SelvevelApplication.getInstance().removeListener(this);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	public final void startDiscovery() {
		handler.post(new StartAirPlayRunnable(this));
	}

	public final void stopDiscovery() {
		// Posts a stop only after markAirPlayListening set the flag. Clearing it means repeated
		// calls post once.
		if (this.airPlayListening) {
			this.airPlayListening = false;
			handler.post(new StopAirPlayRunnable(this));
		}
	}

	/**
	 * One listener of each kind exists per service, so the same object can be registered and
	 * removed.
	 */
	ServiceListener vmsListener = new VmsServiceListener(this);
	ServiceListener airPlayListener = new AirPlayServiceListener(this);

	/**
	 * Returns null if serviceInfo is null, if it has no host addresses, or if the first address
	 * fails isValidAddress. Empty uuid and version properties are stored as null.
	 */
	private synchronized ServerInfo toServerInfo(ServiceInfo serviceInfo) {
		ServerInfo server = null;
		if (serviceInfo != null) {
			String name = serviceInfo.getName();
			String[] address = serviceInfo.getHostAddresses();
			int port = serviceInfo.getPort();
			String uuid = serviceInfo.getPropertyString("uuid");
			String version = serviceInfo.getPropertyString("version");
			if ((address != null) && (address.length > 0)) {
				String ip = address[0];
				if (TimeFormat.isValidAddress(ip)) {
					if (TextUtils.isEmpty(uuid)) {
						uuid = null;
					}
					if (TextUtils.isEmpty(version)) {
						version = null;
					}
					server = new ServerInfo(null, name, null, null, ip, Integer.valueOf(port), null, null, null, 
							null, 0, uuid, version);
				}
			}
		}
		return server;
	}
	
	
	/**
	 * Follows the same address rules as toServerInfo, but keeps the deviceid property exactly as
	 * read.
	 */
	private synchronized DeviceInfo toDevice(ServiceInfo serviceInfo) {
		if (serviceInfo != null) {
			String name = serviceInfo.getName();
			String[] address = serviceInfo.getHostAddresses();
			int port = serviceInfo.getPort();
			String deviceId = serviceInfo.getPropertyString("deviceid");
			if ((address != null) && (address.length > 0)) {
				String ip = address[0];
				if (TimeFormat.isValidAddress(ip)) {
					return new DeviceInfo(name,ip,port,deviceId);
				}
			}
		}
		return null;
	}

	@Override
	public final void onResult(RefreshEvent refreshEvent) {
		// The action strings must match exactly, including their spelling and case.
		if ("resfresh.connect.networK"
				.equals(refreshEvent.getAction())) {
			handler.post(new StartJmdnsRunnable(this));
		} else if ("resfresh.not.networK"
				.equals(refreshEvent.getAction())) {
			handler.post(new CloseJmdnsRunnable(this));
		}
	}

	/**
	 * These static entry points let the posted runnables use the private synchronized conversions.
	 */
	static ServerInfo serverInfoOf(JmDNSService service, ServiceInfo serviceInfo) {
		return service.toServerInfo(serviceInfo);
	}

	static DeviceInfo deviceOf(JmDNSService service, ServiceInfo serviceInfo) {
		return service.toDevice(serviceInfo);
	}

	// Acquires a multicast lock and creates JmDNS bound to the current Wi-Fi address
	static void startJmdns(JmDNSService service) {
		try {
			Logger.debug("JmDNSService", "start");
			// The multicast lock allows the Wi-Fi interface to receive the multicast packets that
			// mDNS needs.
			WifiManager wifiManager = (WifiManager) service.getApplication().getSystemService(Context.WIFI_SERVICE);
			service.multicastLock = wifiManager.createMulticastLock("mylockthereturn");
			// Without reference counting, a single release in stopJmdns frees the lock however
			// often start ran.
			service.multicastLock.setReferenceCounted(false);
			service.multicastLock.acquire();
			int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
			service.jmdns = JmDNS.create(InetAddress.getByAddress(new byte[] { (byte) (ipAddress & 0xff),
					(byte) (ipAddress >> 8 & 0xff), (byte) (ipAddress >> 16 & 0xff), (byte) (ipAddress >> 24 & 0xff) }));
			// running becomes true only after a successful create; an IOException is printed and
			// leaves it unchanged.
			if (service.jmdns != null) {
				service.running = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static void stopJmdns(JmDNSService service) {
		try {
			// The lock is released even when JmDNS never started; close runs only while running is
			// true.
			if (service.multicastLock != null) {
				service.multicastLock.release();
			}
			// IOExceptions from close are swallowed, and running stays true if close throws.
			if (service.jmdns != null && service.running) {
				Logger.debug("JmDNSService", "close");
				service.jmdns.close();
				service.jmdns = null;
				Logger.debug("JmDNSService", "close.......");
				service.running = false;
			}
			Logger.debug("JmDNSService", "stopScan");
		} catch (IOException e) {
		}
	}

	/**
	 * Always returns true.
	 */
	static boolean markAirPlayListening(JmDNSService service) {
		service.airPlayListening = true;
		return true;
	}
}
