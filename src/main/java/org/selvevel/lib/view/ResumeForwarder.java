package org.selvevel.lib.view;

import cn.goland.player.AbsMediaPlayer;

/**
 * Marks the view playing again, then tells the caller's listener.
 */
final class ResumeForwarder implements AbsMediaPlayer.OnVideoResumeListener {
    ResumeForwarder(VideoView view) {
        this.videoView = view;
    }

    final VideoView videoView;

    @Override
    public final void onResume(AbsMediaPlayer mp) {
        this.videoView.playerState = 2;
        if (this.videoView.resumeListener != null)
            this.videoView.resumeListener.onResume(mp);
    }
}
