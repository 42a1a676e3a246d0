/*
 * Replaces the shown shares wholesale with the loaded list, sets the empty view from that list and
 * refreshes the adapter; unlike the changed-list merge, no existing row order is kept.
 */
package renterix.me.player.view.fragment;

import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * Shows the first list of shares.
 */
final class SambaListLoadedRunnable implements Runnable {
	final SambaManagerListener listener;
	final List<Map<String, String>> list;

	SambaListLoadedRunnable(SambaManagerListener listener, List<Map<String, String>> list) {
		this.listener = listener;
		this.list = list;
	}

	@Override
	public final void run() {
		SambaManagerFragment fragment = listener.fragment;
		fragment.shares.clear();
		fragment.shares.addAll(list);
		fragment.emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		fragment.adapter.notifyDataSetChanged();
	}
}
