/*
 * Lists UPnP devices and lets the user add each one to, or remove it from, the saved media
 * servers. onActivityCreated fills the list from devices, checks the connection with
 * ServerDialogHelper and, if no ServerException is thrown, binds BrowserUpnpService through
 * serviceConnection; on failure it shows an error and binds nothing. registryListener and
 * serviceConnection are both created with this fragment. A tap toggles the device in the
 * ServerStore according to its row checkbox and notifies the application's listeners with an add
 * or delete event. onDestroy removes registryListener from the service's registry and unbinds.
 */
package renterix.me.player.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.teleal.cling.android.AndroidUpnpService;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.types.UDAServiceId;

import renterix.me.player.R;
import renterix.me.player.SelvevelApplication;
import renterix.me.player.api.adapter.DeviceListAdapter;
import renterix.me.player.api.adapter.DeviceViewHolder;
import renterix.me.player.api.store.ServerStoreFactory;
import renterix.me.player.api.ServerStore;
import renterix.me.player.exception.ServerException;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.model.UpnpDeviceInfo;
import renterix.me.player.util.Logger;
import renterix.me.player.util.RefreshEvent;
import renterix.me.player.util.ResultListener;
import renterix.me.player.util.ServerDialogHelper;
import renterix.me.player.view.service.BrowserUpnpService;

public class UPnPFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        ResultListener {

    private ImageView backButton;
    private TextView titleView;
    private ListView deviceList;
    TextView emptyView;
    LinearLayout emptyLayout;
    AndroidUpnpService upnpService;
    DeviceListAdapter deviceAdapter;
    /**
     * onItemClick indexes this list by the tapped row's position, so its order must match the rows
     * shown.
     */
    List<UpnpDeviceInfo> devices = new ArrayList<UpnpDeviceInfo>();
    RegistryListener registryListener = new RegistryListener(this);
    private SelvevelApplication app;

    // Whether the device offers a UPnP service of the given type.
    static boolean hasService(Device device, String serviceType) {
        return device.findService(new UDAServiceId(serviceType)) != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.upnp, container, false);
        deviceList = (ListView) view.findViewById(R.id.upnp_deviceList);
        backButton = (ImageView) view.findViewById(R.id.upnp_back);
        titleView = (TextView) view.findViewById(R.id.upnp_title);
        emptyView = (TextView) view.findViewById(R.id.upnp_emptyview);
        emptyLayout = (LinearLayout) view.findViewById(R.id.upnp_emptyLayout);
        backButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleView.setText(R.string.text_addserver_via_upnp);
        // Starts hidden; the empty text stays out of sight until something else shows it.
        emptyView.setVisibility(View.GONE);
        deviceAdapter = new DeviceListAdapter(getActivity());
        deviceAdapter.setItems(devices, false);
        deviceList.setAdapter(deviceAdapter);
        deviceList.setOnItemClickListener(this);
        try {
            ServerDialogHelper.checkConnection(getActivity());
            getActivity().bindService(new Intent(getActivity(), BrowserUpnpService.class), serviceConnection, Context.BIND_AUTO_CREATE);
            // app is set only when the connection check passed and bindService was called;
            // onItemClick also uses it to send events.
            app = SelvevelApplication.getInstance();
        } catch (ServerException e) {
            ServerDialogHelper.showError(getActivity());
        }
    }

	/**
	 * The same instance has to be given to both bindService and unbindService.
	 */
	private ServiceConnection serviceConnection = new UpnpServiceConnection(this);

    @Override
    public final void onResult(RefreshEvent event) {
    }

    @Override
    public void onClick(View v) {
        // Only the back button has this fragment as its click listener, so this is the only id
        // handled.
        if (v.getId() == R.id.upnp_back) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("UPnPFragment", "onDestroy");
        // Listener removal happens only once upnpService is non-null; unbinding whenever the
        // service was bound (app is set right after bindService), even before it connected.
        if (upnpService != null) {
            upnpService.getRegistry().removeListener(registryListener);
        }
        if (app != null) {
            getActivity().unbindService(serviceConnection);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's view holder carries the checkbox; checked leads to removal and unchecked to
        // adding.
        CheckBox checkBox = ((DeviceViewHolder) view.getTag()).checkBox;
        UpnpDeviceInfo device = devices.get(position);
        String serverName = device.getName();
        String udn = device.getUdn();
        String host = device.getIp();
        String port = device.getPort();
        ServerStore serverStore = ServerStoreFactory.create(getActivity());
        // The port string is parsed with Integer.valueOf, e.g. "8080" becomes 8080; a non-numeric
        // port throws NumberFormatException. The record is typed "upnp" and keyed by the device
        // UDN.
        ServerInfo serverItem = new ServerInfo(null, serverName, null, null, host,Integer.valueOf(port),
                null, "upnp", udn, null, 0,device.getPath(),null);
        if (checkBox.isChecked()) {
            // Removal is keyed by UDN, so any stored server with that UDN is removed; the delete
            // event carries the record built above.
            serverStore.remove(udn);
            RefreshEvent event = new RefreshEvent("refresh.upnpserver.delete.data", serverItem);
            app.notifyListeners(event);
            SelvevelApplication.clearFlag(udn);
        } else {
            // The add event carries the ServerInfo that the store returns, not serverItem.
            ServerInfo serverInfo = serverStore.add(serverItem);
            RefreshEvent event = new RefreshEvent("refresh.upnpserver.add.data", serverInfo);
            app.notifyListeners(event);
            // The UDN flag is set on add and cleared on remove, alongside the store change.
            SelvevelApplication.setFlag(udn);
        }
        // Redraws the rows so they show the new state.
        deviceAdapter.notifyDataSetChanged();
    }
}
