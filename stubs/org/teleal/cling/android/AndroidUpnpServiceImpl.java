package org.teleal.cling.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;

import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.registry.Registry;

/**
 * Stand-in for Cling 1.0's Android UPnP service (Cling 1.0 is not served): runs a jUPnP control
 * point built from createConfiguration while the service lives, and binds as an
 * AndroidUpnpService.
 */
public class AndroidUpnpServiceImpl extends Service {

    protected UpnpService upnpService;

    private final Binder binder = new UpnpBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        // Unlike Cling 1.0's service, nothing here listens for connectivity changes, so the UPnP
        // router does not switch on and off as Wi-Fi comes and goes.
        upnpService = new UpnpServiceImpl(createConfiguration((WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE)));
        upnpService.startup();
        upnpService.getControlPoint().search();
    }

    protected AndroidUpnpServiceConfiguration createConfiguration(WifiManager wifiManager) {
        return new AndroidUpnpServiceConfiguration(wifiManager);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        upnpService.shutdown();
        super.onDestroy();
    }

    final class UpnpBinder extends Binder implements AndroidUpnpService {

        @Override
        public Registry getRegistry() {
            return upnpService.getRegistry();
        }

        @Override
        public ControlPoint getControlPoint() {
            return upnpService.getControlPoint();
        }
    }
}
