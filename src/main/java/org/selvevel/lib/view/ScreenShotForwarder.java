/*
 * Passes the saved frame's path from the player to the view's screenShotListener; only the path is
 * forwarded, with no player reference.
 */
package org.selvevel.lib.view;

import cn.goland.player.AbsMediaPlayer;

/**
 * Tells the caller's listener where the frame was saved.
 */
final class ScreenShotForwarder implements AbsMediaPlayer.OnScreenShotListener {
    ScreenShotForwarder(VideoView view) {
        this.videoView = view;
    }

    final VideoView videoView;

    @Override
    public final void onScreenShot(String path) {
        // While no listener is set, the path is dropped.
        if (this.videoView.screenShotListener != null)
            this.videoView.screenShotListener.onScreenShot(path);
    }
}
