/*
 * Sends the slideshow's current picture to the app the user picked. It builds an image send intent
 * aimed at that app's activity and, when a current path exists, attaches a content URI with read
 * permission. The URI points to the file at that path if it exists, and otherwise to the file the
 * image cache returns for the path.
 */
package renterix.me.player.view.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.io.File;

import renterix.me.player.util.HdImageCache;
import renterix.me.player.util.PictureProvider;
import renterix.me.player.widget.fastscroller.ShareSelectListener;

final class SlideShareListener implements ShareSelectListener {
	final SlideActivity activity;

	SlideShareListener(SlideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onShareSelected(final ResolveInfo resolve) {

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		ActivityInfo targetInfo = resolve.activityInfo;
		// The intent names the chosen activity directly, so no chooser is shown.
		ComponentName target = new ComponentName(targetInfo.applicationInfo.packageName, targetInfo.name);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.setComponent(target);

		if (this.activity.imageViewer != null) {
			String currentPath = this.activity.imageViewer.getCurrentPath();
			if (currentPath != null) {
				File picture = new File(currentPath);
				// A server picture is no phone file: the slideshow's full-size copy of it is.
				intent.putExtra(Intent.EXTRA_STREAM, PictureProvider.getUri(picture.exists() ? picture
						: HdImageCache.getInstance().getFile(currentPath)));
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
		}
		// Without a viewer or a current path, the intent is still started, but with no stream
		// attached.
		this.activity.startActivity(intent);
	}
}
