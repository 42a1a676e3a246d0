/*
 * Slides the pull-to-refresh list up by its header height over 500 ms with easing at both ends.
 * The end of the animation is handled by a HideListAnimationListener.
 */
package renterix.me.player.api.controller;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;

final class HideListAnimationTask implements Runnable {
	final MediaServerController controller;
	
	HideListAnimationTask(MediaServerController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -1 * controller.listView.getHeaderHeight());
		anim.setDuration(500);
		controller.listView.startAnimation(anim);

		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setAnimationListener(new HideListAnimationListener(this));
	}
}
