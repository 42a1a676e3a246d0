package renterix.me.player.widget.fastscroller;

/**
 * Hears the player view pause or resume, and the player's buffering.
 */
public interface PlayStateListener {

    void onPauseChanged(boolean paused);

    void onBufferingUpdate(int percent, long speed);
}
