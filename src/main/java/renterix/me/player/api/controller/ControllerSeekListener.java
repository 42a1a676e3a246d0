package renterix.me.player.api.controller;

import android.widget.SeekBar;

import renterix.me.player.util.TimeFormat;

final class ControllerSeekListener implements SeekBar.OnSeekBarChangeListener {

	final CorePlayerController controller;

	ControllerSeekListener(CorePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public final void onStartTrackingTouch(SeekBar bar) {
		controller.playerControl.resetHideTimer();
		controller.seeking = true;
		controller.handler.removeMessages(2);
	}

	@Override
	public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// While dragging only the time shows where the thumb is; the seek comes on release.
		if (fromUser && controller.currentTime != null) {
			controller.currentTime.setText(TimeFormat.format(controller.duration * progress / 1000L));
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar bar) {
		controller.playerControl.resetHideTimer();
		long position = controller.duration * bar.getProgress() / 1000L;
		// While casting the receiver seeks instead of the local player.
		if (controller.playerControl.isAirPlay() && controller.airPlaySeekListener != null) {
			controller.airPlaySeekListener.seekAirPlay(position);
		} else {
			controller.playerControl.seekTo(position);
		}
		controller.seeking = false;
		// While casting (controls disabled) the receiver's reports refresh the bar, not the local player.
		if (!controller.buttonsDisabled) {
			controller.handler.sendEmptyMessageDelayed(2, 1000L);
		}
	}
}
