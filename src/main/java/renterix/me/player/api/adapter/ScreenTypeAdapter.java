/*
 * Lists the values of one filter criterion, with each map's "name" string as the text of a
 * screen_type_item row; recycled rows are refilled, not inflated again.
 */
package renterix.me.player.api.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

import renterix.me.player.R;

/**
 * The values of one filter criterion.
 */
public final class ScreenTypeAdapter extends ItemListAdapter<Map<String, Object>> {

	public ScreenTypeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The cast below needs this layout's root view to be a TextView.
			convertView = inflater.inflate(R.layout.screen_type_item, null);
		}
		((TextView) convertView).setText((String) items.get(position).get("name"));
		return convertView;
	}
}
