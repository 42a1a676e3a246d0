package renterix.me.player.api.controller;

import android.view.View;

import renterix.me.player.util.Logger;
import renterix.me.player.view.activity.CorePlayerActivity;

final class AirPlayStartRunnable implements Runnable
{
    final AirPlayCast controller;

    AirPlayStartRunnable(final AirPlayCast actionbarcontroller)
    {
        this.controller = actionbarcontroller;
    }

    /**
     * Runs only when airPlayState is not 0 and sets it to 3. The activity must be a
     * CorePlayerActivity, or the cast throws.
     */
    public final void run()
    {
        if (this.controller.actionBar.airPlayState != 0)
        {
            Logger.debug("ActionBarController", "airplay start");
            this.controller.actionBar.airPlayState = 3;
            ((CorePlayerActivity) this.controller.actionBar.activity).setAirPlayMode(true);
            // Local controls are disabled and the progress is cleared before the title shows the
            // remote source.
            this.controller.actionBar.controller.disableControls();
            this.controller.actionBar.controller.resetProgress();
            this.controller.actionBar.titleView.setText(this.controller.source.getTitle());
            this.controller.actionBar.videoView.setIsAirPlay(true);
            this.controller.actionBar.titleView.setVisibility(View.VISIBLE);
            if (this.controller.actionBar.controller != null)
            {
                this.controller.actionBar.controller.setPlayingIcon(this.controller.actionBar.playMode);
            }
            this.controller.actionBar.hideLoading();
            this.controller.actionBar.airPlayActive = true;
            // The local player is stopped and released only after the UI has switched to AirPlay
            // mode.
            this.controller.actionBar.videoView.stop();
            this.controller.actionBar.videoView.release();
            this.controller.actionBar.startSearch();
        }
    }
}
