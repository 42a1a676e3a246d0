/*
 * Checks PlayManager's bitmap loading against a VmsStandIn process serving the sample media
 * folder, and checks that list adapters put a late image only into a row that still holds its
 * item. The first test loads one poster three times. It is downloaded and written to the disk
 * cache, then served from memory as the same Bitmap, then decoded again from disk once memory is
 * cleared and the server is closed. The adapter tests load through loadingInto, which keeps each
 * callback so the test can finish loads in any order after a row is reused for another item.
 */
package renterix.me.player.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import jsonrpc.api.call.model.SelveVelMode;

import renterix.me.player.R;
import renterix.me.player.VmsStandIn;
import renterix.me.player.api.adapter.ImageListAdapter;
import renterix.me.player.api.adapter.PlaylistAdapter;
import renterix.me.player.api.loader.ImageLoader;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.Album;
import renterix.me.player.model.CacheKey;
import renterix.me.player.model.ImageInfo;
import renterix.me.player.model.ImageItem;
import renterix.me.player.util.AppSession;
import renterix.me.player.util.BitmapCache;

/**
 * A server image is downloaded once, then comes from memory, then from disk with the server
 * gone; a row shows the picture of the item it holds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCacheTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The manager and download threads are reached through static calls, so shutting them down
     * after each test keeps the next test from reusing them.
     */
    @After
    public void stopThreads() {
        PlayManagerThread.shutdown();
        DownloadThread.shutdown();
    }

    @Test
    public void serverImageComesFromServerThenMemoryThenDisk() throws Exception {
        // MemoryCache is static; clearing it keeps a bitmap from an earlier test from answering
        // the first load.
        MemoryCache.clear();
        ImageInfo poster = new CacheKey("server_pic", "Movies/Drama/Other Film (2004).mp4", 0);
        PlayManager manager = PlayManagerThread.getManager(app, new Collector());
        Bitmap downloaded;
        try (VmsStandIn vms = new VmsStandIn("Images", new File("src/test/resources/media"))) {
            AppSession.getInstance().setServer(vms.server());
            downloaded = load(manager, poster);
            assertNotNull(downloaded);
            assertTrue(BitmapCache.getCacheFile("/pic_cache", poster.getEncodedLocalPath()).exists());
            // Getting the same object back, with no new download, shows that the second lookup was
            // served from memory.
            assertSame(downloaded, manager.getBitmap(poster));
            assertSame(downloaded, load(manager, poster));
        }

        MemoryCache.clear();
        // With memory cleared and the server process gone, the next load can only be decoded from
        // the disk file written above.
        assertFalse(manager.isCached(poster));
        Bitmap fromDisk = load(manager, poster);
        assertNotNull(fromDisk);
        // A new Bitmap of the same size shows that it was decoded again rather than kept.
        assertNotSame(downloaded, fromDisk);
        assertEquals(downloaded.getWidth(), fromDisk.getWidth());
        assertEquals(downloaded.getHeight(), fromDisk.getHeight());
    }

    @Test
    public void aReusedRowShowsItsNewItemsPictureWhateverLoadEndsLast() {
        final List<BackgroundTask<Bitmap>> loads = new ArrayList<BackgroundTask<Bitmap>>();
        ImageListAdapter adapter = new ImageListAdapter(app);
        adapter.setImageLoader(loadingInto(loads));
        adapter.setItems(List.<ImageItem>of(new Album("Camera", "/a", "local_pic", "/a/1.png"),
                new Album("Trip", "/b", "local_pic", "/b/1.png")), false);
        // The row made for Camera is handed back for Trip, so loads[0] is Camera's request and
        // loads[1] is Trip's.
        View row = adapter.getView(0, null, null);
        adapter.getView(1, row, null);
        Bitmap trip = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // Trip's load ends first and Camera's last; the row must still show Trip's bitmap.
        loads.get(1).result = trip;
        loads.get(1).run();
        loads.get(0).result = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        loads.get(0).run();
        ImageView image = (ImageView) row.findViewById(R.id.image);
        assertSame(trip, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void aThumbnailLoadedLateLeavesTheRowReusedForAnotherFile() {
        final List<BackgroundTask<Bitmap>> loads = new ArrayList<BackgroundTask<Bitmap>>();
        PlaylistAdapter adapter = new PlaylistAdapter(app);
        adapter.setImageLoader(loadingInto(loads));
        SelveVelMode.Playlist first = new SelveVelMode.Playlist();
        first.file = "first.m3u";
        SelveVelMode.Playlist second = new SelveVelMode.Playlist();
        second.file = "second.m3u";
        adapter.setItems(Arrays.asList(first, second), false);
        View row = adapter.getView(0, null, null);
        adapter.getView(1, row, null);
        ImageView image = (ImageView) row.findViewById(R.id.playlist_image);
        loads.get(0).result = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        loads.get(0).run();
        // The first playlist's late thumbnail is not set: the row's drawable still holds no
        // bitmap.
        assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        loads.get(1).result = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        loads.get(1).run();
        assertSame(loads.get(1).result, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    /**
     * An image loader that only keeps each load asked of it, for the test to end in any order.
     */
    public static ImageLoader loadingInto(final List<BackgroundTask<Bitmap>> loads) {
        // Nothing is ever cached and getBitmap gives null, so adapters always call loadBitmap,
        // which appends each callback in request order.
        return new ImageLoader() {
            public boolean isCached(ImageInfo image) {
                return false;
            }

            public Bitmap getBitmap(ImageInfo image) {
                return null;
            }

            public void loadBitmap(BackgroundTask<Bitmap> callback, ImageInfo image, Context context,
                    String category) {
                loads.add(callback);
            }
        };
    }

    /**
     * Asks the manager for the image and blocks until the manager runs the callback, which
     * Collector does on the manager's thread. Returns the bitmap the manager left in result, and
     * fails after 10 seconds.
     */
    private Bitmap load(PlayManager manager, ImageInfo image) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        BackgroundTask<Bitmap> callback = new BackgroundTask<Bitmap>() {
            @Override
            public void run() {
                done.countDown();
            }
        };
        manager.loadBitmap(callback, image, app, "server_pic");
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return callback.result;
    }
}
