package org.selvevel.lib.view;

import cn.goland.player.AbsMediaPlayer;

/**
 * Keeps the picture size and marks the view prepared, tells the caller's listener, then starts playing.
 */
final class PreparedForwarder implements AbsMediaPlayer.OnPreparedListener {
    PreparedForwarder(VideoView view) {
        this.videoView = view;
    }

    final VideoView videoView;

    @Override
    public final void onPrepared(AbsMediaPlayer mp) {
        this.videoView.videoWidth = mp.getVideoWidth();
        this.videoView.videoHeight = mp.getVideoHeight();
        this.videoView.playerState = 2;
        if (this.videoView.preparedListener != null)
            this.videoView.preparedListener.onPrepared(mp);
        this.videoView.start();
    }
}
