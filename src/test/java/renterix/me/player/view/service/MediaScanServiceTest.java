/*
 * Tests that pausing an album scan keeps the albums already stored, and that a scan left to finish
 * stores the folder's album. start sends an intent with the action and the paths under
 * "action.entry". storedAlbums reads the local album titles through AlbumDaoImpl. Each test gets a
 * fresh temp folder and AppHost.
 */
package renterix.me.player.view.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renterix.me.player.AppHost;
import renterix.me.player.Pictures;
import renterix.me.player.dao.impl.AlbumDaoImpl;
import renterix.me.player.model.Album;

/**
 * The album scan's cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaScanServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private AppHost host;
    private File folder;

    @Before
    public void open() throws Exception {
        host = new AppHost();
        folder = Files.createTempDirectory("scan").toFile();
    }

    @After
    public void close() {
        host.close();
    }

    private void start(String action, String... paths) {
        Intent intent = new Intent(app, MediaScanService.class).setAction(action);
        ArrayList<String> entries = new ArrayList<String>();
        for (String path : paths) {
            entries.add(path);
        }
        app.startService(intent.putStringArrayListExtra("action.entry", entries));
    }

    private List<String> storedAlbums() {
        List<String> titles = new ArrayList<String>();
        for (Album album : new AlbumDaoImpl(app).getLocalAlbums()) {
            titles.add(album.getTitle());
        }
        return titles;
    }

    @Test
    public void aCancelledAlbumScanKeepsTheStoredAlbums() throws Exception {
        // A single picture in the folder "Kites", so a finished scan yields one album with that
        // title.
        Pictures.write(new File(folder, "Kites"), "a.png");
        List<String> before = storedAlbums();
        start("action.album", folder.getPath());
        // The pause is sent right after the scan starts, before its result event is awaited.
        start("action.album.puse");
        assertTrue(host.runUntil(() -> host.first("refresh.scan.album.datas") != null));
        // The paused scan still sends its result event, but the stored albums are the same as
        // before it ran.
        assertEquals(before, storedAlbums());

        start("action.album", folder.getPath());
        // Drops the event from the paused scan, so the wait below needs a new one from this run.
        host.events.clear();
        assertTrue(host.runUntil(() -> host.first("refresh.scan.album.datas") != null));
        assertEquals(List.of("Kites"), storedAlbums());
    }
}
