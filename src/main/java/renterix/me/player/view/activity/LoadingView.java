package renterix.me.player.view.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The player's spinner while a video opens.
 */
public final class LoadingView extends ProgressBar {

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final boolean isLoading() {
		return getVisibility() == View.VISIBLE;
	}

	public final void showLoading() {
		setVisibility(View.VISIBLE);
	}

	public final void hideLoading() {
		setVisibility(View.GONE);
	}

	/**
	 * The spinner stays above the controls that were just shown.
	 */
	public final void onControllerShown() {
		bringToFront();
	}
}
