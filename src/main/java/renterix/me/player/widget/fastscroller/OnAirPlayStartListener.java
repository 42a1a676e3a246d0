package renterix.me.player.widget.fastscroller;

/**
 * Kept by the player view for the cast's start.
 */
public interface OnAirPlayStartListener {
}
