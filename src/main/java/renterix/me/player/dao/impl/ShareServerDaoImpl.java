/*
 * Stores server connection records in the shareserver table and returns them as ServerInfo
 * objects. Each query passes its cursor either to readServer for one row or to readList for all
 * rows, so readServer is the single place that maps columns to fields. insert writes a row and
 * reads it back to return the stored form, and modify rewrites a row by id. Every delete path
 * turns on SQLite foreign-key enforcement for the connection before removing rows.
 */
package renterix.me.player.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import renterix.me.player.db.dao.ServerDao;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.util.Logger;

public final class ShareServerDaoImpl extends DatabaseDao implements ServerDao {

	public ShareServerDaoImpl(Context context) {
		super(context);
	}

	/**
	 * Returns a new ServerInfo read back from the database, not the argument, found by matching
	 * idServer to SQLite's last_insert_rowid(). This gives the caller the generated id and any
	 * columns the insert leaves unset, such as time. Returns null if the read-back finds no row.
	 */
	@Override
	public final Object insert(Object obj) {
		ServerInfo ss = (ServerInfo) obj;
		String name = ss.getName();
		String type = ss.getType();
		String ip = ss.getIp();
		Integer port = ss.getPort();
		String domain = ss.getDomain();
		String username = ss.getUsername();
		String password = ss.getPassword();
		String accessPath = ss.getAccessPath();
		String mediaCode = ss.getCode();
		Integer backup_auto = ss.getBackupAuto();

		String uuid = ss.getUuid();
		String version = ss.getVersion();
		dbHelper.getWritableDatabase()
				.execSQL(
						"INSERT INTO shareserver(strName,strType,strIP,port,domain,username,password,accessPath,code,backup_auto,uuid,version) VALUES(?,?,?,?,?,?,?,?,?,?,?,?);",
						new Object[] { name, type, ip, port, domain, username,
								password, accessPath, mediaCode, backup_auto,
								uuid, version });
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"SELECT * FROM shareserver WHERE idServer=last_insert_rowid();",
				new String[0]);
		ServerInfo serverInfo = null;
		if (cursor.moveToFirst()) {
			serverInfo = readServer(cursor);
		}
		if (cursor != null) {
			cursor.close();
		}

