/*
 * Persists per-path track settings in the track table: type, external subtitle path, subtitle and
 * audio names, a display flag, last time and subtitlesys. insert and update write the same fields,
 * encoding the display flag as the text "true" or "false", and readTrack turns the first row of a
 * query back into a Track. playpath is the lookup key for findPlayPath, update and getByPlayPath.
 */
package renterix.me.player.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;

import renterix.me.player.db.dao.TrackDao;
import renterix.me.player.model.Track;

public final class TrackDaoImpl extends DatabaseDao implements TrackDao {

	public TrackDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 保存上次播放轨道信息
	 */
	@Override
	public final Object insert(Object obj) {
		// Does not check for an existing row with this playpath, so findPlayPath is the way to
		// choose between insert and update.
		Track track = (Track) obj;
		int type = track.getType();
		String playpath = track.getPlayPath();
		String extSubPath = track.getExtSubPath();
		String subName = track.getSubName();
		String audioName = track.getAudioName();
		boolean display = track.isDisplay();
		long start = track.getLastTime();
		String disPlay = "false";

		if (display) {
			disPlay = "true";
		}

		dbHelper.getWritableDatabase()
				.execSQL(
						"INSERT INTO track(type,playpath,extSubPath,subName,audioName,display,lastTime,subtitlesys) VALUES(?,?,?,?,?,?,?,?);",
						new Object[] { type, playpath, extSubPath, subName,
								audioName, disPlay, start,
								track.getSubtitleSys() });

		return track;
	}

	/**
	 * 查询上次播放路径
	 */
	@Override
	public final String findPlayPath(String playPath) {

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Returns the path itself when a row exists and null otherwise, so it serves as an
		// existence test; a null playPath throws NullPointerException at toString.
		Cursor cursor = db.rawQuery("SELECT playpath FROM track WHERE playpath=?;",new String[] { playPath.toString() });
		String path = null;
		if (cursor != null && cursor.moveToFirst()) {
			path = cursor.getString(cursor.getColumnIndex("playpath"));
		}
		if (cursor != null) {
			cursor.close();
		}

		return path;
	}

	/**
	 * 根据播放路径更新轨道信息
	 */
	@Override
	public final void update(String playPath, Track track) {
		int type = track.getType();
		String extSubPath = track.getExtSubPath();
		String subName = track.getSubName();
		String audioName = track.getAudioName();
		boolean display = track.isDisplay();
		long start = track.getLastTime();

		String disPlay = "false";

		if (display) {
			disPlay = "true";
		}

		// The row is selected by the playPath argument and its playpath column is never rewritten,
		// so track.getPlayPath() is ignored here.
		dbHelper.getWritableDatabase()
				.execSQL(
						"UPDATE track SET type=?,extSubPath=?,subName=?,audioName=?,display=?,lastTime=?,subtitlesys=? WHERE playpath=?;",
						new Object[] { type, extSubPath, subName, audioName,
								disPlay, start, track.getSubtitleSys(),
								playPath });

	}

	/**
	 * 根据id查询路径轨道
	 */
	@Override
	public final Object getById(Serializable id) {
		Integer intId = (Integer) id;
		// readTrack closes the cursor, so none is left open here.
		return readTrack(dbHelper.getReadableDatabase().rawQuery(
				"SELECT * FROM track WHERE id=?;",
				new String[] { intId.toString() }));
	}

	/**
	 * 根据播放路径查询轨道信息
	 */
	@Override
	public final Track getByPlayPath(String path) {
		return readTrack(dbHelper.getReadableDatabase().rawQuery(
				"SELECT * FROM track WHERE playpath=?;",
				new String[] { path.toString() }));
	}

	/**
	 * 查询轨道信息
	 */
	private static Track readTrack(Cursor cursor) {
		// Reads only the first row; returns null when the query finds nothing.
		Track track = null;
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			int type = cursor.getInt(cursor.getColumnIndex("type"));
			String playpath = cursor.getString(cursor.getColumnIndex("playpath"));
			String extSubPath = cursor.getString(cursor.getColumnIndex("extSubPath"));
			String subName = cursor.getString(cursor.getColumnIndex("subName"));
			String audioName = cursor.getString(cursor.getColumnIndex("audioName"));
			String display = cursor.getString(cursor.getColumnIndex("display"));
			long lastTime = cursor.getLong(cursor.getColumnIndex("lastTime"));

			float subtitlesys = cursor.getFloat(cursor.getColumnIndex("subtitlesys"));

			// Decodes the text written by insert and update: "true" gives true, while "false" or a
			// null column gives false; any other text also counts as true.
			boolean displayed = display != null && !"false".equals(display);

			track = new Track(id, type, playpath, extSubPath, subName,
					audioName, displayed, lastTime, subtitlesys);
		}
		if (cursor != null) {
			cursor.close();
		}
		return track;
	}

	@Override
	public final void clearAll() {

	}
}
