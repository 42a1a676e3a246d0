package renterix.me.player.api.controller;

import cn.goland.network.model.DeviceInfo;
import renterix.me.player.widget.fastscroller.AirPlayPopupListener;

/**
 * A receiver picked in the popup is cast to from where the video is now; the phone picked stops a
 * cast under way.
 */
final class AirPlayPopupCallback implements AirPlayPopupListener {
	final ActionBarController controller;

	AirPlayPopupCallback(ActionBarController controller) {
		this.controller = controller;
	}

	@Override
	public final void onDeviceSelected(DeviceInfo device) {
		if (device == null) {
			controller.stopIfActive();
			return;
		}
		if (controller.isAirPlaying()) {
			controller.stopAirPlay();
		} else {
			controller.currentPosition = controller.videoView.getCurrentPosition();
			controller.duration = controller.videoView.getDuration();
			controller.decodeMode = controller.videoView.getPlayMode();
		}
		controller.airPlaySource = device;
		controller.showLoading();
		controller.startAirPlayThread(device);
	}
}
