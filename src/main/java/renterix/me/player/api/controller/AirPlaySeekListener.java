/*
 * Lets a player controller send seeks and play-mode toggles to a cast receiver.
 */
package renterix.me.player.api.controller;

public interface AirPlaySeekListener {

	public void seekAirPlay(long pos);
	
	public void togglePlayMode();
}
