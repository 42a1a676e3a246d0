/*
 * Fills the filter panel's criteria rows from a list of maps, showing each map's "name" and "type"
 * strings in the two text views of a screen_list_item row, and refills recycled rows instead of
 * inflating new ones.
 */
package renterix.me.player.api.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

import renterix.me.player.R;

/**
 * The criteria rows of the filter panel: the criterion's name and its chosen value ("type").
 */
public final class ScreenListAdapter extends ItemListAdapter<Map<String, Object>> {

	public ScreenListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.screen_list_item, null);
		}
		// Both values are cast to String, so a map holding another type under either key throws
		// ClassCastException here.
		Map<String, Object> row = items.get(position);
		((TextView) convertView.findViewById(R.id.screen_item_name)).setText((String) row.get("name"));
		((TextView) convertView.findViewById(R.id.screen_item_type)).setText((String) row.get("type"));
		return convertView;
	}
}
