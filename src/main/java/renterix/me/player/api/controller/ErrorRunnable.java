/*
 * Clears the cast callback's device, then calls stopAirPlay and stopAll on the cast's action bar,
 * in that order, on whichever thread runs it.
 */
package renterix.me.player.api.controller;

import renterix.me.player.util.Logger;

final class ErrorRunnable implements Runnable
{
    final AirPlayCast cast;
    
    ErrorRunnable(final AirPlayCast cast)
    {
        this.cast = cast;
    }
    public final void run()
    {
        Logger.debug("ActionBarController", "onError");
        this.cast.callback.setDevice(null);
        this.cast.actionBar.stopAirPlay();
        this.cast.actionBar.stopAll();
    }
}
