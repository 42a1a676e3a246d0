/*
 * Relays the player's stop callback, updating the view's playerState before the caller's listener
 * runs.
 */
package org.selvevel.lib.view;

import cn.goland.player.AbsMediaPlayer;

/**
 * Marks the view stopped, then tells the caller's listener.
 */
final class StopForwarder implements AbsMediaPlayer.OnVideoStopListener {
    StopForwarder(VideoView view) {
        this.videoView = view;
    }

    final VideoView videoView;

    @Override
    public final void onStop(AbsMediaPlayer mp) {
        // This sets 0, while ErrorForwarder sets -1, so a stop and a failure leave different
        // states.
        this.videoView.playerState = 0;
        if (this.videoView.stopListener != null)
            this.videoView.stopListener.onStop(mp);
    }
}
