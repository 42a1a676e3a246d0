package renterix.me.player.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import renterix.me.player.R;
import renterix.me.player.api.controller.PasswordDialogCallback;

/**
 * Asks for the receiver's AirPlay password.
 */
public final class AirPlayPasswordDialog extends Dialog implements View.OnClickListener {
	private final PasswordDialogCallback callback;
	private EditText passwordView;

	public AirPlayPasswordDialog(Activity activity, PasswordDialogCallback callback) {
		super(activity, R.style.popwindow);
		this.callback = callback;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.airplay_password);
		passwordView = (EditText) findViewById(R.id.airplay_password);
		findViewById(R.id.confirm).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.confirm) {
			callback.onPassword(passwordView.getText().toString());
		} else {
			callback.onCancel();
		}
	}
}
