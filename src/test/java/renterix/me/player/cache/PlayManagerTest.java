/*
 * Sends PlayManager and InfoManager requests to a VmsStandIn process on the sample media folder
 * and checks listing, sorting, filtering, search, name lists, counts and the server check. Each
 * request is asynchronous: await hands it a fresh BackgroundTask, blocks until the manager runs it
 * through the Collector, and returns the result set on it. Both managers report to the one
 * Collector, so its error list shows whether any request failed. After each test the manager
 * threads stop and the session's server is cleared.
 */
package renterix.me.player.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import jsonrpc.api.call.model.VideoModel.MovieDetail;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renterix.me.player.VmsStandIn;
import renterix.me.player.api.VideoApi;
import renterix.me.player.api.factory.ApiFactory;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.MediaFile;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.util.AppSession;

/**
 * The request layer: PlayManager's and InfoManager's tasks against the stand-in on the sample
 * media folder (three movies, two TV shows).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayManagerTest {
    /**
     * Relative to the working directory the tests run from.
     */
    private static final File SAMPLE = new File("src/test/resources/media");
    private final Context app = RuntimeEnvironment.getApplication();
    private final Collector collector = new Collector();

    @After
    public void stopThreads() {
        PlayManagerThread.shutdown();
        InfoManagerThread.shutdown();
        AppSession.getInstance().setServer(null);
    }

    @Test
    public void moviesAndShowsAreSortedFilteredAndSearched() throws Exception {
        PlayManager manager = PlayManagerThread.getManager(app, collector);
        try (VmsStandIn vms = new VmsStandIn("Library", SAMPLE)) {
            ServerInfo server = vms.server();
            // sortField 2 = year, sortType 1 = descending; equal years stay in title order
            List<MediaFile> movies = await(cb -> manager.listMovies(cb, server, "movie", 0, 1, 2));
            // Another Story and Some Film are both from 2010 and keep title order, A before S;
            // Other Film, from 2004, comes last.
            assertEquals(Arrays.asList("Another Story", "Some Film", "Other Film"), names(movies));
            assertEquals("Movies/Drama/Other Film (2004).mp4", movies.get(2).getPath());
            // Each item carries the full count, which is three movies here.
            assertEquals(3, movies.get(0).getTotalCount());

            // The upper-case query finds Some Show, so matching ignores case; the other show does
            // not match.
            List<MediaFile> shows = await(cb -> manager.search(cb, server, "tvshow", "SHOW"));
            assertEquals(Arrays.asList("Some Show"), names(shows));
            assertTrue(shows.get(0).isDirectory());

            // Drama holds two movies, so total is 2 while the limit of 1 gives a page of one; with
            // these sort arguments Other Film comes first.
            Bundle args = new Bundle();
            args.putString("genre", "Drama");
            args.putInt("sort", 0);
            args.putInt("order", 1);
            VideoApi.Page<MovieDetail> page = ApiFactory.getVideoApi(app)
                    .getMovies(manager, server, args, 0, 1);
            assertEquals(2, page.total);
            assertEquals(1, page.size());
            assertEquals("Other Film", page.get(0).title);
            assertEquals(Integer.valueOf(2004), page.get(0).year);
        }
        assertTrue(collector.errors.isEmpty());
    }

    @Test
    public void namesCountAndCheckComeFromTheMediaFolder() throws Exception {
        PlayManager manager = PlayManagerThread.getManager(app, collector);
        InfoManager info = InfoManagerThread.getManager(app, collector);
        try (VmsStandIn vms = new VmsStandIn("Library", SAMPLE)) {
            AppSession.getInstance().setServer(vms.server());
            // As the assertions show, kind 1 lists the genres and kind 4 the TV shows' years.
            List<String> genres = await(cb -> manager.listNames(cb, 1));
            assertEquals(Arrays.asList("Comedy", "Drama"), genres);
            List<String> showYears = await(cb -> manager.listNames(cb, 4));
            assertEquals(Arrays.asList("2008", "2012"), showYears);
            Integer count = await(cb -> info.requestServerCount(cb, vms.server()));
            // Five: the three movies and the two TV shows.
            assertEquals(Integer.valueOf(5), count);
            Boolean answers = await(cb -> info.checkServer(cb, vms.server()));
            assertTrue(answers);

            List<MediaFile> folder = await(cb -> manager.listFolder(cb, "Movies/Drama", 0, 0,
                    vms.server()));
            assertEquals(Arrays.asList("Another Story (2010).avi", "Other Film (2004).mp4"),
                    names(folder));
        }
        assertTrue(collector.errors.isEmpty());
    }

    @Test
    public void unreachableServerReportsAnError() throws Exception {
        PlayManager manager = PlayManagerThread.getManager(app, collector);
        InfoManager info = InfoManagerThread.getManager(app, collector);
        ServerInfo gone;
        // The process is closed before the server is used, and close waits for it to end, so its
        // port no longer answers.
        try (VmsStandIn vms = new VmsStandIn("Gone", SAMPLE)) {
            gone = vms.server();
        }
        List<MediaFile> movies = await(cb -> manager.listMovies(cb, gone, "movie", 0, 0, 0));
        // A failed listing still hands back an empty list, and the Collector gets one error naming
        // the VideoLibrary.GetMovies method.
        assertTrue(movies.isEmpty());
        assertEquals(1, collector.errors.size());
        assertTrue(collector.errors.get(0).getMessage().contains("VideoLibrary.GetMovies"));

        // Not answering is the check's answer, not an error.
        Boolean answers = await(cb -> info.checkServer(cb, gone));
        assertFalse(answers);
        // The failed check added no error.
        assertEquals(1, collector.errors.size());
    }

    /**
     * Item names in list order, for comparing against the expected titles.
     */
    private static List<String> names(List<MediaFile> items) {
        List<String> names = new ArrayList<String>();
        for (MediaFile item : items) {
            names.add(item.getName());
        }
        return names;
    }

    /**
     * Starts a request with a fresh callback and waits for the manager to hand it back.
     */
    private static <T> T await(Consumer<BackgroundTask<T>> request) throws InterruptedException {
        // The manager sets result before it runs the callback; if the callback never runs within
        // 10 seconds, the assertion fails.
        final CountDownLatch done = new CountDownLatch(1);
        BackgroundTask<T> callback = new BackgroundTask<T>() {
            @Override
            public void run() {
                done.countDown();
            }
        };
        request.accept(callback);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return callback.result;
    }
}
