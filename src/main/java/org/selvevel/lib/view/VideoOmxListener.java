/*
 * Receives the codec the player reports, copies it into VideoView's decoder flags, then passes the
 * event on to omxListener. Code 0 turns omxCodec off and 1 turns it on, and both clear useDefault.
 * Other codes change nothing but are still logged and forwarded.
 */
package org.selvevel.lib.view;

import cn.goland.player.AbsMediaPlayer;
import cn.goland.player.AbsMediaPlayer.OnOmxlistener;

import org.selvevel.util.VmsLog;

final class VideoOmxListener implements AbsMediaPlayer.OnOmxlistener {
    VideoOmxListener(VideoView view) {
        this.videoView = view;
    }

    final VideoView videoView;

    @Override
    public final void onOmx(AbsMediaPlayer mp, int omxCodec) {
        if (omxCodec == 0) {
            this.videoView.useDefault = false;
            this.videoView.omxCodec = false;
        } else if (omxCodec == 1) {
            this.videoView.useDefault = false;
            this.videoView.omxCodec = true;
        }

        VmsLog.info("VideoView", "onOmx" + omxCodec);
        if (this.videoView.omxListener != null)
            this.videoView.omxListener.onOmx(mp, omxCodec);
    }
}
