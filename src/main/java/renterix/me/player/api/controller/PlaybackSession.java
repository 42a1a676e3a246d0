package renterix.me.player.api.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import renterix.me.player.base.type.SourceType;
import renterix.me.player.dao.impl.TrackDaoImpl;
import renterix.me.player.db.dao.TrackDao;
import renterix.me.player.model.SubtitleItem;
import renterix.me.player.model.Track;
import renterix.me.player.util.PictureProvider;
import renterix.me.player.util.ServerConfig;
import renterix.me.player.widget.fastscroller.VideoView;

/**
 * The controller of the playback under way, held by the application between screens: the track
 * and subtitle pickers reach the player through it, and it keeps what the player remembers of each
 * file (table track): the audio track, the subtitle choice and delay, and the position.
 */
public class PlaybackSession {
	final Context context;
	private final VideoView videoView;
	/** The share addresses the server gave, by stream. */
	final Map<String, String> shareUrls = new HashMap<String, String>();
	private String shareServer;
	private final TrackDao trackDao;
	private int sourceType;
	private String fileName;
	private String mediaUrl;
	private String title;
	/** What was remembered of the file when it opened, null for a file not played before. */
	private Track savedTrack;
	private String audioName;
	private String subtitleName;
	private String externalSubtitlePath;
	private boolean subtitleShown = true;
	private boolean externalSubtitleLoaded;
	/** The subtitles the server has for its stream that plays: "inner" and "outer". */
	final Map<String, List<SubtitleItem>> subtitleMap = new ConcurrentHashMap<String, List<SubtitleItem>>();

	public PlaybackSession(Context context, VideoView videoView) {
		this.context = context;
		this.videoView = videoView;
		this.trackDao = new TrackDaoImpl(context);
	}

	/**
	 * The file that plays; what is remembered of it is read here.
	 */
	public final void updateMediaInfo(int sourceType, String fileName, String mediaUrl, String title) {
		boolean sameFile = mediaUrl != null && mediaUrl.equals(this.mediaUrl);
		this.sourceType = sourceType;
		this.fileName = fileName;
		this.mediaUrl = mediaUrl;
		this.title = title;
		if (!sameFile && mediaUrl != null) {
			savedTrack = trackDao.getByPlayPath(mediaUrl);
			audioName = savedTrack == null ? null : savedTrack.getAudioName();
			subtitleName = savedTrack == null ? null : savedTrack.getSubName();
			subtitleShown = savedTrack == null || savedTrack.isDisplay();
			externalSubtitlePath = savedTrack == null ? null : savedTrack.getExtSubPath();
			externalSubtitleLoaded = false;
			subtitleMap.clear();
			if (isVmsMode()) {
				new Thread(new SubtitleMapTask(this, mediaUrl)).start();
			}
		}
	}

	/**
	 * Where the file stopped last time, 0 for a file not played before.
	 */
	public final long getSavedPosition() {
		return savedTrack == null ? 0L : savedTrack.getLastTime();
	}

	public final String getCurrentPath() {
		return mediaUrl;
	}

	public final String getVideoName() {
		return fileName;
	}

	public final AudioTrackController getAudioTrackController() {
		return videoView;
	}

	public final boolean isPlaying() {
		return videoView.isPlaying();
	}

	public final void resume() {
		videoView.start();
	}

	/**
	 * The audio track picked, as "index:name"; it is the one the file plays with next time.
	 */
	public final void selectAudioTrack(int index, String label) {
		audioName = label.substring(label.indexOf(':') + 1);
	}

	/**
	 * Plays the remembered audio track again, found by its name.
	 */
	public final void restoreAudioTrack() {
		for (int i = 0; audioName != null && i < videoView.getAudioStreamCount(); i++) {
			if (audioName.equals(videoView.getAudioStreamName(i))) {
				videoView.setAudioStream(i);
				return;
			}
		}
	}

	/**
	 * The video's own subtitles are there to pick from once it is prepared.
	 */
	public final void loadSubtitles(String title) {
		this.title = title;
	}

	/**
	 * Shows the remembered subtitle stream again, or none when they were hidden.
	 */
	public final void refreshSubtitles() {
		videoView.setSubtitleVisible(subtitleShown);
		for (int i = 0; subtitleName != null && i < videoView.getSubtitleCount(); i++) {
			if (subtitleName.equals(videoView.getSubtitleName(i))) {
				videoView.setSubtitle(i);
				return;
			}
		}
	}

