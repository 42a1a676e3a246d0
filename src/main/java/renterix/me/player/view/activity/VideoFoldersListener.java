package renterix.me.player.view.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import renterix.me.player.util.MediaManager;
import renterix.me.player.view.service.MediaScanService;
import renterix.me.player.widget.fastscroller.FastScrollerListener;

/**
 * The video folder picker closed: scans the chosen video folders when they are not the ones it
 * found on opening.
 */
final class VideoFoldersListener implements FastScrollerListener {
	final Activity activity;

	VideoFoldersListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPathsChanged(List<String> paths) {
		List<String> chosen = MediaManager.getPathStore(activity).getPathsByType(0);
		if (!chosen.equals(paths)) {
			Intent intent = new Intent(activity, MediaScanService.class);
			intent.setAction("action.video");
			intent.putStringArrayListExtra("action.entry", new ArrayList<String>(chosen));
			activity.startService(intent);
		}
	}
}
