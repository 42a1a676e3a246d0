/*
 * Holds an ActionResult and, when run, passes it with the cast's action bar to
 * ActionBarController's static handleResult. The result is therefore handled on whatever thread
 * runs this runnable.
 */
package renterix.me.player.api.controller;

import cn.goland.core.model.ActionResult;

final class ResultRunnable implements Runnable
{   
    final AirPlayCast controller;
    final ActionResult result;
    ResultRunnable(final AirPlayCast cast,
            final ActionResult result)
    {
        this.controller = cast;
        this.result = result;
    }
    public final void run()
    {
        ActionBarController.handleResult(this.controller.actionBar, this.result);
    }
}
