package renterix.me.player.widget.zoomview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.List;

import renterix.me.player.api.factory.ApiFactory;
import renterix.me.player.model.ImageItem;
import renterix.me.player.util.HdImageCache;
import renterix.me.player.widget.fastscroller.SlideCallback;

/**
 * Shows one picture of a list at full size, loaded off the UI thread. The slideshow calls its
 * callback at a fixed interval; it stops at the last picture.
 */
public class ImageViewer extends ImageView implements Runnable {
	private List<ImageItem> pictures;
	private int position;
	private SlideCallback slideCallback;
	private long interval;

	public ImageViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setPictures(List<ImageItem> pictures, int position) {
		this.pictures = pictures;
		show(position);
	}

	public final int getPosition() {
		return position;
	}

	/**
	 * Shows the picture at position, or nothing when the list has no such picture.
	 */
	public final void show(int position) {
		this.position = position;
		setImageBitmap(null);
		if (pictures == null || position < 0 || position >= pictures.size()) {
			return;
		}
		final ImageItem item = pictures.get(position);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = "server_pic".equals(item.getCategory())
						? ApiFactory.getServerImageApi(getContext()).loadHdBitmap(item)
						: ApiFactory.getLocalImageApi(getContext()).loadHdBitmap(item);
				// A server picture is kept on the phone at full size, as the share hands it on.
				if (bitmap != null && "server_pic".equals(item.getCategory())) {
					HdImageCache.getInstance().put(item.getFilePath(), bitmap);
				}
				post(new Runnable() {
					@Override
					public void run() {
						if (getCurrentPath() != null && getCurrentPath().equals(item.getFilePath())) {
							setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * The next picture; at the last one the slideshow stops and the picture stays.
	 */
	public final void next() {
		if (pictures != null && position < pictures.size() - 1) {
			show(position + 1);
		} else {
			stopSlideShow();
		}
	}

	public final String getCurrentPath() {
		return pictures != null && position >= 0 && position < pictures.size()
				? pictures.get(position).getFilePath() : null;
	}

	public final void startSlideShow(SlideCallback callback, long interval) {
		slideCallback = callback;
		this.interval = interval;
		removeCallbacks(this);
		postDelayed(this, interval);
	}

	public final void stopSlideShow() {
		slideCallback = null;
		removeCallbacks(this);
	}

	public final boolean isSliding() {
		return slideCallback != null;
	}

	@Override
	public final void run() {
		if (slideCallback != null) {
			SlideCallback callback = slideCallback;
			postDelayed(this, interval);
			callback.onSlide();
		}
	}
}
