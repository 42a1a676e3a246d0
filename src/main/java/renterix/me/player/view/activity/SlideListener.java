/*
 * Slide callback that moves the slideshow's image viewer to the next image whenever a viewer
 * exists.
 */
package renterix.me.player.view.activity;

import renterix.me.player.widget.fastscroller.SlideCallback;

final class SlideListener implements SlideCallback {
	final SlideActivity activity;

	SlideListener(SlideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSlide() {
		if (this.activity.imageViewer != null)
			this.activity.imageViewer.next();
	}
}
