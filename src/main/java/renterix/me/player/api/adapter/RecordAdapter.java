/*
 * Shows each ServerItem as one row of Android's built-in single-text layout, with the item's name
 * as its text.
 */
package renterix.me.player.api.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import renterix.me.player.model.ServerItem;

/**
 * The picked items, one name a row.
 */
public final class RecordAdapter extends ItemListAdapter<ServerItem> {

	public RecordAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The built-in layout's root view is itself a TextView, which the cast below relies
			// on; recycled rows skip this inflate.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView).setText(items.get(position).getName());
		return convertView;
	}
}