		return serverInfo;

	}

	/**
	 * Overwrites all twelve stored fields of the row whose idServer equals ss.getId() and returns
	 * the argument unchanged; an id with no row updates nothing.
	 */
	@Override
	public final Object modify(Object obj) {
		ServerInfo ss = (ServerInfo) obj;
		dbHelper.getWritableDatabase()
				.execSQL(
						"UPDATE shareserver SET strName=?,strType=?,strIP=?,port=?,domain=?,username=?,password=?,accessPath=?,code=?,backup_auto=?,uuid=?,version=? WHERE idServer=?",
						new Object[] { ss.getName(), ss.getType(), ss.getIp(),
								ss.getPort(), ss.getDomain(), ss.getUsername(),
								ss.getPassword(), ss.getAccessPath(), ss.getCode(),
								Integer.valueOf(ss.getBackupAuto()), ss.getUuid(),
								ss.getVersion(), ss.getId() });
		return ss;
	}

	/**
	 * Maps the row at the cursor's current position without moving or closing the cursor, which
	 * the caller positions and closes. The constructor takes username and password before ip,
	 * unlike the column order. time is not a constructor argument, so it is applied afterwards
	 * through setTime.
	 */
	private static ServerInfo readServer(Cursor cursor) {
		Integer id = cursor.getInt(cursor.getColumnIndex("idServer"));
		String name = cursor
				.getString(cursor.getColumnIndex("strName"));
		String strType = cursor
				.getString(cursor.getColumnIndex("strType"));
		String ip = cursor.getString(cursor.getColumnIndex("strIP"));
		Integer port = cursor.getInt(cursor.getColumnIndex("port"));

		String domain = cursor.getString(cursor
				.getColumnIndex("domain"));
		String username = cursor.getString(cursor
				.getColumnIndex("username"));
		String password = cursor.getString(cursor
				.getColumnIndex("password"));
		String accessPath = cursor.getString(cursor
				.getColumnIndex("accessPath"));
		String mediaCode = cursor
				.getString(cursor.getColumnIndex("code"));

		long time = cursor.getLong(cursor.getColumnIndex("time"));
		int backup_auto = cursor.getInt(cursor
				.getColumnIndex("backup_auto"));

		String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
		String version = cursor.getString(cursor
				.getColumnIndex("version"));

		ServerInfo serverinfo = new ServerInfo(id, name, username, password, ip, port,
				domain, strType, accessPath, mediaCode, backup_auto,
				uuid, version);
		serverinfo.setTime(time);

		return serverinfo;
	}

	@Override
	public final Object getById(Serializable id) {
		Integer intId = (Integer) id;
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"SELECT * FROM shareserver WHERE idServer=?;",
				new String[] { intId.toString() });
		ServerInfo serverInfo = null;

		if (cursor.moveToFirst()) {
			serverInfo = readServer(cursor);
		}
		if (cursor != null) {
			cursor.close();
		}

		return serverInfo;

	}

	/**
	 * Same as getAll but excludes rows whose strType equals the fixed string bound below. Rows
	 * with a null strType are left out as well, because the != comparison yields NULL for them.
	 */
	@Override
	public final List<ServerInfo> getAllFiltered() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"SELECT * FROM shareserver WHERE strType!=?;", new String[] {
					"SelveVel"
				});
		return readList(cursor);
	}

	@Override
	public final List<ServerInfo> getAll() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM shareserver;",
				new String[0]);
		return readList(cursor);
	}

	/**
	 * Collects every row starting from the first; an empty cursor yields an empty list, and the
	 * cursor is closed before returning.
	 */
	private static List<ServerInfo> readList(Cursor cursor) {
		List<ServerInfo> serverInfos = new ArrayList<ServerInfo>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			serverInfos.add(readServer(cursor));
			cursor.moveToNext();
		}
		if (cursor != null) {
			cursor.close();
		}
		return serverInfos;
	}

	@Override
	public final void clearAll() {

	}

	/**
	 * foreign_keys is a per-connection SQLite setting that is off by default, so it is switched on
	 * right before the DELETE for any ON DELETE actions declared on tables that reference
	 * shareserver to take effect; removeById and deleteByType do the same.
	 */
	@Override
	public final void deleteByAccessPath(String accessPath) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("PRAGMA foreign_keys=ON;");
		db.execSQL("DELETE FROM shareserver WHERE accessPath=?;",
				new Object[] {
					accessPath
				});
	}

	/**
	 * Only the id of the given ServerInfo is used; the row is removed through removeById, just as
	 * in deleteById.
	 */
	@Override
	public final void delete(Object obj) {
		ServerInfo ss = (ServerInfo) obj;
		Integer serverId = ss.getId();

		Logger.log("ShareServerDaoImpl", "delete_server_id" + serverId);
		removeById(serverId);
	}

	@Override
	public final void deleteById(Serializable id) {
		Integer intId = (Integer) id;
		removeById(intId);
	}

	private void removeById(Integer id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("PRAGMA foreign_keys=ON;");
		db.execSQL("DELETE FROM shareserver WHERE idServer=?;", new Object[] {
			id.toString()
		});
	}

	/**
	 * Returns only the first matching row, or null when none match; listByType returns every row
	 * of a type.
	 */
	@Override
	public final ServerInfo findByIpAndType(String ip, String type) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"SELECT * FROM shareserver WHERE strType =? AND strIP =?;",
				new String[] {
						type, ip
				});

		ServerInfo serverInfo = null;
		if (cursor.moveToFirst()) {
			serverInfo = readServer(cursor);
		}
		if (cursor != null) {
			cursor.close();
		}

		return serverInfo;
	}

	@Override
	public final List<ServerInfo> listByType(String type) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"SELECT * FROM shareserver WHERE strType =?;",
				new String[] {
					type,
				});
		return readList(cursor);
	}

	@Override
	public final void deleteByType(String type) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("PRAGMA foreign_keys=ON;");
		db.execSQL("DELETE FROM shareserver WHERE strType=?;", new Object[] {
			type
		});
	}

}
