/*
 * Shows a folder grid from local media through MediaListController, or from a UPnP source. Without
 * extra.server, the controller loads the starting folder and a clicked folder loads its path. With
 * a server, the fragment registers as an application-wide result listener and binds
 * BrowserUpnpService through UpnpFolderConnection, whose browse results return in onResult and
 * fill the grid. onDestroy undoes the listener, the registry listener and the binding only in the
 * server case, mirroring onActivityCreated.
 */
package renterix.me.player.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import renterix.me.player.R;
import renterix.me.player.SelvevelApplication;
import renterix.me.player.api.controller.MediaListController;
import renterix.me.player.model.MediaFile;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.model.ServerItem;
import renterix.me.player.util.RefreshEvent;
import renterix.me.player.util.ResultListener;
import renterix.me.player.view.service.BrowserUpnpService;

/**
 * The folders of the current server (FragmentDialogActivity, action.selvevel.folders), or of the
 * kept UPnP source given as extra.server: a folder opens, a file is chosen and handed back with
 * result 4 under "filelocation" (category "videos", or "upnp" with the file's address as path).
 */
public class ServerFolderFragment extends Fragment implements AdapterView.OnItemClickListener,
        ResultListener {

    /** The key UpnpFileBrowse posts a UPnP folder's entries under. */
    static final String UPNP_FILES = "refresh.upnpfiles.folder";

    private MediaListController controller;
    private GridView gridView;
    /**
     * Package-private so UpnpFolderConnection can read the source's access path; null means local
     * folders.
     */
    ServerInfo server;
    /**
     * Serves both as the service connection and as the registry listener for the bound UPnP
     * service.
     */
    private final UpnpFolderConnection upnp = new UpnpFolderConnection(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.server_folders, container, false);
        gridView = (GridView) view.findViewById(R.id.folder_grid);
        gridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.server_folders);
        Handler handler = new Handler();
        controller = new MediaListController();
        // Both managers share one Handler made on the thread running onActivityCreated, so their
        // callbacks come back on that thread.
        controller.initRecordManager(getActivity(), handler);
        controller.initManager(getActivity(), handler);
        controller.bindGridView(gridView);
        server = (ServerInfo) getActivity().getIntent().getSerializableExtra("extra.server");
        if (server == null) {
            controller.loadVideos("");
        } else {
            // The result listener is added before binding, so the first browse, started as soon as
            // the device is found, is not missed.
            SelvevelApplication.getInstance().addListener(this);
            getActivity().bindService(new Intent(getActivity(), BrowserUpnpService.class), upnp,
                    Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(RefreshEvent event) {
        // Events for other actions, or with no data, are ignored; the data is taken to be a List
        // of MediaFile, hence the unchecked cast.
        if (UPNP_FILES.equals(event.getAction()) && event.getData() != null) {
            List<ServerItem> items = new ArrayList<ServerItem>();
            for (MediaFile entry : (List<MediaFile>) event.getData()) {
                items.add(new ServerItem(entry.getName(), entry.getPath(), entry.isDirectory(), entry.getSize()));
            }
            // Each entry is mapped to a ServerItem from its name, path, directory flag and size
            // before the list is handed to the image adapter.
            controller.getImageAdapter().setItems(items, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ServerItem item = controller.getImageAdapter().getItem(position);
        // For a UPnP source a folder's path is used as its container id; its entries arrive later
        // through onResult, not as a return value.
        if (item.isDirectory() && server != null) {
            upnp.browse(item.getPath());
        } else if (item.isDirectory()) {
            controller.loadVideos(item.getPath());
        } else {
            // Files in either mode go to loadSelection, and the category tells local videos from
            // UPnP items.
            controller.loadSelection(server == null ? "videos" : "upnp", item.getPath(), item.getTitle());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // controller is still null if onActivityCreated never ran.
        if (controller != null) {
            controller.cancelLoad();
        }
        if (server != null) {
            SelvevelApplication.getInstance().removeListener(this);
            // upnpService stays null until the bind completes and again after a disconnect, so the
            // registry listener is removed only when a service is held.
            if (upnp.upnpService != null) {
                upnp.upnpService.getRegistry().removeListener(upnp);
            }
            // The unbind is guarded by the same server check as the bindService call in
            // onActivityCreated.
            getActivity().unbindService(upnp);
        }
    }
}
