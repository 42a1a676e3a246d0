/*
 * Stores network media entries in the NetMediaCollect SQLite table through the dbHelper inherited
 * from DatabaseDao. Writes use parameterized execSQL on the writable database. Reads run rawQuery
 * on the readable database, map each row to a MediaItem and close the cursor before returning.
 * originalPath is the key for update, the single-item lookup and one delete variant, while delete
 * by object matches on netmediapath instead.
 */
package renterix.me.player.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import renterix.me.player.db.dao.NetMediaDao;
import renterix.me.player.model.MediaItem;
import renterix.me.player.util.Logger;

public final class NetMediaDaoImpl extends DatabaseDao implements NetMediaDao {
    /**
     * Rewrites the five descriptive columns of every row whose originalPath equals the item's, so
     * originalPath acts as the row key; when no row matches, nothing changes and no error is
     * raised.
     */
    @Override
    public final void update(MediaItem mediaItem) {
        dbHelper.getWritableDatabase()
                .execSQL(
                        "UPDATE NetMediaCollect SET netmedianame=?,netmediapath=?,netmediatype=?,netmediacode=? ,idServer=? WHERE originalPath=?",
                        new Object[] { mediaItem.getNetMediaName(), mediaItem.getNetMediaPath(),
                                mediaItem.getNetMediaType(), mediaItem.getNetMediaCode(),
                                mediaItem.getIdServer(), mediaItem.getOriginalPath() });
    }

    public NetMediaDaoImpl(Context context) {
        super(context);
    }

    /**
     * Adds one row from the MediaItem's six fields without checking for an existing originalPath,
     * so calling it twice leaves duplicate rows that update and getByOriginalPath will both see.
     * Returns the same object it was given, and an argument that is not a MediaItem fails the cast
     * with ClassCastException.
     */
    @Override
    public final Object insert(Object obj) {
        MediaItem mediaItem = (MediaItem) obj;
        String netMediaName = mediaItem.getNetMediaName();
        String netMediaPath = mediaItem.getNetMediaPath();
        String mimetype = mediaItem.getNetMediaType();
        String netMediaCode = mediaItem.getNetMediaCode();
        Integer idServer = mediaItem.getIdServer();
        String originalPath = mediaItem.getOriginalPath();

        dbHelper.getWritableDatabase()
                .execSQL(
                        "INSERT INTO NetMediaCollect(netmedianame,netmediapath,netmediatype,netmediacode,idServer,originalPath) VALUES(?,?,?,?,?,?);",
                        new Object[] { netMediaName, netMediaPath, mimetype,
                                netMediaCode, idServer, originalPath });
        Logger.log("NetMediaDaoImpl", "存储成功");
        return obj;
    }

    @Override
    public final void deleteByOriginalPath(MediaItem mediaItem) {
        dbHelper.getWritableDatabase().execSQL(
                "DELETE FROM NetMediaCollect WHERE originalPath=?;",
                new Object[] { mediaItem.getOriginalPath() });
    }

    /**
     * Unlike deleteByOriginalPath, this removes rows by netmediapath and then also passes the item
     * to DatabaseDao's delete.
     */
    @Override
    public final void delete(Object obj) {
        MediaItem mediaItem = (MediaItem) obj;
        dbHelper.getWritableDatabase().execSQL(
                "DELETE FROM NetMediaCollect WHERE netmediapath=?;",
                new Object[] { mediaItem.getNetMediaPath() });
        super.delete(mediaItem);
    }

    /**
     * Walks the cursor from the first row until isAfterLast; an empty table yields an empty list
     * because isAfterLast is already true after moveToFirst.
     */
    @Override
    public final List<MediaItem> getAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM NetMediaCollect;",
                new String[0]);
        List<MediaItem> mediaItems = new ArrayList<MediaItem>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String netMediaName = cursor.getString(cursor
                    .getColumnIndex("netmedianame"));
            String netMediaPath = cursor.getString(cursor
                    .getColumnIndex("netmediapath"));
            String netMediaCode = cursor.getString(cursor
                    .getColumnIndex("netmediacode"));
            String mimeType = cursor.getString(cursor
                    .getColumnIndex("netmediatype"));
            Integer idServer = cursor.getInt(cursor
                    .getColumnIndex("idServer"));
            String originalPath = cursor.getString(cursor
                    .getColumnIndex("originalPath"));
            // MediaItem's constructor takes code before type, the reverse of the column order used
            // in insert, so these arguments must stay in this order.
            mediaItems.add(new MediaItem(netMediaName, netMediaPath,
                    netMediaCode, mimeType, idServer, originalPath));
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }
        return mediaItems;
    }

    @Override
    public final void clearAll() {
        dbHelper.getWritableDatabase().execSQL("DELETE FROM NetMediaCollect");
    }

    /**
     * Returns the originalPath of every row in query order, with duplicates included.
     */
    @Override
    public final List<String> getAllOriginalPaths() {
        List<String> mediaItems = new ArrayList<String>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT originalPath FROM NetMediaCollect;", new String[0]);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mediaItems.add(cursor.getString(cursor
                    .getColumnIndex("originalPath")));
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }
        return mediaItems;
    }

    /**
     * Reads every matching row but keeps only the last one, so duplicate originalPath rows resolve
     * to the last one the query returns; the result is null when nothing matches.
     */
    @Override
    public final MediaItem getByOriginalPath(String originalPath) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT * FROM NetMediaCollect WHERE originalPath=?;",
                new String[] { originalPath });
        MediaItem mediaItem = null;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String netMediaName = cursor.getString(cursor
                    .getColumnIndex("netmedianame"));
            String netMediaPath = cursor.getString(cursor
                    .getColumnIndex("netmediapath"));
            String netMediaCode = cursor.getString(cursor
                    .getColumnIndex("netmediacode"));
            String mimeType = cursor.getString(cursor
                    .getColumnIndex("netmediatype"));
            Integer idServer = cursor.getInt(cursor
                    .getColumnIndex("idServer"));
            String origPath = cursor.getString(cursor
                    .getColumnIndex("originalPath"));
            mediaItem = new MediaItem(netMediaName, netMediaPath, netMediaCode,
                    mimeType, idServer, origPath);
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }
        return mediaItem;
    }
}
