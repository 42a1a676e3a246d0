/*
 * Relays each subtitle text the player produces, together with the player itself, to the view's
 * subtitleUpdateListener.
 */
package org.selvevel.lib.view;

import cn.goland.player.AbsMediaPlayer;

/**
 * Hands the subtitle to show to the caller's listener.
 */
final class SubtitleUpdateForwarder implements AbsMediaPlayer.OnUpdateSubtitlelistener {
    SubtitleUpdateForwarder(VideoView view) {
        this.videoView = view;
    }

    final VideoView videoView;

    @Override
    public final void onUpdateSubtitle(AbsMediaPlayer mp, String text) {
        // With no listener the text is dropped, and the view's own fields are never touched here.
        if (this.videoView.subtitleUpdateListener != null)
            this.videoView.subtitleUpdateListener.onUpdateSubtitle(mp, text);
    }
}
