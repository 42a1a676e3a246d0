/*
 * Keeps the phone's album list in the album table as the rows with typeOrigin 0, and each save
 * replaces the whole list. An Album round-trips like this: its path goes to strUrl and scanPath,
 * its title to strName and its file path to pathCover. Reading rebuilds the albums as local_pic
 * albums, ordered by idAlbum.
 */
package renterix.me.player.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import renterix.me.player.model.Album;

/**
 * The phone's albums (typeOrigin 0) in the album table, as the last album scan found them.
 */
public final class AlbumDaoImpl extends DatabaseDao {

    public AlbumDaoImpl(Context context) {
        super(context);
    }

    public final void saveLocalAlbums(List<Album> albums) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The delete and every insert form one transaction. If an insert throws, endTransaction
        // runs without setTransactionSuccessful, so everything rolls back and the old list stays.
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM album WHERE typeOrigin=0;");
            for (Album album : albums) {
                db.execSQL("INSERT INTO album(strUrl,strName,typeOrigin,pathCover,idServer,scanPath) values(?,?,0,?,NULL,?);",
                        new Object[] { album.getPath(), album.getTitle(),
                                album.getFilePath(), album.getPath() });
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public final List<Album> getLocalAlbums() {
        List<Album> albums = new ArrayList<Album>();
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                "SELECT strUrl,strName,pathCover FROM album WHERE typeOrigin=0 ORDER BY idAlbum ASC;", null);
        while (cursor.moveToNext()) {
            // The indexes follow the SELECT: 1 strName is the title, 0 strUrl is the path and 2
            // pathCover is the cover.
            albums.add(new Album(cursor.getString(1), cursor.getString(0), "local_pic",
                    cursor.getString(2)));
        }
        cursor.close();
        return albums;
    }

    public final void deleteLocalAlbum(String path) {
        // Only the phone album with this path goes, and an unknown path deletes nothing.
        dbHelper.getWritableDatabase().execSQL("DELETE FROM album WHERE typeOrigin=0 AND strUrl=?;",
                new Object[] { path });
    }
}
