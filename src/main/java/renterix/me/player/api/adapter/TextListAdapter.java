/*
 * Shows plain strings in text rows, with a check icon visible only at positions held in the
 * inherited selectedPositions.
 */
package renterix.me.player.api.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import renterix.me.player.R;

public final class TextListAdapter extends ItemListAdapter<String> {

	public TextListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		ImageView imageView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.browse_text_item, null);
		}
		// Views are found again on every call because no holder is kept; INVISIBLE below keeps the
		// icon's space for unchecked rows.
		textView = (TextView) convertView.findViewById(R.id.title);
		imageView = (ImageView) convertView.findViewById(R.id.check_icon);

		textView.setText(items.get(position));
		if (selectedPositions.contains(position)) {
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
