package renterix.me.player.view.fragment;

import android.view.View;
import android.widget.Toast;

import renterix.me.player.R;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.SubtitleItem;

/**
 * A subtitle file of the server, picked by its row: once the server still lists it, the player
 * reads it from its address and shows it, and the screen closes.
 */
final class LocalSubtitleCallback extends BackgroundTask<Boolean> {
	final VExtSubtitleFragment fragment;
	final int position;

	LocalSubtitleCallback(VExtSubtitleFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final void run() {
		fragment.progressBar.setVisibility(View.INVISIBLE);
		if (fragment.getActivity() == null) {
			return;
		}
		SubtitleItem item = fragment.subtitleAdapter.getItems().get(position);
		if (result == null || !result) {
			Toast.makeText(fragment.getActivity(), R.string.cannot_find_subtitle, Toast.LENGTH_SHORT).show();
			return;
		}
		// a player released behind the picker reads it once prepared again
		fragment.trackController.setSubFilePath(item.getUrl());
		fragment.controller.selectSubtitle(position, item.getName());
		fragment.controller.setSubtitlePath(item.getPath());
		fragment.controller.applySubtitle();
		fragment.getActivity().finish();
	}
}
