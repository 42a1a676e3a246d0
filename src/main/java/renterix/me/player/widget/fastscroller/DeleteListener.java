package renterix.me.player.widget.fastscroller;

/**
 * Told when the user confirms a delete in the delete popup.
 */
public interface DeleteListener {
	void onDelete();
}
