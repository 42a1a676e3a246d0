/*
 * Tests the download service against VmsStandIn, a local media server serving
 * src/test/resources/media. download() puts that server into AppSession, creates the AppHost,
 * opens the player on the file's server URL and picks Download from its menu. The tests then wait
 * on the refresh events the host records, reading the DownloadTask each event carries. The resume
 * test skips the player: it builds a partly saved file, a matching entry and a queued task by
 * hand, stops the task and continues it through the service.
 */
package renterix.me.player.view.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import renterix.me.player.AppHost;
import renterix.me.player.R;
import renterix.me.player.VmsStandIn;
import renterix.me.player.api.factory.ApiFactory;
import renterix.me.player.base.type.SourceType;
import renterix.me.player.model.DownloadingEntry;
import renterix.me.player.model.ServerItem;
import renterix.me.player.util.AppSession;
import renterix.me.player.util.DownloadTask;
import renterix.me.player.util.ServerConfig;
import renterix.me.player.view.activity.CorePlayerActivity;
import renterix.me.player.view.activity.DownloadActivity;
import renterix.me.player.view.activity.MainActivity;

/**
 * Downloads: a server's file added from the player, downloaded by the service, listed live.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private final File media = new File("src/test/resources/media");
    private VmsStandIn vms;
    private AppHost host;
    private ActivityController<CorePlayerActivity> player;

    @After
    public void close() {
        // Null in the resume test, which never opens a player; host and vms are set in every test.
        if (player != null) {
            player.pause().stop().destroy();
        }
        host.close();
        vms.close();
    }

    /**
     * The player on a server's file, its Download menu entry picked.
     */
    private void download(String file) throws Exception {
        vms = new VmsStandIn("Library", media);
        // The server is set in the session before the file URL is built and the player is started.
        AppSession.getInstance().setServer(vms.server());
        host = new AppHost();
        Intent intent = CorePlayerActivity.intent(RuntimeEnvironment.getApplication(),
                new ServerItem(new File(file).getName(), file, false, 0L),
                ServerConfig.getInstance().getFileUrl(file), SourceType.REMOTE, vms.name);
        player = Robolectric.buildActivity(CorePlayerActivity.class, intent).setup();
        player.get().onOptionsItemSelected(new RoboMenuItem(R.id.player_download));
    }

    @Test
    public void aFileOfTheServerIsDownloadedAndListed() throws Exception {
        String file = "TV Shows/Drama/Long Road (2008)/S01E01.mp4";
        download(file);
        // The task reached 2 as its status and 100 as its progress; the failure test expects 3.
        assertTrue(host.runUntil(() -> host.first("refresh.download.complete") != null));
        DownloadTask task = (DownloadTask) host.first("refresh.download.complete").getData();
        assertEquals(2, task.getStatus());
        assertEquals(100, task.getProgress());
        // Compares the saved copy with the source byte for byte, so a partial or altered download
        // fails here.
        assertArrayEquals(Files.readAllBytes(new File(media, file).toPath()),
                Files.readAllBytes(new File(task.getInfo().getSavePath()).toPath()));
        assertEquals("S01E01.mp4 is downloaded", ShadowToast.getTextOfLatestToast());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.main_downloads));
        // Built from the intent MainActivity recorded for its Downloads menu entry.
        DownloadActivity list = Robolectric.buildActivity(DownloadActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.download_list);
        // Waits until rows are also laid out, because findViewWithTag only searches child views
        // that exist, not the adapter's data.
        assertTrue(host.runUntil(() -> rows.getCount() > 0 && rows.getChildCount() > 0));
        String id = task.getInfo().getId();
        // Each row's views are tagged with the task id followed by "progress" or "percent".
        assertNotNull(rows.findViewWithTag(id + "progress"));
        assertEquals("100%", ((android.widget.TextView) rows.findViewWithTag(id + "percent")).getText().toString());
    }

    @Test
    public void aFileTheServerDoesNotHaveFails() throws Exception {
        download("Movies/Drama/Missing (2001).mkv");
        // Both events must arrive; the task is read from refresh.down, which carries it with
        // status 3.
        assertTrue(host.runUntil(() -> host.first("refresh.download.error") != null
                && host.first("refresh.down") != null));
        DownloadTask task = (DownloadTask) host.first("refresh.down").getData();
        assertEquals(3, task.getStatus());
        assertEquals("Missing (2001).mkv could not be downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStoppedDownloadGoesOnWhereItStopped() throws Exception {
        vms = new VmsStandIn("Library", media);
        AppSession.getInstance().setServer(vms.server());
        host = new AppHost();
        String file = "Movies/Comedy/Some Film (2010).mkv";
        byte[] whole = Files.readAllBytes(new File(media, file).toPath());
        File saved = new File(Files.createTempDirectory("download").toFile(), "Some Film (2010).mkv");
        // The first 10 bytes stand in for an earlier partial download, and the entry's loaded size
        // of 10 matches them. The final equality with whole shows that the rest was appended after
        // them.
        Files.write(saved.toPath(), java.util.Arrays.copyOf(whole, 10));
        DownloadingEntry entry = new DownloadingEntry(saved.getName(), ServerConfig.getInstance().getFileUrl(file), "http", 0);
        entry.setLoadedSize(10);
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        DownloadTask task = new DownloadTask(entry, saved.getParent(), service);
        task.setSavePath(saved.getPath());
        // The task must be in the queue before it is stopped, so the continue action has something
        // to resume.
        ApiFactory.getDownloadQueue(service).addDownload(task);

        new DownloadServiceListener(service).onDownloadStopped(task);
        // The continue action is delivered straight to onStartCommand with start id 1.
        service.onStartCommand(new Intent(service, DownloadService.class).setAction("continue_to_download"), 0, 1);
        assertTrue(host.runUntil(() -> host.first("refresh.download.complete") != null));
        // The very same task object completes, not a new one made for the continue.
        assertEquals(task, host.first("refresh.download.complete").getData());
        assertArrayEquals(whole, Files.readAllBytes(saved.toPath()));
    }
}
