package renterix.me.player.api.controller;

import android.view.animation.Animation;

/**
 * Once the header has slid away, the list shows from its first server.
 */
final class HideListAnimationListener implements Animation.AnimationListener {
	final HideListAnimationTask task;

	HideListAnimationListener(HideListAnimationTask task) {
		this.task = task;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		task.controller.listView.onRefreshComplete();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
