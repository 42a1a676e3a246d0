package renterix.me.player.api.controller;

import java.util.List;
import java.util.Map;

import renterix.me.player.api.factory.ApiFactory;
import renterix.me.player.model.SubtitleItem;

/**
 * Asks the media server for the subtitles of the stream that plays and keeps them in the
 * controller's subtitle map, for the pickers.
 */
final class SubtitleMapTask implements Runnable {
	final PlaybackSession controller;
	final String mediaUrl;

	SubtitleMapTask(PlaybackSession controller, String mediaUrl) {
		this.controller = controller;
		this.mediaUrl = mediaUrl;
	}

	@Override
	public final void run() {
		Map<String, List<SubtitleItem>> map = ApiFactory.getSubtitleApi(controller.context).getSubtitles(mediaUrl);
		if (map != null && mediaUrl.equals(controller.getCurrentPath())) {
			controller.subtitleMap.putAll(map);
		}
	}
}
