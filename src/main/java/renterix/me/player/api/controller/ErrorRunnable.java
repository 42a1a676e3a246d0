package renterix.me.player.api.controller;

import cn.goland.network.model.DeviceInfo;
import renterix.me.player.util.Logger;

final class ErrorRunnable implements Runnable
{
    final AirPlayCast controller;
    
    ErrorRunnable(final AirPlayCast actionbarcontroller)
    {
        this.controller = actionbarcontroller;
    }
    /**
     * The device is cleared before AirPlay and all other sessions are stopped.
     */
    public final void run()
    {
        Logger.debug("ActionBarController", "onError");
        this.controller.callback.setDevice((DeviceInfo) null);
        this.controller.actionBar.stopAirPlay();
        this.controller.actionBar.stopAll();
    }
}
