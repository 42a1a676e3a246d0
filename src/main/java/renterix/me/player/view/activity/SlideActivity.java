package renterix.me.player.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.File;
import java.util.List;

import renterix.me.player.R;
import renterix.me.player.SelvevelApplication;
import renterix.me.player.model.ImageItem;
import renterix.me.player.util.RefreshEvent;
import renterix.me.player.widget.fastscroller.DeleteListener;
import renterix.me.player.widget.fastscroller.DeletePopupWindow;
import renterix.me.player.widget.fastscroller.SharePopupWindow;
import renterix.me.player.widget.zoomview.ImageViewer;

/**
 * The slideshow of an album's pictures, the list the grid handed over through the application,
 * starting at extra "pic.posotion". Its tool strip plays the slideshow, goes to the next picture,
 * shares the picture and deletes it.
 */
public class SlideActivity extends FragmentActivity implements View.OnClickListener, DeleteListener {
	static final long SLIDE_INTERVAL = 3000;
	ImageViewer imageViewer;
	private List<ImageItem> pictures;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slide);
		setTitle(getIntent().getStringExtra("pic.name"));
		pictures = SelvevelApplication.getInstance().getPictures();
		imageViewer = (ImageViewer) findViewById(R.id.slide_image);
		imageViewer.setPictures(pictures, getIntent().getIntExtra("pic.posotion", 0));
		findViewById(R.id.slide_play).setOnClickListener(this);
		findViewById(R.id.slide_next).setOnClickListener(this);
		findViewById(R.id.slide_share).setOnClickListener(this);
		findViewById(R.id.slide_delete).setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.slide_play) {
			if (imageViewer.isSliding()) {
				imageViewer.stopSlideShow();
			} else {
				imageViewer.startSlideShow(new SlideListener(this), SLIDE_INTERVAL);
			}
		} else if (id == R.id.slide_next) {
			imageViewer.next();
		} else if (id == R.id.slide_share) {
			new SharePopupWindow(this, new SlideShareListener(this)).show(v);
		} else if (id == R.id.slide_delete) {
			new DeletePopupWindow(this, this).show(v);
		}
	}

	/**
	 * Deletes the phone picture shown; the grid's list loses it too. The last picture of an album
	 * takes the album with it.
	 */
	@Override
	public final void onDelete() {
		String path = imageViewer.getCurrentPath();
		if (path == null || !"local_pic".equals(pictures.get(imageViewer.getPosition()).getCategory())
				|| !new File(path).delete()) {
			return;
		}
		pictures.remove(imageViewer.getPosition());
		SelvevelApplication.getInstance().notifyListeners(new RefreshEvent("refresh.delete.photo.data", path));
		if (pictures.isEmpty()) {
			SelvevelApplication.getInstance().notifyListeners(
					new RefreshEvent("refresh.delete.album.data", new File(path).getParent()));
			finish();
		} else {
			imageViewer.show(Math.min(imageViewer.getPosition(), pictures.size() - 1));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageViewer.stopSlideShow();
	}
}
