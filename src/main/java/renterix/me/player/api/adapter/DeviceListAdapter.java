/*
 * Shows each found device's name with a box checked while loginFlags holds the key of its UDN.
 * Rows are recycled through a DeviceViewHolder kept in the view's tag.
 */
package renterix.me.player.api.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import renterix.me.player.SelvevelApplication;
import renterix.me.player.R;
import renterix.me.player.model.UpnpDeviceInfo;
import renterix.me.player.util.KeyUtil;

/**
 * The UPnP media servers found, each checked while it is a media source (its UDN flagged).
 */
public final class DeviceListAdapter extends ItemListAdapter<UpnpDeviceInfo> {

	public DeviceListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceViewHolder holder;
		// The views are looked up only when a row is first inflated; a recycled row reuses the
		// holder in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.device_item, parent, false);
			holder = new DeviceViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.device_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.device_check);
			convertView.setTag(holder);
		} else {
			holder = (DeviceViewHolder) convertView.getTag();
		}
		UpnpDeviceInfo device = items.get(position);
		holder.nameView.setText(device.getName());
		// The box is set on every bind, so a recycled row never keeps another device's check.
		holder.checkBox.setChecked(SelvevelApplication.loginFlags.containsKey(KeyUtil.toKey(device.getUdn())));
		return convertView;
	}
}
