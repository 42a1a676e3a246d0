package renterix.me.player.widget.fastscroller;

/**
 * Told each time the slideshow's timer fires.
 */
public interface SlideCallback {
	void onSlide();
}
