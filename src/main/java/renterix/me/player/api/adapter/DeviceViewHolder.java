package renterix.me.player.api.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * View cache kept in a UPnP device row's tag.
 */
public final class DeviceViewHolder {
	public TextView nameView;
	public CheckBox checkBox;
}
