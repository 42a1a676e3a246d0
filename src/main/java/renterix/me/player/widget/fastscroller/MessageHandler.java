package renterix.me.player.widget.fastscroller;

import android.os.Handler;
import android.os.Message;

/**
 * The player view's messages: 1 hides the controller, 2 polls the position once a second while
 * a player is open, 3 keeps the converter in time once a second.
 */
final class MessageHandler extends Handler {

    final VideoView view;

    MessageHandler(VideoView view) {
	this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
	switch (msg.what) {
	case 1:
	    view.hideController();
	    break;
	case 2:
	    view.getCurrentPosition();
	    if (view.mMediaPlayer != null) {
		sendEmptyMessageDelayed(2, 1000L);
	    }
	    break;
	case 3:
	    view.setConvertSyncTime();
	    sendEmptyMessageDelayed(3, 1000L);
	    break;
	}
    }
}
