package renterix.me.player.view.fragment;

import android.view.View;
import android.widget.Toast;

import renterix.me.player.R;
import renterix.me.player.api.manager.BackgroundTask;

/**
 * A subtitle read from its own address: once the server answered, the player reads it from url
 * and shows it, and the screen closes.
 */
final class OnlineSubtitleCallback extends BackgroundTask<Boolean> {
	final VExtSubtitleFragment fragment;
	final String path;
	final String url;

	OnlineSubtitleCallback(VExtSubtitleFragment fragment, String path, String url) {
		this.fragment = fragment;
		this.path = path;
		this.url = url;
	}

	@Override
	public final void run() {
		fragment.progressBar.setVisibility(View.INVISIBLE);
		if (fragment.getActivity() == null) {
			return;
		}
		if (result == null || !result || !fragment.trackController.setSubFilePath(url)) {
			Toast.makeText(fragment.getActivity(), R.string.cannot_find_subtitle, Toast.LENGTH_SHORT).show();
			return;
		}
		fragment.controller.setSubtitlePath(path);
		fragment.controller.applySubtitle();
		fragment.getActivity().finish();
	}
}
