/*
 * Relays size changes from the player to the view, refreshing the view's videoWidth and
 * videoHeight before the caller's listener runs.
 */
package org.selvevel.lib.view;

import cn.goland.player.AbsMediaPlayer;

/**
 * Keeps the new picture size, then tells the caller's listener.
 */
final class VideoSizeForwarder implements AbsMediaPlayer.OnVideoSizeChangedListener {
    VideoSizeForwarder(VideoView view) {
        this.videoView = view;
    }

    final VideoView videoView;

    @Override
    public final void onVideoSizeChanged(AbsMediaPlayer mp, int width, int height) {
        // The size is re-read from the player rather than taken from the width and height
        // arguments, the same way PreparedForwarder records it.
        this.videoView.videoWidth = mp.getVideoWidth();
        this.videoView.videoHeight = mp.getVideoHeight();
        if (this.videoView.videoSizeListener != null)
            this.videoView.videoSizeListener.onVideoSizeChanged(mp, width, height);
    }
}
