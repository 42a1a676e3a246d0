/*
 * The part of a player a control needs: seek, reset the hide timer, and read duration and
 * position.
 */
package renterix.me.player.api.controller;

public interface PlayerCallback {

	public void seekTo(long position);
	
	public void resetHideTimer();
	
	public long getDuration();
	
	public long getCurrentPosition();
}
