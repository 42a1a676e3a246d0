/*
 * Relays the player's start callback, updating the view's playerState before the caller's listener
 * runs.
 */
package org.selvevel.lib.view;

import cn.goland.player.AbsMediaPlayer;

/**
 * Marks the view playing, then tells the caller's listener.
 */
final class StartForwarder implements AbsMediaPlayer.OnVideoStartListener {
    StartForwarder(VideoView view) {
        this.videoView = view;
    }

    final VideoView videoView;

    @Override
    public final void onStart(AbsMediaPlayer mp) {
        // The value 2 is the same one PreparedForwarder and ResumeForwarder set.
        this.videoView.playerState = 2;
        if (this.videoView.startListener != null)
            this.videoView.startListener.onStart(mp);
    }
}
