/*
 * A popup list of playlists: init builds the list and its adapter, setData fills it and marks the
 * playing one, and show sizes and places it. A tap on a row closes the popup and hands that row's
 * playlist to the listener from setItemListener. init must run before setData or a tap, since both
 * use the list and adapter that init creates.
 */
package renterix.me.player.widget.fastscroller;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;

import renterix.me.player.R;
import renterix.me.player.api.adapter.PlaylistAdapter;
import renterix.me.player.api.loader.ImageLoader;

/**
 * The playlists with their thumbnails, the one playing checked, in a popup under the action bar.
 * An optional header view goes above the rows; the rows are one column.
 */
public class DevicePopup extends PopupWindow implements AdapterView.OnItemClickListener {

	private final Activity activity;
	private final ImageLoader imageLoader;
	private final View header;
	private DevicePopupListener listener;
	private ListView list;
	private PlaylistAdapter adapter;

	public DevicePopup(Activity activity, ImageLoader imageLoader, int columns, View header) {
		super(activity);
		this.activity = activity;
		this.imageLoader = imageLoader;
		this.header = header;
	}

	public final void init() {
		// Inflated with no parent, because the PopupWindow itself holds the view once
		// setContentView runs.
		View view = activity.getLayoutInflater().inflate(R.layout.popup_list, null);
		setContentView(view);
		list = (ListView) view.findViewById(R.id.popup_list);
		if (header != null) {
			// Adding the header before setAdapter makes the ListView wrap the adapter, so tap
			// positions count the header as row 0.
			list.addHeaderView(header);
		}
		adapter = new PlaylistAdapter(activity);
		adapter.setImageLoader(imageLoader);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		setFocusable(true);
		setOutsideTouchable(true);
		// An empty BitmapDrawable gives the popup a background, which PopupWindow needs before a
		// touch outside it can dismiss it.
		setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
	}

	/**
	 * The playlists, the one whose file is id checked.
	 */
	public final void setData(List<SelveVelMode.Playlist> playlists, String id) {
		adapter.setItems(playlists, false);
		adapter.clearSelection();
		// Rows whose file is null never match, and a null id matches none, so after clearSelection
		// no row is marked.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).file != null && adapter.getItem(i).file.equals(id)) {
				adapter.setSelection(i);
			}
		}
	}

	public final void show(View anchor, int x, int y, int width, int height, int gravity, int orientation) {
		setWidth(width);
		setHeight(height);
		// x and y are offsets from the edge that gravity picks in the anchor's window.
		showAtLocation(anchor, gravity, x, y);
	}

	public final void setOnHideListener(PopupWindow.OnDismissListener hideListener) {
		setOnDismissListener(hideListener);
	}

	public final void setItemListener(DevicePopupListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The popup closes before the listener runs, so the listener sees it already hidden.
		dismiss();
		if (listener != null) {
			// getItemAtPosition goes through the header wrapper, so a tap on the header row passes
			// null.
			listener.onPlaylistSelected((SelveVelMode.Playlist) parent.getItemAtPosition(position));
		}
	}
}
