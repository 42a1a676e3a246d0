/*
 * Maps touch gestures on the player screen to player actions. A single tap shows the lock view or
 * the controls; a double tap switches the display mode. A scroll becomes a volume, brightness or
 * seek change, depending on where it starts and which way it goes. The activity's gestureMode
 * field fixes which of the three a drag is doing: -1 means none yet, 0 volume, 1 brightness, 2
 * seek. Once set, the other kinds are ignored until it is reset.
 */
package renterix.me.player.view.activity;

import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import renterix.me.player.util.AppConfig;
import renterix.me.player.util.Logger;

final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
	final CorePlayerActivity activity;

	PlayerGestureListener(CorePlayerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		// While the screen is locked, a tap only shows the lock view and queues message 10 on the
		// activity's handler after 3 seconds.
		if (this.activity.isScreenLocked()) {
			this.activity.videoView.setSysUiVisibility(false);
			this.activity.lockView.setVisibility(View.VISIBLE);
			this.activity.handler.sendEmptyMessageDelayed(10, 3000L);
		} else if (this.activity.videoView != null) {
			this.activity.resetGesture();
			this.activity.showControls();
			this.activity.videoView.setControllerFocusable(false);
			this.activity.videoView.showController();
			// Media info is refreshed only when the controller and the loading view both exist and
			// nothing is loading. Source type 5 uses its own media URL.
			if ((this.activity.playbackController != null) && (this.activity.loadingView != null) && (!this.activity.loadingView.isLoading())) {
				String mediaUrl;
				if (this.activity.sourceType == 5)
					mediaUrl = this.activity.etaMediaUrl;
				else
					mediaUrl = this.activity.mediaUrl;
				this.activity.playbackController.updateMediaInfo(this.activity.sourceType, this.activity.fileName, mediaUrl, this.activity.mediaInfo.getTitle());
			}
			if (this.activity.loadingView != null) {
				this.activity.loadingView.onControllerShown();
			}
		}
		return true;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		// Zoomed is the 16:9 display mode, which fills a wide screen; out is the fitted video.
		if ((this.activity.videoView != null) && (this.activity.videoView.getDisplayMode() != 0)) {
			this.activity.videoView.setDisplayMode(0);
		} else if (this.activity.videoView != null) {
			this.activity.videoView.setDisplayMode(2);
		}
		return true;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean screenLocked = this.activity.isScreenLocked();
		boolean isloading = this.activity.loadingView.isLoading();
		boolean handled = false;
		if ((!screenLocked) && (this.activity.gestureEnabled)) {
			// In display mode 1 no custom gesture runs and the base listener decides.
			if (this.activity.videoView.getDisplayMode() == 1) {
				handled = super.onScroll(e1, e2, distanceX, distanceY);
			} else {
				int seekThreshold = 50;
				float x1 = e1.getRawX();
				float y1 = e1.getRawY();
				float x2 = e2.getRawX();
				float y2 = e2.getRawY();
				// e1 is the down event, so these are total drag distances, not per-event steps.
				// deltaY is positive when the finger moves up.
				float deltaY = y1 - y2;
				float deltaX = x2 - x1;
				// Float division does not throw: deltaX 0 gives coefy Infinity and coefx 0, and a
				// zero-length drag gives NaN, which fails every comparison below.
				float coefy = Math.abs(deltaY / deltaX);
				float coefx = Math.abs(deltaX / deltaY);

				DisplayMetrics metric = new DisplayMetrics();
				this.activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
				float xdpi = metric.xdpi;

				// 横向滑动距离，单位厘米
				float lengthCentr = deltaX / xdpi * 2.54F;
				Logger.log("CorePlayerActivity", "coefX" + coefx + "coefy" + coefy);

				int screenWidth = AppConfig.getScreenWidth(this.activity);
				int screenHeight = AppConfig.getScreenHeight(this.activity);
				// A mostly vertical drag (more than twice as tall as wide) that starts on the
				// right half sets the volume, and on the left half the brightness. Neither runs
				// while loading. The step is a fraction of screen height: 300 px up on a 1920 px
				// screen gives 0.156.
				if ((x1 > screenWidth / 2) && (coefy > 2.0F) && (coefx < 0.5D) && (!isloading)) {
					if (this.activity.gestureMode == -1 || this.activity.gestureMode == 0) {
						this.activity.gestureMode = 0;
						this.activity.changeVolume(deltaY / screenHeight);
					}
				} else if ((x1 < screenWidth / 2.0D) && (coefy > 2.0F) && (coefx < 0.5D) && (!isloading)) {
					if (this.activity.gestureMode == -1 || this.activity.gestureMode == 1) {
						this.activity.gestureMode = 1;
						this.activity.changeBrightness(deltaY / screenHeight);
					}
				} else if ((x1 < screenWidth) || (x1 > screenWidth)) {
					// Beyond ±50 px a seek drag begins. seekThreshold is the amount to
					// subtract, so deltaX 250 gives seekX 200 and -250 gives -200.
					if ((deltaX > 50.0F) || (deltaX < -50.0F)) {
						// startSeekGesture is called on every scroll event past ±50 px, even when
						// seekEnabled is false.
						this.activity.startSeekGesture();
						if (deltaX < -50.0F)
							seekThreshold = -50;
					}
					if (this.activity.seekEnabled) {
						float seekX = deltaX - seekThreshold;
						// A seek also needs more than 1 cm of horizontal travel and a mostly
						// horizontal drag. The value is scaled so that seekX 200 on a 1080 px wide
						// screen gives about 0.37.
						if ((Math.abs(lengthCentr) > 1.0F) && (coefy < 0.5D) && (coefx > 2.0F) && ((this.activity.gestureMode == -1) || (this.activity.gestureMode == 2))) {
							this.activity.gestureMode = 2;
							this.activity.seekGesture(seekX / screenWidth * 2.0F);
						}
					}
				}

				// The base listener's onScroll returns false, so this method reports false even
				// after acting on a gesture.
				handled = super.onScroll(e1, e2, distanceX, distanceY);
			}
		}
		return handled;
	}
}
