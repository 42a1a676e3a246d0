package renterix.me.player.widget.fastscroller;

/**
 * Hears the offset picked for the video at path.
 */
public interface OffsetSelectListener {

    void onOffsetSelected(String path, int position);
}
