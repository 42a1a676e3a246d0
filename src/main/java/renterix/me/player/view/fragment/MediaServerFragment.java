/*
 * Manages media servers and the kept media sources. MediaServerController drives the server list
 * on the root view. A second list shows the sources stored by the server manager and is reloaded
 * on every resume and whenever the application broadcasts a UPnP add or delete event. The options
 * menu opens the add-server dialog, the UPnP and Samba pages, and the server folders screen.
 * Dialogs are all started with request code 0, and their results return to onActivityResult, where
 * the result code chooses between adding a found server, connecting, or playing a file.
 */
package renterix.me.player.view.fragment;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import renterix.me.player.R;
import renterix.me.player.SelvevelApplication;
import renterix.me.player.api.adapter.MediaSourceAdapter;
import renterix.me.player.api.controller.MediaServerController;
import renterix.me.player.api.factory.ApiFactory;
import renterix.me.player.base.type.SourceType;
import renterix.me.player.exception.ServerException;
import renterix.me.player.model.MediaItem;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.model.ServerItem;
import renterix.me.player.util.AppSession;
import renterix.me.player.util.Logger;
import renterix.me.player.util.RefreshEvent;
import renterix.me.player.util.ResultListener;
import renterix.me.player.util.ServerConfig;
import renterix.me.player.util.ServerDialogHelper;
import renterix.me.player.view.activity.CorePlayerActivity;
import renterix.me.player.view.activity.FragmentDialogActivity;

public class MediaServerFragment extends Fragment implements ResultListener, AdapterView.OnItemClickListener {

    /**
     * Created in onActivityCreated; most public hooks check it for null because they may run
     * before then.
     */
    private MediaServerController serverController;
    private MediaSourceAdapter sourceAdapter;
    private View rootView;
    private final String tag = "MediaServerFragment";
    /**
     * Holds the same text as tag; tag names the analytics page and TAG labels log lines.
     */
    private static String TAG = "MediaServerFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would never be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.media_server_layout, container,
                false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on the activity having a framework action bar.
        ActionBar ab = getActivity().getActionBar();
        ab.setDisplayShowTitleEnabled(true);
        ab.setTitle(R.string.ls_server);
        Logger.log(TAG, "MediaServerFragment_onCreate");
        // The controller gets the root view before its adapter is set up, the list refreshed and
        // its onCreate called, in that order.
        serverController = new MediaServerController(getActivity(), new Handler());
        serverController.initViews(rootView);
        serverController.setupAdapter();
        if (serverController != null)
            serverController.refresh();
        serverController.onCreate();
        sourceAdapter = new MediaSourceAdapter(getActivity());
        ((ListView) rootView.findViewById(R.id.source_list_view)).setAdapter(sourceAdapter);
        ((ListView) rootView.findViewById(R.id.source_list_view)).setOnItemClickListener(this);
        // Registers for application refresh events handled in onResult; the listener is removed in
        // onDestroy.
        SelvevelApplication.getInstance().addListener(this);
    }

    /**
     * The media sources kept in the shareserver table, of every type; the UPnP page adds and
     * removes them.
     */
    private void refreshSources() {
        sourceAdapter.setItems(ApiFactory.getServerManager(getActivity()).listSources(), true);
    }

    /**
     * A tap on a kept UPnP source browses its folders in the server folders screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MediaItem source = sourceAdapter.getItem(position);
        // Only sources whose net media type is "upnp" respond to a tap; the server is looked up by
        // the source's server id and passed as "extra.server".
        if ("upnp".equals(source.getNetMediaType())) {
            getActivity().startActivityForResult(new Intent(getActivity(), FragmentDialogActivity.class)
                    .setAction("action.selvevel.folders").putExtra("extra.server",
                            ApiFactory.getServerManager(getActivity()).getById(source.getIdServer())), 0);
        }
    }

    @Override
    public void onResult(RefreshEvent event) {
        // Any other event action is ignored.
        if ("refresh.upnpserver.add.data".equals(event.getAction())
                || "refresh.upnpserver.delete.data".equals(event.getAction())) {
            refreshSources();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Only the add item is promoted to the action bar when there is room; the other three go
        // to the overflow menu.
        MenuItem addItem = menu.add(0, R.id.menu_item_add, 0,
                R.string.menu_add_server);
        addItem.setIcon(R.drawable.ic_action_content_new);
        addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, R.id.menu_item_upnp, 0, R.string.text_addserver_via_upnp);
        menu.add(0, R.id.menu_item_samba, 0, R.string.samba_shares);
        menu.add(0, R.id.menu_item_folders, 0, R.string.server_folders);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_add) {
            try {
                // checkConnection throws ServerException when there is no connection; the error
                // dialog is then shown instead of the add screen, and the item still counts as
                // handled.
                ServerDialogHelper.checkConnection(getActivity());
                Intent intent = new Intent(getActivity(),
                        FragmentDialogActivity.class);
                intent.setAction("action.selvevel.server");
                getActivity().startActivityForResult(intent, 0);
            } catch (ServerException e) {
                ServerDialogHelper.showError(getActivity());
            }
            return true;
        } else if (item.getItemId() == R.id.menu_item_upnp) {
            // Uses add rather than replace, so this fragment stays underneath, and the back stack
            // entry removes the UPnP page again.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new UPnPFragment()).addToBackStack(null).commit();
            return true;
        } else if (item.getItemId() == R.id.menu_item_samba) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new SambaManagerFragment()).addToBackStack(null).commit();
            return true;
        } else if (item.getItemId() == R.id.menu_item_folders) {
            Intent intent = new Intent(getActivity(), FragmentDialogActivity.class);
            intent.setAction("action.selvevel.folders");
            getActivity().startActivityForResult(intent, 0);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Does nothing until the controller exists.
     */
    public final void finishWithResult() {
        if (serverController != null)
            serverController.finishWithResult();
    }

    public final void refreshServers() {
        if (serverController != null)
            serverController.scheduleRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        // Reloaded on every resume so sources changed on other pages show up.
        refreshSources();
        if (serverController != null) {
            serverController.registerListener();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        if (serverController != null) {
            // Calls a static method on the controller class; the instance check only keeps it from
            // running before onActivityCreated.
            MediaServerController.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes onActivityCreated has already created the controller.
        serverController.onDestroy();
        SelvevelApplication.getInstance().removeListener(this);
        Logger.log(TAG, "MediaServerFragment_onDestroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 carries a found server, result 3 a server to connect to, and result 4 a file to
        // play; every branch expects data to be non-null.
        if (requestCode == 0 && resultCode == 1) {
            ServerInfo server = (ServerInfo) data
                    .getSerializableExtra("extra.server");
            if (serverController != null)
                serverController.onServerFound(server);
        } else if (requestCode == 0 && resultCode == 3 && serverController != null) {
            serverController.connect((ServerInfo) data.getSerializableExtra("extra.server"));
        } else if (requestCode == 0 && resultCode == 4) {
            // A file of the server's folders plays from the current server, as a movie tapped; a
            // UPnP source's file from its own address.
            ServerItem file = (ServerItem) data.getSerializableExtra("filelocation");
            // Any category other than "upnp" requires AppSession to hold a current server, since
            // its name is read for the player.
            boolean upnp = "upnp".equals(file.getCategory());
            getActivity().startActivity(CorePlayerActivity.intent(getActivity(), file,
                    upnp ? file.getPath() : ServerConfig.getInstance().getFileUrl(file.getPath()),
                    SourceType.REMOTE, upnp ? null : AppSession.getInstance().getServer().getName()));
        }
    }

}
