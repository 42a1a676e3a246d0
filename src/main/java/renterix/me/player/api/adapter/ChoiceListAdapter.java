/*
 * Shows each LabelItem's label in a choice row, with a check icon visible only at positions held
 * in the inherited selectedPositions. It can also measure the height of five such rows.
 */
package renterix.me.player.api.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.goland.core.model.LabelItem;

import renterix.me.player.R;

public final class ChoiceListAdapter extends ItemListAdapter<LabelItem> {

	public ChoiceListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		ImageView imageView;
		if (convertView == null) {
			// No holder is kept, so both views are looked up again on every call, whether the row
			// is new or recycled.
			convertView = inflater.inflate(R.layout.choice_list_item, null);
		}
		textView = (TextView) convertView.findViewById(R.id.title);
		imageView = (ImageView) convertView.findViewById(R.id.check_icon);

		textView.setText(items.get(position).getLabel());
		if (selectedPositions.contains(position)) {
			imageView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so labels line up whether or not
			// they are checked.
			imageView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	// Height of five rows, each as tall as the tallest item
	public int measureFiveRowsHeight() {
		// UNSPECIFIED specs let each row take its natural size; one view is reused for all
		// positions and a null parent is passed. With rows measuring 40, 52 and 48, maxHeight ends
		// at 52 and 260 is returned; an empty list returns 0.
		int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int count = getCount();
		int maxHeight = 0;
		View view = null;
		for (int i = 0; i < count; i++) {
			view = getView(i, view, null);
			view.measure(width, height);
			maxHeight = Math.max(maxHeight, view.getMeasuredHeight());
		}
		return 5 * maxHeight;
	}
}
