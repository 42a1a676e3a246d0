package renterix.me.player.widget.fastscroller;

import jsonrpc.api.call.model.SelveVelMode;

/**
 * The episode picked in the episode popup.
 */
public interface WifiPopupListener {
	void onEpisodeSelected(SelveVelMode.EpisondesData episode);
}
