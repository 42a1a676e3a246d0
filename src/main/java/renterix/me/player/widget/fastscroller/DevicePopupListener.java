package renterix.me.player.widget.fastscroller;

import jsonrpc.api.call.model.SelveVelMode;

/**
 * The playlist picked in the playlist popup.
 */
public interface DevicePopupListener {
	void onPlaylistSelected(SelveVelMode.Playlist playlist);
}