	/**
	 * The external subtitle file remembered for the file, when it is still there; a file of the
	 * server (a path within it) is read from its address.
	 */
	public final String getExternalSubtitlePath() {
		if (externalSubtitlePath == null || new File(externalSubtitlePath).isFile()) {
			return externalSubtitlePath;
		}
		return isVmsMode() && !new File(externalSubtitlePath).isAbsolute()
				? ServerConfig.getInstance().getFileUrl(externalSubtitlePath) : null;
	}

	public final void setExternalSubtitleLoaded(boolean loaded) {
		externalSubtitleLoaded = loaded;
	}

	public final void refreshSubtitleList() {
		refreshSubtitles();
	}

	/**
	 * Shows the subtitle stream of the given index ("0" is the first).
	 */
	public final void selectSubtitle(String index) {
		int i = Integer.parseInt(index);
		videoView.setSubtitle(i);
		subtitleName = videoView.getSubtitleName(i);
		subtitleShown = true;
		videoView.setSubtitleVisible(true);
	}

	public final float getSubtitleDelay() {
		return savedTrack == null ? 0.0f : savedTrack.getSubtitleSys();
	}

	/**
	 * A stream of the media server; a file of the phone is in local mode.
	 */
	public final boolean isVmsMode() {
		return sourceType != SourceType.LOCAL;
	}

	public final boolean isLocalMode() {
		return sourceType == SourceType.LOCAL;
	}

	/**
	 * The server's subtitles of its stream that plays, by "inner" and "outer"; empty until the
	 * server answered, and for a file of the phone.
	 */
	public final Map<String, List<SubtitleItem>> getSubtitleMap() {
		return subtitleMap;
	}

	public final boolean isSubtitleShown() {
		return subtitleShown;
	}

	public final void setSubtitleShown(boolean shown) {
		subtitleShown = shown;
	}

	public final void hideSubtitle() {
		videoView.setSubtitleVisible(false);
	}

	/**
	 * The subtitle picked, by its row and name (-1 and null for none); it is the one the file
	 * shows next time.
	 */
	public final void selectSubtitle(int index, String name) {
		subtitleName = name;
	}

	public final void setSubtitleName(String name) {
		subtitleName = name;
	}

	/**
	 * The external subtitle file picked, null for none.
	 */
	public final void setSubtitlePath(String path) {
		externalSubtitlePath = path;
	}

	public final String getSelectedSubtitlePath() {
		return externalSubtitlePath;
	}

	/**
	 * Shows the subtitle picked.
	 */
	public final void applySubtitle() {
		subtitleShown = true;
		videoView.setSubtitleVisible(true);
	}

	/**
	 * The folder, under the subtitles folder, that the file's downloaded subtitles go to: its name
	 * without the extension.
	 */
	public final String getSubtitleSubDir() {
		if (fileName == null) {
			return null;
		}
		int dot = fileName.lastIndexOf('.');
		return dot > 0 ? fileName.substring(0, dot) : fileName;
	}

	/**
	 * The address the server gave to share the stream from, null before prepareShare got one.
	 */
	public final String getShareUrl(String key) {
		return shareUrls.get(key);
	}

	/**
	 * Asks the server, on a worker thread, for the address to share the stream from at the position
	 * in seconds; done runs on the main thread once it is known.
	 */
	public final void prepareShare(Runnable done, String mediaUrl, int position, String serverName) {
		shareServer = serverName;
		new Thread(new ShareUrlTask(this, done, mediaUrl, position)).start();
	}

	/**
	 * Shares the playing stream's address from the server.
	 */
	public final void share(String title, ResolveInfo target) {
		share(shareUrls.get(mediaUrl), title, target);
	}

	/**
	 * Sends the title and the address with the app picked; without an address (a file of the phone)
	 * the file itself goes with the title.
	 */
	public final void share(String url, String title, ResolveInfo target) {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title)
				.putExtra(Intent.EXTRA_TEXT, url == null ? title
						: shareServer == null ? title + " " + url : title + " (" + shareServer + ") " + url)
				.setClassName(target.activityInfo.packageName, target.activityInfo.name)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (url == null) {
			intent.putExtra(Intent.EXTRA_STREAM, PictureProvider.getUri(new File(mediaUrl)))
					.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		context.startActivity(intent);
	}

	/**
	 * Remembers the file's audio track, subtitle choice and delay and the position it stops at:
	 * a row for a file played the first time, the same row updated after.
	 */
	public final void saveTrack(long position) {
		if (mediaUrl == null) {
			return;
		}
		savedTrack = new Track(0, sourceType, mediaUrl,
				externalSubtitlePath, subtitleName, audioName,
				subtitleShown, position, videoView.getSubtitleDelay());
		if (trackDao.findPlayPath(mediaUrl) == null) {
			trackDao.insert(savedTrack);
		} else {
			trackDao.update(mediaUrl, savedTrack);
		}
	}
}
