/*
 * Lists storage volumes from maps that carry a "name" entry. It draws each row itself and gives
 * rows whose positions are in selectedPositions a selected background. It keeps SimpleAdapter's
 * data and getItem, and reuses a StorageHolder kept in the row's tag.
 */
package renterix.me.player.api.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import renterix.me.player.R;

public final class StorageListAdapter extends SimpleAdapter {

	private LayoutInflater inflater;
	public ArrayList<Integer> selectedPositions;
	private int layoutResId;

	public StorageListAdapter(Context context, List<Map<String, Object>> data,
			String[] from, int[] to) {
		// The from and to mappings go to SimpleAdapter, but this getView binds the icon and name
		// itself and never calls the superclass, so those mappings do not shape the rows shown.
		super(context, data, R.layout.storage_item, from, to);
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutResId = R.layout.storage_item;
		this.selectedPositions = new ArrayList<Integer>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StorageHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);

			holder = new StorageHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.text_name);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.logo_icon);
			convertView.setTag(holder);
		} else {
			holder = (StorageHolder) convertView.getTag();
		}

		@SuppressWarnings("unchecked")
		Map<String, Object> item = (Map<String, Object>) getItem(position);
		String name = (String) item.get("name");
		Integer key = position;
		// Both "sdcard" and "sdcard0" are shown as "SDCard" with the SD card background. Any other
		// name, including null, is shown as given with the USB background.
		if ("sdcard".equals(name) || "sdcard0".equals(name)) {
			holder.iconView
					.setBackgroundResource(R.drawable.bg_storage_sdcard);
			holder.nameView.setText("SDCard");
		} else {
			holder.iconView.setBackgroundResource(R.drawable.bg_storage_usb);
			holder.nameView.setText((String) item.get("name"));
		}
		// Both branches set a background, so a recycled row never keeps the previous row's
		// selection look.
		if (selectedPositions.contains(key)) {
			convertView.setBackgroundResource(R.drawable.bg_storage_selected);
		}
		else {
			convertView.setBackgroundResource(R.drawable.bg_storage_unselected);
		}
		return convertView;
	}

	/**
	 * Adding a position that is already present does nothing, so each position appears at most
	 * once. This method does not refresh rows itself.
	 */
	public void addSelection(int position) {
		if (!selectedPositions.contains(position)) {
			selectedPositions.add(position);
		}
		
	}

	
}
