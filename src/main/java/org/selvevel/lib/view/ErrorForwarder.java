package org.selvevel.lib.view;

import cn.goland.player.AbsMediaPlayer;

/**
 * Marks the view failed, then tells the caller's listener; the error counts as handled.
 */
final class ErrorForwarder implements AbsMediaPlayer.OnErrorListener {
    ErrorForwarder(VideoView view) {
        this.videoView = view;
    }

    final VideoView videoView;

    @Override
    public final boolean onError(AbsMediaPlayer mp, int what, int extra, int url) {
        this.videoView.playerState = -1;
        if (this.videoView.errorListener != null)
            this.videoView.errorListener.onError(mp, what, extra, url);
        return true;
    }
}
