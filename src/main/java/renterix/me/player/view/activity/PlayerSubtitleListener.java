/*
 * Shows each subtitle update from the media player. A null string means an image subtitle: its
 * bitmap is shown and, when the video is narrower than the screen, resized. Any text replaces the
 * text view's contents.
 */
package renterix.me.player.view.activity;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import cn.goland.player.AbsMediaPlayer;

import renterix.me.player.util.AppConfig;
import renterix.me.player.util.Logger;

final class PlayerSubtitleListener implements AbsMediaPlayer.OnUpdateSubtitlelistener {
	final CorePlayerActivity activity;

	PlayerSubtitleListener(CorePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onUpdateSubtitle(AbsMediaPlayer mp, String sub) {
		// 没有文字时显示图片字幕
		if (sub == null) {
			Bitmap subtitle = mp.getSubView();
			// The bitmap is cleared before the new one is set so that the view drops the previous
			// image even if the same object comes back.
			this.activity.subtitleImageView.setImageBitmap(null);
			this.activity.subtitleImageView.setImageBitmap(subtitle);
			this.activity.subtitleImageView.invalidate();

			if (this.activity.videoView != null) {
				int screenwidth = AppConfig.getScreenWidth(this.activity);
				int videowidth = this.activity.videoView.getVideoWidth();

				if (videowidth < screenwidth) {
					// The image box is four fifths of the screen width and keeps the bitmap's
					// aspect ratio. For example, a 1080 px screen and a 720x120 bitmap give
					// 864x144, bottom-aligned and centred.
					int componentwidth = screenwidth * 4 / 5;
					int componentheight = componentwidth * subtitle.getHeight() / subtitle.getWidth();

					RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(componentwidth, componentheight);
					layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					layoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					this.activity.subtitleImageView
							.setLayoutParams(layoutparams);
				}
			}
		} else {
			// The text is cleared first so that the view updates even when the new string equals
			// the old one.
			this.activity.subtitleTextView.setText(null);
			this.activity.subtitleTextView.setText(sub);
		}
		Logger.log("CorePlayerActivity", "sub" + sub);
	}
}
