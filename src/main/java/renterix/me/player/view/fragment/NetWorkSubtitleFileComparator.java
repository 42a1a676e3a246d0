package renterix.me.player.view.fragment;

import java.io.File;
import java.util.Comparator;

/**
 * The subtitles folder's entries, the newest first: the files of the archive just unpacked lead.
 */
final class NetWorkSubtitleFileComparator implements Comparator<File> {
	final NetWorkSubtitleFragment fragment;

	NetWorkSubtitleFileComparator(NetWorkSubtitleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final int compare(File a, File b) {
		return Long.compare(b.lastModified(), a.lastModified());
	}
}
