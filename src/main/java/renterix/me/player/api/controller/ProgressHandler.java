/*
 * Drives the periodic progress refresh of CorePlayerControllerBar. Message 2 refreshes the bar
 * and, while the flags allow, queues the next message 2.
 */
package renterix.me.player.api.controller;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
	
	final CorePlayerControllerBar presenter;
	
	ProgressHandler(CorePlayerControllerBar controller) {
		super();
		presenter = controller;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 2:
				long pos = presenter.refreshProgress();
				// 对齐到下一个整秒再刷新
				if (!presenter.seeking && presenter.dragging) {
					msg = obtainMessage(2);
					// Example: position 12300 gives a 700 ms delay, so the next refresh lands at
					// 13000.
					sendMessageDelayed(msg, 1000 - (pos % 1000));
				}
				break;
		}
	}
}
