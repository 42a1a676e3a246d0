/*
 * Shares the playing media through the app the user picked. Source types from REMOTE upward share
 * a link: a cached share URL is used if one exists for the activity's share key, and otherwise the
 * controller prepares one and shares from a callback. Lower source types pause the player and
 * share only if the video view then reports play state 3.
 */
package renterix.me.player.view.activity;

import android.content.pm.ResolveInfo;

import renterix.me.player.base.type.SourceType;
import renterix.me.player.util.AppSession;
import renterix.me.player.widget.fastscroller.ShareSelectListener;

final class PlayerShareListener implements ShareSelectListener {
	final CorePlayerActivity activity;

	PlayerShareListener(CorePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onShareSelected(final ResolveInfo resolve) {
		// The chosen target is stored on the activity as well as being captured by the callback
		// below.
		this.activity.shareResolveInfo = resolve;
		if (this.activity.sourceType >= SourceType.REMOTE) {
			if (this.activity.playbackController != null) {
				String shareUrl = this.activity.playbackController.getShareUrl(this.activity.shareKey);

				if (shareUrl != null) {
					if (this.activity.playbackController != null) {
						this.activity.playbackController.share(shareUrl, this.activity.mediaTitle, resolve);
					}
				} else {
					// The position is sent in whole seconds: 95400 ms becomes 95. When the
					// activity has no server name, the session's current server name is used.
					this.activity.playbackController.prepareShare(new Runnable() {
						@Override
						public void run() {
							// The callback runs later, so the controller is null-checked again at
							// that point.
							if (PlayerShareListener.this.activity.playbackController != null) {
								PlayerShareListener.this.activity.playbackController.share(PlayerShareListener.this.activity.mediaTitle, resolve);
							}
						}
					}, this.activity.mediaUrl, (int) (this.activity.videoView.getCurrentPosition() / 1000), (this.activity.serverName == null) ? AppSession.getInstance().getServer().getName() : this.activity.serverName);
				}
			}
		} else {
			// Lower source types pause first and share only once the player is paused (state 3).
			this.activity.pausePlayer();
			if ((this.activity.videoView != null) && (this.activity.videoView.getPlayState() == 3) && (this.activity.playbackController != null)) {
				this.activity.playbackController.share(null, this.activity.mediaTitle, resolve);
			}
		}
	}
}
