package renterix.me.player.view.fragment;

import renterix.me.player.api.manager.BackgroundTask;

/**
 * After a downloaded subtitle was picked for a server's stream, the server's subtitles are read
 * again; then the screen closes.
 */
final class SubtitleSelectedCallback extends BackgroundTask<Boolean> {
	final ManageDownSubFragment fragment;

	SubtitleSelectedCallback(ManageDownSubFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.getActivity() != null) {
			fragment.getActivity().finish();
		}
	}
}
