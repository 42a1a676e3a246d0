package renterix.me.player.view.fragment;

import android.app.Activity;
import android.os.Handler;

import renterix.me.player.api.controller.AbstractController;
import renterix.me.player.api.data.SubtitleModel;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.cache.CacheHelper;

/**
 * Bridges the external subtitle list to the cached SubtitleModel, as ManageDownSubController does
 * for the downloaded ones.
 */
final class SubtitleLoader extends AbstractController {

	final VExtSubtitleFragment fragment;
	private SubtitleModel subtitleModel;

	public SubtitleLoader(VExtSubtitleFragment vExtSubtitleFragment, Activity activity, Handler handler) {
		super();
		this.fragment = vExtSubtitleFragment;
		init(activity, handler);
		this.subtitleModel = CacheHelper.getModel(this.activity, this);
	}

	public final void start() {
		if (this.subtitleModel != null)
			this.subtitleModel.setCallback(this);
	}

	public final void stop() {
		if (this.subtitleModel != null)
			this.subtitleModel.setCallback(null);
	}

	/**
	 * Asks the server whether it still has the subtitle at path for the playing stream; the task
	 * runs on this loader's handler with the answer.
	 */
	public final void load(BackgroundTask<Boolean> backgroundTask, String path) {
		this.subtitleModel.requestData(backgroundTask, this.fragment.currentPath, path);
	}

	@Override
	public final void handleError(Exception exception) {
	}
}
