package renterix.me.player.api.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import renterix.me.player.R;
import renterix.me.player.model.SubtitleItem;

/**
 * Subtitle rows: the name, its info on a second line when there is one, and the check icon on the
 * selected row.
 */
public final class SubtitleListAdapter extends ItemListAdapter<SubtitleItem> {

	public SubtitleListAdapter(Context context) {
		super(context);
	}

	/**
	 * The selected position, -1 when none is.
	 */
	public final int getSelected() {
		return selectedPositions.isEmpty() ? -1 : selectedPositions.get(0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.browse_text_item, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.title);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.check_icon);
		SubtitleItem item = items.get(position);
		textView.setText(item.getInfo() == null ? item.getName() : item.getName() + "\n" + item.getInfo());
		imageView.setVisibility(selectedPositions.contains(position) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
