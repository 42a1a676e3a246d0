/*
 * Relays the player's pause callback to the view, updating its playerState before the caller's
 * listener runs.
 */
package org.selvevel.lib.view;

import cn.goland.player.AbsMediaPlayer;

/**
 * Marks the view paused, then tells the caller's listener.
 */
final class PauseForwarder implements AbsMediaPlayer.OnVideoPauseListener {
    PauseForwarder(VideoView view) {
        this.videoView = view;
    }

    final VideoView videoView;

    @Override
    public final void onPause(AbsMediaPlayer mp) {
        // This is set first, so a listener that reads the view's state sees the new value.
        this.videoView.playerState = 3;
        if (this.videoView.pauseListener != null)
            this.videoView.pauseListener.onPause(mp);
    }
}
