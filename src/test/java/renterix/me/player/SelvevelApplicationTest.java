/*
 * Checks what the application sets up at process start and how it hands work to the main thread,
 * under Robolectric. Each test acts on the instance from SelvevelApplication.getInstance(), often
 * with an AppHost that collects the RefreshEvents the app broadcasts. It then runs the main looper
 * with idle() so that posted events, toasts and delayed checks take place. The cases are the log
 * folder and image loader, a database upgrade from 9 to 14, delivery of events and messages,
 * network callbacks, and the connection check with no server.
 */
package renterix.me.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Environment;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import renterix.me.player.db.DatabaseHelper;
import renterix.me.player.util.AppConfig;
import renterix.me.player.util.AppSession;
import renterix.me.player.util.RefreshEvent;

/**
 * The process start-up that the manifest's application runs; its events, messages and
 * connectivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SelvevelApplicationTest {
    /**
     * Must be the very object Robolectric built as the manifest's application, which the first
     * test asserts, so every test acts on the running app.
     */
    private final SelvevelApplication app = SelvevelApplication.getInstance();

    /**
     * Advances the main looper's clock by the given time and runs what falls due; idle(0) runs
     * only what was posted with no delay.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startUpMakesLogFolderAndImageLoader() {
        assertSame(RuntimeEnvironment.getApplication(), app);
        File log = new File(Environment.getExternalStorageDirectory(), "renterix_me_pad/Log");
        assertTrue(log.isDirectory());
        assertTrue(new File(log, ".nomedia").exists());
        assertTrue(ImageLoader.getInstance().isInited());
    }

    @Test
    public void aVersion9DatabaseIsUpgraded() {
        // Passing null makes an in-memory database, so nothing is left on disk.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        for (String table : new String[] {"downloading (idDownLoad INTEGER PRIMARY KEY,strFileName TEXT)",
                "files (idFile INTEGER)", "movie (idMovie INTEGER)", "genre (idGenre INTEGER)",
                "genrelinkmovie (idGenre INTEGER)", "actors (idActor INTEGER)", "actorlinkmovie (idActor INTEGER)",
                "album (idAlbum INTEGER)", "shareserver (idServer INTEGER PRIMARY KEY,strName TEXT)"}) {
            db.execSQL("CREATE TABLE " + table);
        }
        // Upgrades straight from 9 to 14; a statement that fails throws and fails the test.
        DatabaseHelper.getInstance(app).onUpgrade(db, 9, 14);
        // These inserts only succeed if the upgrade made the track table with playpath and
        // subtitlesys and gave shareserver code and uuid columns.
        db.execSQL("INSERT INTO track (playpath,subtitlesys) VALUES ('a.mkv',1.5)");
        db.execSQL("INSERT INTO shareserver (strName,code,uuid) VALUES ('Home','c','u')");
        db.close();
    }

    @Test
    public void eventsAndMessagesArriveOnTheMainThread() {
        AppHost host = new AppHost();
        app.notifyListeners(new RefreshEvent("refresh.selvevel.data", "x"));
        app.postMessage("Saved");
        // Both calls only post their work, so nothing has reached the listener before the looper
        // runs.
        assertTrue(host.events.isEmpty());
        idle(0);
        assertEquals("x", host.first("refresh.selvevel.data").getData());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkChangesReachTheListeners() {
        AppHost host = new AppHost();
        ConnectivityManager manager =
                (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = ShadowNetwork.newInstance(1);
        // Each callback the app registered with the connectivity service sees the network come
        // twice and then go.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onAvailable(network);
            callback.onAvailable(network);
            callback.onLost(network);
        }
        idle(0);
        assertEquals(1, host.events.size());
        assertEquals("resfresh.not.networK", host.events.get(0).getAction());
        // The second event is due 500 ms after the callbacks: at 499 ms it is still pending, and
        // one more millisecond delivers it.
        idle(499);
        assertEquals(1, host.events.size());
        idle(1);
        assertEquals("resfresh.connect.networK", host.events.get(1).getAction());
        assertEquals(2, host.events.size());
    }

    @Test
    public void serverModeWithoutServerChecksQuietly() {
        AppHost host = new AppHost();
        AppConfig.netState = 2;
        AppSession.getInstance().setServer(null);
        app.scheduleConnectionCheck();
        idle(500);
        // netState is static, so it is put back before the assertion, which leaves it reset even
        // when the assertion fails.
        AppConfig.netState = 0;
        assertNull(host.first("resfresh.connect.networK"));
    }
}
