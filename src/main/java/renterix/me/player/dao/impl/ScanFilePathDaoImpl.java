/*
 * Keeps scan paths, each with an integer type, in the scanfilepath table, and while reading them
 * tracks which local paths no longer exist on disk. getAll and getPathsByType both pass their
 * cursor to readPaths, which builds the result and updates the shared missingFiles list as a side
 * effect. getMissingFiles therefore reflects only the reads made so far. The remaining methods
 * insert, delete, test and count rows by path and type.
 */
package renterix.me.player.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import renterix.me.player.db.dao.PathStore;

public final class ScanFilePathDaoImpl extends DatabaseDao implements PathStore {
    /**
     * Filled by readPaths: the local paths missing on disk when last read, each once.
     */
    List<String> missingFiles = new ArrayList<String>();

    public ScanFilePathDaoImpl(Context context) {
        super(context);
    }

    /**
     * Stores only filePath, so the type column gets whatever the table gives unset columns;
     * insertWithType sets both.
     */
    @Override
    public final Object insert(Object obj) {
        String path = (String) obj;
        dbHelper.getWritableDatabase().execSQL(
                "INSERT INTO scanfilepath(filePath) values(?);",
                new Object[] { path });
        return path;
    }

    @Override
    public final List<String> getAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM scanfilepath;", null);
        return readPaths(cursor);
    }

    /**
     * Consumes and closes the given cursor. missingFiles is never cleared here: an entry is
     * removed and re-added only when its path is read again, so a path found missing earlier stays
     * listed until a later read sees it exist. Example: after getAll records a missing type-0
     * path, getPathsByType(2) leaves that entry untouched.
     */
    private List<String> readPaths(Cursor cursor) {
        List<String> paths = new ArrayList<String>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String filePath = cursor.getString(cursor
                    .getColumnIndex("filePath"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            paths.add(filePath);

            // types 0 and 1 are local paths; remember those no longer on disk, each once
            missingFiles.remove(filePath);
            if ((type == 0 || type == 1)
                    && !new File(filePath).exists()) {
                missingFiles.add(filePath);
            }
            cursor.moveToNext();

        }
        if (cursor != null) {
            cursor.close();
        }
        return paths;
    }

    /**
     * Returns the field itself, so later reads change the list the caller holds.
     */
    @Override
    public final List<String> getMissingFiles() {
        return missingFiles;
    }

    @Override
    public final void clearAll() {

    }

    @Override
    public final void delete(Object obj) {
        String path = (String) obj;
        dbHelper.getWritableDatabase().execSQL(
                "DELETE FROM scanfilepath WHERE filePath=?;",
                new Object[] { path });
    }

    /**
     * True only when a row matches both path and type. Both values bind as strings, and a null
     * path becomes the text "null" through String.valueOf.
     */
    @Override
    public final boolean existsByPathAndType(String path, int type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "SELECT filePath FROM scanfilepath WHERE filePath=? AND type=? ;",
                        new String[] { String.valueOf(path), String.valueOf(type) });
        boolean result = false;
        if (cursor.moveToFirst()) {
            result = cursor.getString(cursor.getColumnIndex("filePath")) != null;
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    @Override
    public final void deleteByPathAndType(String path, int type) {
        dbHelper.getWritableDatabase().execSQL(
                "DELETE FROM scanfilepath WHERE filePath=? AND type=?;",
                new Object[] { path, type });
    }

    @Override
    public final List<String> getPathsByType(int type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "SELECT * FROM scanfilepath WHERE type=? ORDER BY idScanFilePath ASC;",
                        new String[] { String.valueOf(type) });
        return readPaths(cursor);
    }

    @Override
    public final String insertWithType(String path, int type) {
        dbHelper.getWritableDatabase().execSQL(
                "INSERT INTO scanfilepath(filePath,type) values(?,?);",
                new Object[] { path, type });
        return path;
    }

    /**
     * COUNT(*) returns a single row even when nothing matches, in which case its value is 0.
     */
    @Override
    public final int countByType(int type) {
        int count = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT COUNT(*) FROM scanfilepath WHERE type=?;",
                new String[] { String.valueOf(type) });
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }
}
