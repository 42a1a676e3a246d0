/*
 * A popup that checks one source quality out of two parallel string arrays. It shows the labels
 * from source_quality and reports the matching entry of source_quality_values, so the two arrays
 * must have the same length and order. show marks the row whose value equals the current quality,
 * and a tap marks, closes and reports. init must run before show.
 */
package renterix.me.player.widget.fastscroller;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import cn.goland.core.model.LabelItem;

import renterix.me.player.R;
import renterix.me.player.api.adapter.ChoiceListAdapter;

/**
 * The source qualities (R.array.source_quality, values R.array.source_quality_values), the one in
 * use checked.
 */
public class ListPopup extends PopupWindow implements AdapterView.OnItemClickListener {

	private final Activity activity;
	private ListPopupListener listener;
	private ChoiceListAdapter adapter;
	private String[] values;

	public ListPopup(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public final void init() {
		View view = activity.getLayoutInflater().inflate(R.layout.popup_list, null);
		setContentView(view);
		ListView list = (ListView) view.findViewById(R.id.popup_list);
		adapter = new ChoiceListAdapter(activity);
		List<LabelItem> labels = new ArrayList<LabelItem>();
		for (String label : activity.getResources().getStringArray(R.array.source_quality)) {
			labels.add(new LabelItem(label));
		}
		// values[i] is the value for label row i. The list has no header, so a tap's position
		// indexes values directly.
		values = activity.getResources().getStringArray(R.array.source_quality_values);
		adapter.setItems(labels, false);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
	}

	public final void show(View anchor, String quality, int y) {
		// If quality matches no value, setSelection is not called, and nothing here clears an
		// earlier mark.
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(quality)) {
				adapter.setSelection(i);
			}
		}
		// Places the popup at the top right of the anchor's window, y pixels down.
		showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, 0, y);
	}

	public final void setOnHideListener(PopupWindow.OnDismissListener hideListener) {
		setOnDismissListener(hideListener);
	}

	public final void setItemListener(ListPopupListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped row is marked here, so it is already checked the next time the popup opens.
		adapter.setSelection(position);
		dismiss();
		if (listener != null) {
			listener.onQualitySelected(values[position]);
		}
	}
}
