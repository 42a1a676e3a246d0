package renterix.me.player.view.fragment;

import java.io.File;
import java.util.Comparator;

/**
 * The downloaded subtitles, the newest first, as the network search applies them.
 */
final class SubtitleFileComparator implements Comparator<File> {
	final ManageDownSubFragment fragment;

	SubtitleFileComparator(ManageDownSubFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final int compare(File a, File b) {
		return Long.compare(b.lastModified(), a.lastModified());
	}
}
