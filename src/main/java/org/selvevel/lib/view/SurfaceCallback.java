/*
 * Connects the view's surface lifecycle to VideoView's player by writing the shared surfaceHolder
 * field that openVideo checks. On creation it stores the holder and, unless AirPlay is on,
 * notifies surfaceListener and opens the video from startPosition. On destruction it clears the
 * holder and releases the player.
 */
package org.selvevel.lib.view;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import renterix.me.player.util.FileNameUtil;
import org.selvevel.util.VmsLog;

final class SurfaceCallback implements SurfaceHolder.Callback {
    SurfaceCallback(VideoView view) {
        this.videoView = view;
    }

    final VideoView videoView;

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        this.videoView.surfaceHolder = holder;
        // Audio sources never get a display, so their surface is filled with color 0, which is
        // fully transparent, instead of being left undrawn.
        if ((this.videoView.videoUri != null) && (FileNameUtil.isAudio(this.videoView.videoUri.toString())) && (holder != null)) {
            Canvas c = holder.lockCanvas();
            if (c != null) {
                c.drawColor(0);
                holder.unlockCanvasAndPost(c);
            }
        }
        long position = this.videoView.startPosition;
        VmsLog.info("VideoView---surfaceCreated");
        if (!this.videoView.isAirPlay) {
            if (this.videoView.surfaceListener != null) {
                this.videoView.surfaceListener.onSurfaceCreated();
            }
            this.videoView.openVideo(position);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before release so that a later openVideo cannot reach a destroyed surface.
        // Release runs even in AirPlay mode, but the listener is told only when AirPlay is off.
        this.videoView.surfaceHolder = null;
        VmsLog.info("VideoView---surfaceDestroyed");
        this.videoView.release();
        if ((this.videoView.surfaceListener != null) && (!this.videoView.isAirPlay)) {
            this.videoView.surfaceListener.onSurfaceDestroyed();
        }
    }
}
