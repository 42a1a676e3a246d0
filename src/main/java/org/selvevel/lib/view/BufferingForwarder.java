/*
 * Relays buffering progress, with percent and speed unchanged, from the player to the listener
 * held by the view it was built with.
 */
package org.selvevel.lib.view;

import cn.goland.player.AbsMediaPlayer;

/**
 * Hands the buffering progress to the caller's listener.
 */
final class BufferingForwarder implements AbsMediaPlayer.OnBufferingUpdateListener {
    BufferingForwarder(VideoView view) {
        this.videoView = view;
    }

    final VideoView videoView;

    @Override
    public final void onBufferingUpdate(AbsMediaPlayer mp, int percent, long speed) {
        // The field is read at each update; while it is null the update is dropped.
        if (this.videoView.bufferingListener != null)
            this.videoView.bufferingListener.onBufferingUpdate(mp, percent, speed);
    }
}
