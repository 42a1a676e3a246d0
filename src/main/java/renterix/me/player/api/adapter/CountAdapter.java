/*
 * Binds map rows to a title, a total in parentheses and a check icon, caching the views in a
 * CountHolder stored as the row's tag.
 */
package renterix.me.player.api.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import renterix.me.player.R;

public final class CountAdapter extends ItemListAdapter<Map<String, Object>> {
	
	public CountAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CountHolder holder;
		if (convertView == null) {
            holder = new CountHolder(this);
			convertView = inflater.inflate(R.layout.count_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.count_title);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.count_check_icon);
			// The icon starts hidden, and every bind below sets it again from "choose", so a
			// recycled row never keeps an old state.
			holder.checkIcon.setVisibility(View.INVISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (CountHolder) convertView.getTag();
		}
		convertView.setFocusable(false);
		
		// "total" must be an Integer; a total of 12 is shown as "(12)".
		String total = "(" + (Integer) items.get(position).get("total") + ")";
		holder.count.setText(total);
		holder.title.setText((String) items.get(position).get("name"));
		
		// "choose" must be a non-null Boolean, or unboxing fails.
		if ((Boolean)items.get(position).get("choose")) {
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			holder.checkIcon.setVisibility(View.INVISIBLE);
		}
		convertView.setFocusable(false);

		return convertView;
	}
}
