package renterix.me.player.api;

import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import renterix.me.player.db.DatabaseHelper;
import renterix.me.player.model.DownloadingEntry;
import renterix.me.player.util.BitmapCache;
import renterix.me.player.util.DownloadTask;

/**
 * The downloads of the process, one running at a time, each kept in table downloading until it is
 * finished (the table's trigger then deletes its row). Those not finished before come back stopped.
 */
public final class DownloadQueue {
	private final Context context;
	private final List<DownloadTask> downloads = new CopyOnWriteArrayList<DownloadTask>();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final AtomicInteger queued = new AtomicInteger();

	public DownloadQueue(Context context) {
		this.context = context;
		Cursor cursor = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery(
				"SELECT idDownLoad,strFileName,strPath,downloadLength,strType,idServer,totalLength,originalPath FROM downloading WHERE isFinish=0",
				null);
		while (cursor.moveToNext()) {
			DownloadingEntry entry = new DownloadingEntry(cursor.getString(1), cursor.getString(7),
					cursor.getString(4), cursor.getInt(5));
			entry.setRowId(cursor.getInt(0));
			entry.setSavePath(cursor.getString(2));
			entry.setLoadedSize(cursor.getLong(3));
			entry.setTotalSize(cursor.getLong(6));
			downloads.add(new DownloadTask(entry, getDownloadDir(), context));
		}
		cursor.close();
	}

	public final List<DownloadTask> getDownloads() {
		return downloads;
	}

	/**
	 * The download folder on the phone's storage.
	 */
	public final String getDownloadDir() {
		try {
			return BitmapCache.getOrCreateDir("/download", false).getPath();
		} catch (IOException e) {
			return new File(context.getFilesDir(), "download").getPath();
		}
	}

	/**
	 * Keeps the download, unless one of the same file is kept already.
	 */
	public final synchronized boolean addDownload(DownloadTask task) {
		DownloadingEntry entry = task.getInfo();
		for (DownloadTask download : downloads) {
			if (download.getInfo().getUrl().equals(entry.getUrl())) {
				return false;
			}
		}
		DatabaseHelper.getInstance(context).getWritableDatabase().execSQL(
				"INSERT INTO downloading(strFileName,strPath,downloadLength,isFinish,strType,idServer,totalLength,originalPath) VALUES(?,?,?,0,?,?,?,?)",
				new Object[] { entry.getFileName(), entry.getSavePath(), entry.getLoadedSize(),
						entry.getType(), entry.getIdServer(), entry.getTotalSize(), entry.getUrl() });
		Cursor cursor = DatabaseHelper.getInstance(context).getReadableDatabase()
				.rawQuery("SELECT last_insert_rowid()", null);
		if (cursor.moveToFirst()) {
			entry.setRowId(cursor.getInt(0));
		}
		cursor.close();
		downloads.add(task);
		return true;
	}

	/**
	 * Runs the download after those before it; false when it has to wait.
	 */
	public final boolean run(final DownloadTask task) {
		boolean first = queued.getAndIncrement() == 0;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					queued.decrementAndGet();
				}
			}
		});
		return first;
	}

	/**
	 * Stores how far the download is; a finished one leaves the table.
	 */
	public final void save(DownloadTask task) {
		DownloadingEntry entry = task.getInfo();
		DatabaseHelper.getInstance(context).getWritableDatabase().execSQL(
				"UPDATE downloading SET strPath=?,downloadLength=?,totalLength=?,isFinish=? WHERE idDownLoad=?",
				new Object[] { entry.getSavePath(), entry.getLoadedSize(), entry.getTotalSize(),
						task.getStatus() == 2 ? 1 : 0, entry.getRowId() });
	}
}
