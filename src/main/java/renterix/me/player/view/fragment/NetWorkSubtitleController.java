/*
 * Connects a NetWorkSubtitleFragment to a SubtitleModel fetched from CacheHelper, in the same way
 * as the manage-download controller. register and unregister attach or detach this controller as
 * the model's callback. requestData sends the fragment's currentPath and a video id to the model
 * with the given task. Errors reaching handleError are ignored.
 */
package renterix.me.player.view.fragment;

import android.app.Activity;
import android.os.Handler;

import renterix.me.player.api.controller.AbstractController;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.data.SubtitleModel;
import renterix.me.player.cache.CacheHelper;

final class NetWorkSubtitleController extends AbstractController {

	final NetWorkSubtitleFragment fragment;
	private SubtitleModel subtitleModel;

	public NetWorkSubtitleController(
			NetWorkSubtitleFragment netWorkSubtitleFragment,
			Activity activity, Handler handler) {
		super();
		this.fragment = netWorkSubtitleFragment;
		init(activity, handler);
		this.subtitleModel = CacheHelper.getModel(this.activity, this);
	}

	 /**
	  * A null model from the cache makes register and unregister no-ops.
	  */
	 public final void register() {
		if (this.subtitleModel != null)
			this.subtitleModel.setCallback(this);
	}

	 public final void unregister() {
		if (this.subtitleModel != null)
			this.subtitleModel.setCallback(null);
	}

	 public final void requestData(BackgroundTask<Boolean> backgroundTask, String videoId) {
		// Unlike register, there is no null check here, so the model must exist before data is
		// requested.
		this.subtitleModel.requestData(backgroundTask, this.fragment.currentPath, videoId);
	}

	 @Override
	 public final void handleError(Exception exception) {
	}
}
