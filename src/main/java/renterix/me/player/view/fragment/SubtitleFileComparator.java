package renterix.me.player.view.fragment;

import java.io.File;
import java.util.Comparator;

/**
 * Subtitle files before folders, each by name regardless of case.
 */
final class SubtitleFileComparator implements Comparator<File> {

	@Override
	public final int compare(File a, File b) {
		if (a.isDirectory() != b.isDirectory()) {
			return a.isDirectory() ? 1 : -1;
		}
		return a.getName().compareToIgnoreCase(b.getName());
	}
}
