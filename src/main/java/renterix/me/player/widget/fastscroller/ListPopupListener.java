package renterix.me.player.widget.fastscroller;

/**
 * The source quality picked in the list popup.
 */
public interface ListPopupListener {
	void onQualitySelected(String quality);
}
