package renterix.me.player.widget.fastscroller;

import cn.goland.network.model.DeviceInfo;

/**
 * A row picked in the AirPlay popup: a receiver, or null for this phone.
 */
public interface AirPlayPopupListener {
	void onDeviceSelected(DeviceInfo device);
}
