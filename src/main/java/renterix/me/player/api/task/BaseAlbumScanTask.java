package renterix.me.player.api.task;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import renterix.me.player.dao.impl.AlbumDaoImpl;
import renterix.me.player.model.Album;
import renterix.me.player.util.FileNameUtil;

/**
 * Walks the given folders and their sub-folders: each folder that holds pictures is an album,
 * its first picture by name the cover. A finished scan replaces the phone's albums in the album
 * table; a cancelled one leaves them as they were. Raw, so that its subclass overrides the bridge
 * methods.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseAlbumScanTask extends AsyncTask {
	protected final Context context;
	protected final List<String> paths;

	public BaseAlbumScanTask(Context context, List<String> paths) {
		this.context = context;
		this.paths = paths;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		List<Album> albums = new ArrayList<Album>();
		if (paths != null) {
			for (String path : paths) {
				scan(new File(path), albums);
			}
		}
		return albums;
	}

	private void scan(File folder, List<Album> albums) {
		File[] entries = folder.listFiles();
		if (entries == null || isCancelled()) {
			return;
		}
		Arrays.sort(entries);
		File cover = null;
		for (File entry : entries) {
			if (entry.isDirectory()) {
				scan(entry, albums);
			} else if (cover == null && FileNameUtil.isPicture(entry.getName())) {
				cover = entry;
			}
		}
		if (cover != null) {
			albums.add(new Album(folder.getName(), folder.getPath(), "local_pic", cover.getPath()));
		}
	}

	protected void onAlbumsScanned(List<Album> albums) {
		new AlbumDaoImpl(context).saveLocalAlbums(albums);
	}

	protected void onAlbumsCancelled(List<Album> albums) {
	}
}
