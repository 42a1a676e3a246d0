package renterix.me.player.api.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import renterix.me.player.R;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.util.TimeFormat;

/**
 * The server form's fields: name, address, port, user, password and the encoding of the
 * server's file names.
 */
public abstract class BaseServerController extends AbstractController {

	TextView nameView;
	TextView hostView;
	TextView portView;
	TextView userView;
	TextView passwordView;
	TextView encodingView;

	public final void bindViews(View root) {
		nameView = (TextView) root.findViewById(R.id.server_name);
		hostView = (TextView) root.findViewById(R.id.server_host);
		portView = (TextView) root.findViewById(R.id.server_port);
		userView = (TextView) root.findViewById(R.id.server_user);
		passwordView = (TextView) root.findViewById(R.id.server_password);
		encodingView = (TextView) root.findViewById(R.id.server_encoding);
	}

	/**
	 * The server the form describes under the name, or null once the error is handed to
	 * handleError: an empty or illegal name, an empty address or a port that is not a number.
	 */
	final ServerInfo lookupServer(String name) {
		String host = hostView.getText().toString().trim();
		String port = portView.getText().toString().trim();
		if (TextUtils.isEmpty(name) || TimeFormat.containsIllegal(name) || host.length() == 0
				|| !TextUtils.isDigitsOnly(port)) {
			handleError(new IllegalArgumentException(name));
			return null;
		}
		return new ServerInfo(null, name.trim(), userView.getText().toString(),
				passwordView.getText().toString(), host, port.length() == 0 ? 31080 : Integer.valueOf(port),
				null, "SelveVel", null, null, 0, null, null);
	}
}
