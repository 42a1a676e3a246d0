package renterix.me.player.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import renterix.me.player.R;

/**
 * Shown while the receiver is asked to play; cancelling it gives up the cast.
 */
public final class AirPlayLoadingDialog extends Dialog {

	public AirPlayLoadingDialog(Activity activity) {
		super(activity, R.style.popwindow);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.airplay_loading);
	}
}
