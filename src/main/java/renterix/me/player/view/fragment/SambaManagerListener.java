/*
 * Passes Samba list events to SambaManagerFragment by wrapping each list in a runnable and posting
 * it to the fragment's handler. Loaded and changed lists therefore reach the fragment on that
 * handler's thread. Events are dropped while the handler is null.
 */
package renterix.me.player.view.fragment;

import java.util.List;
import java.util.Map;

import renterix.me.player.util.SambaListener;

final class SambaManagerListener implements SambaListener {

	final SambaManagerFragment fragment;

	SambaManagerListener(SambaManagerFragment sambaManagerFragment) {
		super();
		this.fragment = sambaManagerFragment;
	}

	@Override
	public final void onListLoaded(List<Map<String, String>> list) {
		if (this.fragment.handler != null) {
			this.fragment.handler.post(new SambaListLoadedRunnable(this, list));
		}
	}

	@Override
	public final void onListChanged(List<Map<String, String>> list) {
		if (this.fragment.handler != null) {
			this.fragment.handler.post(new SambaListChangedRunnable(this, list));
		}
	}

}
