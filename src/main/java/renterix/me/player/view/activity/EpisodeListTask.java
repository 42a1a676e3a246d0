package renterix.me.player.view.activity;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.ListModel;
import renterix.me.player.api.DownloadApi;
import renterix.me.player.base.type.SourceType;
import renterix.me.player.model.ServerItem;
import renterix.me.player.util.FileNameUtil;

/**
 * Lists the videos of the playing file's folder (on the server for a stream) and shows them in a
 * menu at the anchor; the one picked plays.
 */
final class EpisodeListTask implements Runnable {
	final CorePlayerActivity activity;
	final View anchor;

	EpisodeListTask(CorePlayerActivity activity, View anchor) {
		this.activity = activity;
		this.anchor = anchor;
	}

	@Override
	public final void run() {
		String path = activity.mediaInfo.getPath();
		String folder = path.lastIndexOf('/') > 0 ? path.substring(0, path.lastIndexOf('/')) : "";
		List<ServerItem> entries = new ArrayList<ServerItem>();
		if (activity.sourceType >= SourceType.REMOTE) {
			List<ServerItem> files = new DownloadApi(activity).listFiles(null, 0, folder,
					new ListModel.Sort(false, "file", "ascending"));
			if (files != null) {
				entries.addAll(files);
			}
		} else {
			File[] files = new File(folder).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				entries.add(new ServerItem(files[i].getName(), files[i].getPath(), files[i].isDirectory(),
						files[i].length()));
			}
		}
		final List<ServerItem> episodes = new ArrayList<ServerItem>();
		for (ServerItem entry : entries) {
			if (!entry.isDirectory() && FileNameUtil.isVideoFile(entry.getName())) {
				episodes.add(entry);
			}
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PopupMenu menu = new PopupMenu(activity, anchor);
				for (int i = 0; i < episodes.size(); i++) {
					menu.getMenu().add(Menu.NONE, i, i, episodes.get(i).getTitle());
				}
				menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						activity.playEpisode(episodes.get(item.getItemId()));
						return true;
					}
				});
				menu.show();
			}
		});
	}
}
