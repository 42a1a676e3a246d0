/*
 * Binds rows given as maps to an icon and a label, reusing a ChooseStateHolder kept in each row's
 * tag so recycled rows skip view lookups. The "choose" entry picks the icon and the "name" entry
 * gives the text.
 */
package renterix.me.player.api.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import renterix.me.player.R;

public final class ChooseStateAdapter extends ItemListAdapter<Map<String, Object>> {

	public ChooseStateAdapter(Context context) {
		super(context);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChooseStateHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.choose_text_item, null);
			holder = new ChooseStateHolder(this);
			holder.iconView = (ImageView) convertView.findViewById(R.id.choose_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.choose_text);
			convertView.setTag(holder);
		} else {
			holder = (ChooseStateHolder) convertView.getTag();
		}
		Map<String,Object> row = items.get(position);
		// "choose" must hold an Integer, since a missing entry fails on unboxing. 0 shows the
		// normal check selector, 1 shows the indeterminate one, and any other value, such as 2,
		// hides the icon while keeping its space.
		int state = (Integer) row.get("choose");
		if (state == 0) {
			holder.iconView.setVisibility(View.VISIBLE);
			holder.iconView.setImageResource(R.drawable.check_state_small_selector);
		} else if (state == 1) {
			holder.iconView.setVisibility(View.VISIBLE);
			holder.iconView.setImageResource(R.drawable.check_state_small_indeterminate_selector);
		} else {
			holder.iconView.setVisibility(View.INVISIBLE);
		}
		holder.nameView.setText((String) items.get(position).get("name"));
		return convertView;
	}

}
