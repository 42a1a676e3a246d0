/*
 * Popup list of playback targets kept in two parallel lists, devices and labels, that must stay
 * index-aligned. Index 0 is null for this phone, and receivers follow in the order added. A click
 * dismisses the popup, marks that row and hands devices.get(position) to the listener. init must
 * run before the other methods, since it builds the adapter and the phone row.
 */
package renterix.me.player.widget.fastscroller;

import android.app.Activity;
import android.content.res.TypedArray;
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
import cn.goland.network.model.DeviceInfo;

import renterix.me.player.R;
import renterix.me.player.api.adapter.ChoiceListAdapter;

/**
 * Where the video plays: this phone (the first row) or one of the AirPlay receivers found. The row
 * playing is checked.
 */
public class AirPlayPopup extends PopupWindow implements AdapterView.OnItemClickListener {

	private final Activity activity;
	private AirPlayPopupListener listener;
	private ChoiceListAdapter adapter;
	/**
	 * devices and labels have the same length, and each add or remove in one is mirrored in the
	 * other.
	 */
	private final List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
	private final List<LabelItem> labels = new ArrayList<LabelItem>();

	public AirPlayPopup(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public final void init() {
		View view = activity.getLayoutInflater().inflate(R.layout.popup_list, null);
		setContentView(view);
		ListView list = (ListView) view.findViewById(R.id.popup_list);
		adapter = new ChoiceListAdapter(activity);
		// The null entry is this phone's row, so a click on row 0 gives the listener null.
		devices.add(null);
		labels.add(new LabelItem(activity.getString(R.string.airplay_this_phone)));
		adapter.setItems(labels, false);
		adapter.setSelection(0);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
	}

	public final void setListener(AirPlayPopupListener listener) {
		this.listener = listener;
	}

	/**
	 * The rows, this phone included.
	 */
	public final int getDeviceCount() {
		return devices.size();
	}

	public final void addDevice(DeviceInfo device) {
		// Null and already listed devices are ignored; contains compares with DeviceInfo's equals.
		if (device != null && !devices.contains(device)) {
			devices.add(device);
			labels.add(new LabelItem(device.getName()));
			adapter.notifyDataSetChanged();
		}
	}

	public final void removeDevice(DeviceInfo device) {
		int position = devices.indexOf(device);
		// position > 0 keeps the phone row and skips unknown devices, which give -1. After a
		// removal the selection returns to this phone, whichever row was marked.
		if (position > 0) {
			devices.remove(position);
			labels.remove(position);
			adapter.clearSelection();
			adapter.setSelection(0);
		}
	}

	/**
	 * This phone plays again.
	 */
	public final void clearSelection() {
		adapter.setSelection(0);
	}

	public final void show(View anchor) {
		TypedArray a = activity.obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
		// The popup's top offset is the action bar height, or 0 when the theme defines none, so it
		// sits below the bar, 10 px in from the right edge.
		int top = (int) a.getDimension(0, 0);
		a.recycle();
		showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, 10, top);
	}

	public final void stop() {
		if (isShowing()) {
			dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The popup is dismissed first, then the row is marked, then the listener is told.
		dismiss();
		adapter.setSelection(position);
		if (listener != null) {
			listener.onDeviceSelected(devices.get(position));
		}
	}
}
