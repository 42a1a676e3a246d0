/*
 * Relays the player's info events to the view's infoListener and hands back its answer.
 */
package org.selvevel.lib.view;

import cn.goland.player.AbsMediaPlayer;

/**
 * Hands the player's information to the caller's listener.
 */
final class InfoForwarder implements AbsMediaPlayer.OnInfoListener {
    InfoForwarder(VideoView view) {
        this.videoView = view;
    }

    final VideoView videoView;

    @Override
    public final boolean onInfo(AbsMediaPlayer mp, int what, int extra) {
        // With no listener this returns false; otherwise it returns whatever the listener returns.
        return this.videoView.infoListener != null && this.videoView.infoListener.onInfo(mp, what, extra);
    }
}
