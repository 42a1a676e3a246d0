package renterix.me.player.api.data;

import android.content.Context;

import java.util.List;
import java.util.Map;

import renterix.me.player.SelvevelApplication;
import renterix.me.player.api.controller.MessageCallback;
import renterix.me.player.api.controller.PlaybackSession;
import renterix.me.player.api.factory.ApiFactory;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.SubtitleItem;

/**
 * The subtitles of the server's stream that plays, for the subtitle screens: each request asks the
 * server again on a worker thread, keeps the answer in the playback controller's subtitle map and
 * hands the task to the callback, when there is one, with the result set.
 */
public final class SubtitleModel {
	private final Context context;
	private volatile MessageCallback callback;

	public SubtitleModel(Context context) {
		this.context = context;
	}

	public final void setCallback(MessageCallback callback) {
		this.callback = callback;
	}

	/**
	 * The result is whether the server still has the subtitle at path for the stream at
	 * currentPath ("0": any of its subtitles).
	 */
	public final void requestData(final BackgroundTask<Boolean> task, final String currentPath, final String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, List<SubtitleItem>> map = ApiFactory.getSubtitleApi(context).getSubtitles(currentPath);
				PlaybackSession controller = SelvevelApplication.getInstance().getController();
				if (map != null && controller != null) {
					controller.getSubtitleMap().putAll(map);
				}
				task.result = map != null && ("0".equals(path) || lists(map.get("outer"), path));
				MessageCallback target = callback;
				if (target != null) {
					target.handleResult(task);
				}
			}
		}).start();
	}

	static boolean lists(List<SubtitleItem> items, String path) {
		for (SubtitleItem item : items) {
			if (item.getPath().equals(path)) {
				return true;
			}
		}
		return false;
	}
}
