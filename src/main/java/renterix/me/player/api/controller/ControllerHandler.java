package renterix.me.player.api.controller;

import android.os.Handler;
import android.os.Message;

final class ControllerHandler extends Handler {

	final CorePlayerController controller;

	ControllerHandler(CorePlayerController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Message 2 refreshes the time bar and the play mode, again at the next whole second while
		// the bar shows and the user does not drag it.
		switch (msg.what) {
			case 2:
				long pos = CorePlayerController.refreshProgress(controller);
				CorePlayerController.updateRepeatButton(controller);
				if (!controller.seeking && controller.showing) {
					sendMessageDelayed(obtainMessage(2), 1000 - (pos % 1000));
				}
				break;
		}
	}
}
