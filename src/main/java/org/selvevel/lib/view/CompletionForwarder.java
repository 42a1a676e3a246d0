package org.selvevel.lib.view;

import cn.goland.player.AbsMediaPlayer;

/**
 * Tells the caller's listener that the video played to its end.
 */
final class CompletionForwarder implements AbsMediaPlayer.OnCompletionListener {
    CompletionForwarder(VideoView view) {
        this.videoView = view;
    }

    final VideoView videoView;

    @Override
    public final void onCompletion(AbsMediaPlayer mp) {
        if (this.videoView.completionListener != null)
            this.videoView.completionListener.onCompletion(mp);
    }
}
