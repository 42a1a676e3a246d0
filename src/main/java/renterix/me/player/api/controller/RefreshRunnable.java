/*
 * Calls stopAirPlay and then stopAll on the cast's action bar. Unlike ErrorRunnable, it leaves the
 * callback's device as it is.
 */
package renterix.me.player.api.controller;

final class RefreshRunnable implements Runnable
{
    final AirPlayCast controller;

    RefreshRunnable(final AirPlayCast cast)
    {
        this.controller = cast;
    }

    public final void run()
    {
        this.controller.actionBar.stopAirPlay();
        this.controller.actionBar.stopAll();

    }
}
