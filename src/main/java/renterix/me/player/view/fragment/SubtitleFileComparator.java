package renterix.me.player.view.fragment;

import android.support.v4.app.Fragment;

import java.io.File;
import java.util.Comparator;

/**
 * The downloaded subtitles, the newest first, as the network search applies them.
 */
class SubtitleFileComparator implements Comparator<File> {

	SubtitleFileComparator(Fragment fragment) {
	}

	@Override
	public final int compare(File a, File b) {
		return Long.compare(b.lastModified(), a.lastModified());
	}
}
