package renterix.me.player.widget.fastscroller;

import java.util.List;

/**
 * Told when the folder picker closes, with the chosen folders it read when it opened (null if the
 * read had not come back).
 */
public interface FastScrollerListener {
	void onPathsChanged(List<String> paths);
}
