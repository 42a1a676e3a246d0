/*
 * Turns seek bar drags into player seeks for CorePlayerControllerBar. Touch start sets seeking and
 * drops the queued refresh. Each user change seeks and shows the new time. Release seeks again,
 * clears seeking and restarts the refresh one second later.
 */
package renterix.me.player.api.controller;

import android.widget.SeekBar;

import renterix.me.player.util.Logger;
import renterix.me.player.util.TimeFormat;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	
	final CorePlayerControllerBar presenter;
	
	ProgressSeekListener(CorePlayerControllerBar controller) {
		presenter = controller;
	}

	@Override
	public final void onStartTrackingTouch(SeekBar bar) {
		presenter.playerControl.resetHideTimer();
		presenter.seeking = true;
        presenter.handler.removeMessages(2);
	}

	@Override
	public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		if (fromUser) {
			presenter.playerControl.resetHideTimer();
			// Progress is read as thousandths of the duration. Example: 250 of a 120000 duration
			// seeks to 30000. Multiplying before dividing keeps the precision in long arithmetic.
			long newposition = ((presenter.duration * progress) / 1000L);
			String time = TimeFormat.format(newposition);
			Logger.log("MediaController", "time" + time + "onProgressChanged");
			presenter.playerControl.seekTo((int) newposition);
			if (presenter.currentTime != null) {
				presenter.currentTime.setText(time);
			}
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar bar) {
		presenter.playerControl.resetHideTimer();
        Logger.log("MediaController", "mDuration" + presenter.duration + "onStopTrackingTouch");
		presenter.playerControl.seekTo((int) ((presenter.duration * bar.getProgress()) / 1000L));
        // The pending refresh is removed before a new one is queued, so only one chain of message
        // 2 runs.
        presenter.handler.removeMessages(2);
		presenter.seeking = false;
        presenter.handler.sendEmptyMessageDelayed(2, 1000L);
	}
}
