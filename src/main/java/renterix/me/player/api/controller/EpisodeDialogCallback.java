/*
 * Opens sound settings, or opens an episode dialog anchored at a view.
 */
package renterix.me.player.api.controller;

import android.view.View;

public interface EpisodeDialogCallback {

	void showSoundSettings();
	
	void showEpisodeDialog(View anchor);
}
