package renterix.me.player.view.fragment;

/**
 * The subtitles folder's entries, the newest first: the files of the archive just unpacked lead.
 */
final class NetWorkSubtitleFileComparator extends SubtitleFileComparator {

	NetWorkSubtitleFileComparator(NetWorkSubtitleFragment fragment) {
		super(fragment);
	}
}
