/*
 * Switches the player screen into AirPlay mode when run. It does nothing if the action bar's
 * airPlayState is 0. Otherwise it sets the state to 3, disables and resets the local controls,
 * shows the source title, and marks the video view as AirPlay. It then stops and releases local
 * playback and starts a device search.
 */
package renterix.me.player.api.controller;

import android.view.View;

import renterix.me.player.util.Logger;
import renterix.me.player.view.activity.CorePlayerActivity;

final class AirPlayStartRunnable implements Runnable
{
    final AirPlayCast cast;

    AirPlayStartRunnable(final AirPlayCast cast)
    {
        this.cast = cast;
    }

    public final void run()
    {
        // A state of 0 leaves the whole screen untouched.
        if (this.cast.actionBar.airPlayState != 0)
        {
            Logger.debug("ActionBarController", "airplay start");
            this.cast.actionBar.airPlayState = 3;
            ((CorePlayerActivity) this.cast.actionBar.activity).setAirPlayMode(true);
            this.cast.actionBar.controller.disableControls();
            this.cast.actionBar.controller.resetProgress();
            this.cast.actionBar.titleView.setText(this.cast.source.getTitle());
            this.cast.actionBar.videoView.setIsAirPlay(true);
            this.cast.actionBar.titleView.setVisibility(View.VISIBLE);
            if (this.cast.actionBar.controller != null)
            {
                this.cast.actionBar.controller.setPlayingIcon(this.cast.actionBar.playMode);
            }
            this.cast.actionBar.hideLoading();
            this.cast.actionBar.airPlayActive = true;
            // Local playback is stopped and released only after the controls and title have
            // switched to AirPlay mode.
            this.cast.actionBar.videoView.stop();
            this.cast.actionBar.videoView.release();
            this.cast.actionBar.startSearch();
        }
    }
}
