package renterix.me.player.api.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import renterix.me.player.R;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.util.AppSession;

/**
 * The server page's rows: a server's name and address, and a mark on the session's server while it
 * is connected.
 */
public final class ServerAdapter extends ItemListAdapter<ServerInfo> {

	// The page puts the current server first.
	private int selectedIndex = 0;

	public ServerAdapter(Activity activity) {
		super(activity);
	}

	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final void release() {
		items.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServerViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.server_item, parent, false);
			holder = new ServerViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.server_item_name);
			holder.hostView = (TextView) convertView.findViewById(R.id.server_item_host);
			holder.statusView = convertView.findViewById(R.id.server_item_status);
			convertView.setTag(holder);
		} else {
			holder = (ServerViewHolder) convertView.getTag();
		}
		ServerInfo server = items.get(position);
		holder.nameView.setText(server.getDisplayName());
		holder.hostView.setText(server.getHost() + ":" + server.getPort());
		// The tag tells a row that is no server from a server row; every row here is a server.
		holder.statusView.setTag(Boolean.FALSE);
		AppSession session = AppSession.getInstance();
		holder.statusView.setVisibility(server.equals(session.getServer()) && session.getSelectedIndex() == 1
				? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
