/*
 * Defines the SQLite schema of "me.db" at version 14 and migrates older databases to it.
 * getInstance hands out one shared helper, built from the first Context it receives. onCreate
 * builds all tables for a new file. onUpgrade relies on switch fall-through from the old version,
 * so each case runs its own step and every later one up to version 13. Any other old version has
 * its tables dropped and rebuilt through onCreate.
 */
package renterix.me.player.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import renterix.me.player.util.Logger;

/**
 * @info 创建表和更新表
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Created once; a Context passed in later calls is ignored.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        // Raising the version from 14 requires a matching case in onUpgrade, or existing databases
        // fall into the drop-and-recreate default.
        super(context, "me.db", null, 14);
    }

    /**
     * Synchronized so that two threads making the first call cannot build two helpers.
     */
    public synchronized static DatabaseHelper getInstance(Context context) {
        if (instance == null)
            instance = new DatabaseHelper(context);
        return instance;
    }

    /**
     * Runs only when the database file does not exist; files and album declare references to
     * shareserver, which SQLite accepts before the referenced table exists.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // 媒体文件
        createFilesTable(db);

        // 电影信息
        createMovieTable(db);

        // 流派信息
        createGenreTable(db);

        // 流派与媒体文件的联系
        createGenreLinkMovieTable(db);

        // 影人信息
        createActorsTable(db);

        // 影人与影片的关联
        createActorLinkMovieTable(db);

        // 添加的文件夹信息
        db.execSQL("CREATE TABLE shareserver (idServer INTEGER PRIMARY KEY,strName TEXT,strType TEXT,strIP TEXT,port INTEGER,domain TEXT,username TEXT,password TEXT,accessPath TEXT,code TEXT,time LONG,backup_auto INTEGER,uuid TEXT,version TEXT)");

        // 专辑
        createAlbumTable(db);

        // 下载列表
        db.execSQL("CREATE TABLE downloading (idDownLoad INTEGER PRIMARY KEY,strFileName TEXT,strPath TEXT,downloadLength LONG,isFinish INTEGER DEFAULT 0,strType TEXT,idServer INTEGER,totalLength LONG, idMovie INTEGER,originalPath TEXT,convertType TEXT,code TEXT);");
        // 产生一个触发器 当进行一个update操作后，将isFinish=1的数据删除。
        db.execSQL("CREATE TRIGGER update_downloading AFTER UPDATE ON downloading BEGIN DELETE FROM downloading WHERE isFinish=1; END;");

        // 播放相关的表
        createTrackTable(db);

        // 扫描的文件路径
        createScanFilePathTable(db);

        // 收藏的网络媒体
        createNetMediaCollectTable(db);
    }

    /**
     * idServer defaults to -1 when no server is given, and album rows are declared to
     * cascade-delete with their shareserver row.
     */
    private static void createAlbumTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE album (idAlbum INTEGER PRIMARY KEY,strUrl TEXT,strName TEXT,typeOrigin INTEGER,pathCover TEXT,idServer INTEGER DEFAULT -1 REFERENCES shareserver(idServer) ON DELETE CASCADE,scanPath TEXT);");
    }

    /**
     * Like genrelinkmovie, this link table has no key, so duplicate pairs are possible.
     */
    private static void createActorLinkMovieTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE actorlinkmovie (idActor INTEGER,idMovie INTEGER,strRole TEXT);");
    }

    private static void createActorsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE actors (idActor INTEGER PRIMARY KEY,strActor TEXT,strThumb TEXT,idNet TEXT);");
    }

    private static void createGenreLinkMovieTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE genrelinkmovie (idGenre INTEGER,idMovie INTEGER);");
    }

    private static void createGenreTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE genre (idGenre INTEGER PRIMARY KEY,strGenre TEXT);");
    }

    private static void createFilesTable(SQLiteDatabase db) {
        // Declares files rows to cascade-delete with their shareserver row, and movie rows in turn
        // cascade from files.
        db.execSQL("CREATE TABLE files (idFile INTEGER PRIMARY KEY,strPath TEXT,strContent TEXT,strFilename TEXT,file_dir TEXT,directory TEXT,idServer INTEGER REFERENCES shareserver(idServer) ON DELETE CASCADE);");
    }

    private static void createMovieTable(SQLiteDatabase db) {
        // c00 to c21 are generic text columns whose meaning is set by the code that reads and
        // writes them; idFile is required.
        db.execSQL("CREATE TABLE movie (idMovie INTEGER PRIMARY KEY,c00 TEXT,c01 TEXT,c02 TEXT,c03 TEXT,c04 TEXT,c05 TEXT,c06 TEXT,c07 TEXT,c08 TEXT,c09 TEXT,c10 TEXT,c11 TEXT,c12 TEXT,c13 TEXT,c14 TEXT,c15 TEXT,c16 TEXT,c17 TEXT,c18 TEXT,c19 TEXT,c20 TEXT,c21 TEXT,idVideo TEXT,idFile INTEGER NOT NULL REFERENCES files(idFile) ON DELETE CASCADE,typeOrigin INTEGER,language TEXT,lastTime LONG DEFAULT 0, rate TEXT,resolution TEXT);");
    }

    private static void createTrackTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE track (id INTEGER PRIMARY KEY,type INTEGER,playpath TEXT,extSubPath TEXT,subName TEXT,audioName TEXT,display TEXT,lastTime LONG,subtitlesys FLOAT DEFAULT 0);");
    }

    private static void createScanFilePathTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE scanfilepath (idScanFilePath INTEGER PRIMARY KEY,filePath TEXT,type INTEGER);");
    }

    private static void createNetMediaCollectTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE NetMediaCollect (idCollect INTEGER PRIMARY KEY,netmedianame TEXT,netmediapath TEXT,netmediacode TEXT,netmediatype TEXT,idServer INTEGER,originalPath TEXT);");
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        // The base SQLiteOpenHelper implementation throws when asked to downgrade.
        super.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        Logger.log("db", "oldVersion" + oldVersion + "newVersion" + newVersion);
        // Cases lack breaks until case 13, so an old version of 11, for example, runs the steps
        // for 11, 12 and 13 in that order.
        switch (oldVersion) {
            case 9:
                db.execSQL("ALTER TABLE downloading ADD originalPath TEXT;");
                db.execSQL("ALTER TABLE downloading ADD convertType TEXT;");
                // From version 9, the library tables are dropped and rebuilt empty, while
                // downloading and shareserver keep their rows and gain columns.
                db.execSQL("DROP TABLE files");
                db.execSQL("DROP TABLE movie");
                db.execSQL("DROP TABLE genre");
                db.execSQL("DROP TABLE genrelinkmovie");
                db.execSQL("DROP TABLE actors");
                db.execSQL("DROP TABLE actorlinkmovie");
                db.execSQL("DROP TABLE album");
                createFilesTable(db);
                createMovieTable(db);
                createGenreTable(db);
                createGenreLinkMovieTable(db);
                createActorsTable(db);
                createActorLinkMovieTable(db);
                createTrackTable(db);
                createScanFilePathTable(db);
                createAlbumTable(db);
            case 10:
                // Adds code to both tables, matching the columns onCreate declares.
                db.execSQL("ALTER TABLE shareserver ADD code TEXT;");
                db.execSQL("ALTER TABLE downloading ADD code TEXT;");
            case 11:
                createNetMediaCollectTable(db);
            // From 12: adds subtitlesys with the same default 0 that onCreate uses. From 9 the track
            // table was just created with it.
            case 12:
                if (oldVersion != 9)
                    db.execSQL("ALTER TABLE track ADD subtitlesys FLOAT DEFAULT 0;");
            case 13:
                // These columns are declared without defaults, so rows that already exist get NULL
                // in them.
                db.execSQL("ALTER TABLE shareserver ADD time LONG ;");
                db.execSQL("ALTER TABLE shareserver ADD backup_auto INTEGER ;");
                db.execSQL("ALTER TABLE shareserver ADD uuid TEXT;");
                db.execSQL("ALTER TABLE shareserver ADD version TEXT;");
                // Stops the fall-through before the default branch.
                break;
            // Reached for any other old version, such as versions below 9: the tables are dropped
            // and onCreate runs.
            default:
                db.execSQL("DROP TABLE downloading");
                db.execSQL("DROP TABLE files");
                db.execSQL("DROP TABLE movie");
                db.execSQL("DROP TABLE genre");
                db.execSQL("DROP TABLE genrelinkmovie");
                db.execSQL("DROP TABLE actors");
                db.execSQL("DROP TABLE actorlinkmovie");
                db.execSQL("DROP TABLE shareserver");
                db.execSQL("DROP TABLE album");
                onCreate(db);
                break;
        }
    }
}
