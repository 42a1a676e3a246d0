package renterix.me.player.api.controller;

import java.io.IOException;
import java.net.HttpURLConnection;

import cn.goland.airplay.client.AirPlayResponse;
import cn.goland.airplay.client.AirPlaySession;
import cn.goland.airplay.client.SessionListener;
import cn.goland.core.model.ActionResult;
import cn.goland.network.model.DeviceInfo;
import renterix.me.player.util.Logger;

/**
 * What the receiver's session reports, on the main thread. The play request: accepted starts the
 * cast, 401 asks for the password, another answer offers a retry, none names the receiver that
 * can't be reached. While casting: a position goes to the control bar, nothing playing any more
 * ends the cast, and a receiver gone ends it too; either way the video goes on here.
 */
final class AirPlaySessionCallback implements SessionListener {
	final ActionBarController controller;
	final AirPlaySession session;
	DeviceInfo device;

	AirPlaySessionCallback(ActionBarController controller, AirPlaySession session, DeviceInfo device) {
		this.controller = controller;
		this.session = session;
		this.device = device;
	}

	/**
	 * Null forgets the receiver: what its session reports later is ignored.
	 */
	final void setDevice(DeviceInfo device) {
		this.device = device;
	}

	private AirPlayCast cast() {
		return new AirPlayCast(controller, device, this);
	}

	@Override
	public final void onResponse(AirPlayResponse response) {
		Logger.log("ActionBarController", "play " + response.getStatus());
		if (device == null) {
			return;
		}
		if (response.getStatus() == HttpURLConnection.HTTP_OK) {
			controller.activity.runOnUiThread(new AirPlayStartRunnable(cast()));
			return;
		}
		controller.airPlayState = 0;
		controller.hideLoading();
		if (response.getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
			controller.showPasswordDialog(response);
		} else {
			controller.showRetryDialog();
		}
	}

	@Override
	public final void onResult(ActionResult result) {
		if (device == null || !controller.airPlayActive) {
			return;
		}
		if (result.getDuration() == 0L) {
			controller.activity.runOnUiThread(new RefreshRunnable(cast()));
		} else {
			controller.activity.runOnUiThread(new ResultRunnable(cast(), result));
		}
	}

	@Override
	public final void onError(IOException e) {
		Logger.log("ActionBarController", "airplay error " + e);
		if (device == null) {
			return;
		}
		if (controller.airPlayActive) {
			controller.activity.runOnUiThread(new ErrorRunnable(cast()));
		} else if (controller.loadingShown) {
			controller.airPlayState = 0;
			controller.hideLoading();
			controller.showErrorDialog();
		}
	}
}
