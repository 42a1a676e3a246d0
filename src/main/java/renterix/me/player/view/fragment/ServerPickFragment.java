/*
 * Form for a server's name, host, port, user, password and filename encoding. The views are filled
 * from extra.server when one is given, which also shows the remove button. The
 * ServerPickController made in onActivityCreated binds to the same root view and starts and stops
 * with the fragment. The encoding field opens a dialog of language names whose choice is written
 * back into the field; save looks a server up by the typed name and passes it to editServer.
 */
package renterix.me.player.view.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import renterix.me.player.R;
import renterix.me.player.api.controller.ServerPickController;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.util.FileNameUtil;

/**
 * The form that adds a server by hand, or edits or removes the one given as extra.server
 * (FragmentDialogActivity, action.selvevel.server). Its controller finishes the activity with
 * result 1 (added), 3 (selected) or 2 (removed) and extra.server.
 */
public class ServerPickFragment extends Fragment implements View.OnClickListener,
        DialogInterface.OnClickListener {

    private ServerPickController controller;
    private View rootView;
    private TextView nameView;
    private TextView encodingView;
    /**
     * The server from the intent, or null when adding a new one; after the views are filled only
     * the remove button uses it.
     */
    private ServerInfo server;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.server_pick, container, false);
        nameView = (TextView) rootView.findViewById(R.id.server_name);
        encodingView = (TextView) rootView.findViewById(R.id.server_encoding);
        // The first language name is the default encoding; for an existing server it is
        // overwritten below.
        encodingView.setText(getResources().getStringArray(R.array.language_name)[0]);
        encodingView.setOnClickListener(this);
        rootView.findViewById(R.id.server_save).setOnClickListener(this);
        // A stored server given to the form is shown to be edited or removed.
        server = (ServerInfo) getActivity().getIntent().getSerializableExtra("extra.server");
        if (server != null) {
            nameView.setText(server.getName());
            ((TextView) rootView.findViewById(R.id.server_host)).setText(server.getHost());
            ((TextView) rootView.findViewById(R.id.server_port)).setText(String.valueOf(server.getPort()));
            ((TextView) rootView.findViewById(R.id.server_user)).setText(server.getUsername());
            ((TextView) rootView.findViewById(R.id.server_password)).setText(server.getPassword());
            // charsets and language_name are read as parallel arrays: the encoding's index in
            // charsets picks the name. An encoding missing from charsets gives -1, which Math.max
            // turns into 0, the first name.
            int charset = Arrays.asList(FileNameUtil.charsets).indexOf(server.getEncoding());
            encodingView.setText(getResources().getStringArray(R.array.language_name)[Math.max(charset, 0)]);
            View remove = rootView.findViewById(R.id.server_remove);
            remove.setVisibility(View.VISIBLE);
            remove.setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.menu_add_server);
        // Built here rather than in onCreateView because it needs the activity; bindViews relies
        // on rootView being inflated already.
        controller = new ServerPickController(getActivity(), new Handler(), "SelveVel");
        controller.bindViews(rootView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The controller's own start and stop follow the fragment's, with onStop mirroring this
        // call.
        controller.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        controller.onStop();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.server_encoding) {
            new AlertDialog.Builder(getActivity()).setItems(R.array.language_name, this).show();
        } else if (v.getId() == R.id.server_remove) {
            // Only reachable when a server was given, since the remove button stays hidden
            // otherwise.
            controller.removeServer(server);
        } else if (v.getId() == R.id.server_save) {
            // This local shadows the field: it is the server found by the typed name, not the one
            // from the intent. When no server matches, save does nothing here.
            ServerInfo server = controller.findServer(nameView.getText().toString());
            if (server != null) {
                controller.editServer(server, 0);
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes the same language_name array the dialog lists, so the field shows the name
        // that was tapped.
        encodingView.setText(getResources().getStringArray(R.array.language_name)[which]);
    }
}
