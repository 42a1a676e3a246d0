package renterix.me.player.widget.fastscroller;

/**
 * Hears the picture size picked for the video at path.
 */
public interface ViewportSelectListener {

    void onViewportSelected(String path, int width, int height);
}
