/*
 * Merges a fresh share list into the fragment's shown list in place, so rows that stay keep their
 * order. Rows whose path is gone are removed and shares with a new path are appended; the adapter
 * is told once at the end.
 */
package renterix.me.player.view.fragment;

import android.view.View;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import renterix.me.player.util.SambaManager;

/**
 * Brings the shown shares to a later list, by their paths: those gone are removed, new ones
 * added after the others.
 */
final class SambaListChangedRunnable implements Runnable {
	final SambaManagerListener listener;
	final List<Map<String, String>> list;

	SambaListChangedRunnable(SambaManagerListener listener, List<Map<String, String>> list) {
		this.listener = listener;
		this.list = list;
	}

	@Override
	public final void run() {
		SambaManagerFragment fragment = listener.fragment;
		Set<String> paths = new HashSet<String>();
		for (Map<String, String> share : list) {
			paths.add(share.get(SambaManager.KEY_PATH));
		}
		Set<String> shown = new HashSet<String>();
		// The explicit Iterator lets rows be removed during the walk without a
		// ConcurrentModificationException.
		for (Iterator<Map<String, String>> it = fragment.shares.iterator(); it.hasNext();) {
			String path = it.next().get(SambaManager.KEY_PATH);
			if (paths.contains(path)) {
				shown.add(path);
			} else {
				it.remove();
			}
		}
		// Example: shown A, B, C and new list B, D gives B, D, because A and C are removed and D
		// is appended. A path repeated in the new list is appended each time, since shown is not
		// updated here.
		for (Map<String, String> share : list) {
			if (!shown.contains(share.get(SambaManager.KEY_PATH))) {
				fragment.shares.add(share);
			}
		}
		fragment.emptyView.setVisibility(fragment.shares.isEmpty() ? View.VISIBLE : View.GONE);
		fragment.adapter.notifyDataSetChanged();
	}
}
