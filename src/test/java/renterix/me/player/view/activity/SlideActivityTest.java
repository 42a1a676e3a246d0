/*
 * Writes three pictures to a Camera folder on external storage and saves a local album for it,
 * then builds MainActivity, so the photo page lists one album. The slide helper walks from that
 * page's grid to FragmentDialogActivity's thumbnail grid and then to SlideActivity. It builds each
 * activity from the intent the one before started, since Robolectric records started activities
 * but does not launch them. share makes the package manager answer a send intent with one target,
 * picks it in the share popup and returns the stream the started intent carries.
 */
package renterix.me.player.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import renterix.me.player.AppHost;
import renterix.me.player.Pictures;
import renterix.me.player.R;
import renterix.me.player.VmsStandIn;
import renterix.me.player.api.controller.SlideToolController;
import renterix.me.player.dao.impl.AlbumDaoImpl;
import renterix.me.player.model.Album;
import renterix.me.player.util.AppConfig;
import renterix.me.player.util.AppSession;

/**
 * An album's pictures and the slideshow: from the photo page's album to the pictures' grid,
 * then the slideshow, which goes on by itself, stops at the last picture, shares the picture (a
 * server's too) and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideActivityTest {
    private AppHost host;
    private ActivityController<MainActivity> controller;
    private File camera;
    private FragmentDialogActivity album;

    @Before
    public void open() throws Exception {
        AppConfig.sourceType = 0;
        camera = new File(Environment.getExternalStorageDirectory(), "Camera");
        Pictures.write(camera, "1.png");
        Pictures.write(camera, "2.png");
        Pictures.write(camera, "3.png");
        // The activity is only constructed, not set up; it serves as the Context for the DAO.
        new AlbumDaoImpl(Robolectric.buildActivity(MainActivity.class).get())
                .saveLocalAlbums(List.of(new Album("Camera", camera.getPath(), "local_pic",
                        new File(camera, "1.png").getPath())));
        host = new AppHost();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void close() {
        controller.destroy();
        host.close();
    }

    /**
     * From the photo page's album to the slideshow at the picture at position, once the album's
     * grid holds count pictures.
     */
    private SlideActivity slide(MainActivity main, int count, int position) throws Exception {
        // Page 2 is the photo page, whose grid is expected to hold a single album.
        main.viewPager.setCurrentItem(2);
        GridView albums = (GridView) main.getFragment(2).getView().findViewById(R.id.grid_view);
        assertTrue(host.waitFor(() -> albums.getCount() == 1));
        albums.performItemClick(null, 0, 0);
        // Kept in a field so the test can still read the album's grid after the slideshow opens.
        album = Robolectric.buildActivity(FragmentDialogActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        GridView pictures = (GridView) album.findViewById(R.id.thumbnail_grid);
        // Thumbnails load asynchronously; position indexes them in grid order, so slide(main, 3,
        // 1) opens 2.png.
        assertTrue(host.waitFor(() -> pictures.getCount() == count));
        pictures.performItemClick(null, position, position);
        return Robolectric.buildActivity(SlideActivity.class, shadowOf(album).getNextStartedActivity())
                .setup().get();
    }

    /**
     * Shares the picture shown with an app that takes pictures: the stream handed to it.
     */
    private static Uri share(SlideActivity slide) {
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "org.example.share";
        target.activityInfo.name = "org.example.share.Send";
        target.activityInfo.applicationInfo = new ApplicationInfo();
        target.activityInfo.applicationInfo.packageName = "org.example.share";
        // Registered against the same action, category and type as the share lookup, so that
        // lookup returns this one target and the popup's row 0 is it.
        shadowOf(slide.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_DEFAULT).setType("image/*"), target);
        slide.findViewById(R.id.slide_share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) share.getContentView().findViewById(R.id.share_popup_listView)).performItemClick(null, 0, 0);
        // The intent is recorded rather than started; getParcelableExtra gives null if no stream
        // was attached.
        return shadowOf(slide).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void anAlbumsPicturesPlayAsASlideshow() throws Exception {
        MainActivity main = controller.get();
        SlideActivity slide = slide(main, 3, 1);
        assertEquals("Camera", album.getActionBar().getTitle());
        assertEquals(new File(camera, "2.png").getPath(), slide.imageViewer.getCurrentPath());
        slide.findViewById(R.id.slide_play).performClick();
        // Advances the main looper's clock by one interval, running the step that the play button
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SlideActivity.SLIDE_INTERVAL));
        assertEquals(new File(camera, "3.png").getPath(), slide.imageViewer.getCurrentPath());
        // The last picture ends the slideshow and stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SlideActivity.SLIDE_INTERVAL));
        assertEquals(new File(camera, "3.png").getPath(), slide.imageViewer.getCurrentPath());
        assertFalse(slide.imageViewer.isSliding());

        // Sharing hands the picture over as a content URI.
        Uri sent = share(slide);
        assertEquals("content", sent.getScheme());
        // The content URI carries the file's own path as its path.
        assertEquals(new File(camera, "3.png").getPath(), sent.getPath());

        // Deleting removes the file itself and steps the viewer back to 2.png; the album's grid,
        // still open beneath, drops to two.
        slide.onDelete();
        assertFalse(new File(camera, "3.png").exists());
        assertEquals(new File(camera, "2.png").getPath(), slide.imageViewer.getCurrentPath());
        GridView pictures = (GridView) album.findViewById(R.id.thumbnail_grid);
        assertEquals(2, pictures.getAdapter().getCount());
        // The album's last picture takes the album with it, also from the next sort.
        slide.onDelete();
        // The second delete removes 2.png and the third removes 1.png, the album's last, which
        // finishes the slideshow.
        slide.onDelete();
        assertTrue(slide.isFinishing());
        GridView albums = (GridView) main.getFragment(2).getView().findViewById(R.id.grid_view);
        assertTrue(host.waitFor(() -> albums.getCount() == 0));
        // Sorting reloads the page; a count that stays at 0 shows the album does not come back.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_sort));
        assertEquals(0, albums.getCount());
    }

    @Test
    public void theSlideToolFromALayoutShowsItsDeleteView() {
        MainActivity main = controller.get();
        // The controller is built as a layout inflates it, from an attribute set with nothing in
        // it.
        SlideToolController tool = new SlideToolController(main, Robolectric.buildAttributeSet().build());
        tool.setDeleteView(main.findViewById(R.id.main_pager), null);
        // setDeleteView both adds one child to the tool and shows a popup.
        assertEquals(1, tool.getChildCount());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aServerPictureIsSharedAsItsStream() throws Exception {
        // A fresh temp folder holds one 24 by 16 BMP under Pictures/Trip, so the server shows one
        // album of one picture.
        File media = Files.createTempDirectory("media").toFile();
        File trip = new File(media, "Pictures/Trip");
        trip.mkdirs();
        ImageIO.write(new BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB), "bmp", new File(trip, "Sea.bmp"));
        try (VmsStandIn vms = new VmsStandIn("Library", media)) {
            // Set before the source menu item, so the page loads from this server.
            AppSession.getInstance().setServer(vms.server());
            MainActivity main = controller.get();
            main.viewPager.setCurrentItem(2);
            main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_source));
            SlideActivity slide = slide(main, 1, 0);
            // Cleared, the viewer already holds a drawable with no bitmap: wait for the picture itself.
            assertTrue(host.waitFor(() -> slide.imageViewer.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) slide.imageViewer.getDrawable()).getBitmap() != null));
            Uri sent = share(slide);
            // decodeStream gives null for a stream it cannot decode, so reading the size also
            // shows that the stream is an image matching the 24 by 16 source.
            Bitmap shared = BitmapFactory.decodeStream(slide.getContentResolver().openInputStream(sent));
            assertEquals(List.of(24, 16), List.of(shared.getWidth(), shared.getHeight()));
            // The resolver reports the shared stream as JPEG even though the source file is a BMP.
            assertEquals("image/jpeg", slide.getContentResolver().getType(sent));
        } finally {
            // Reset in finally because this test, unlike setup, sets the session's server and
            // switches the source; a failure would otherwise leave both for the next test.
            AppConfig.sourceType = 0;
            AppSession.getInstance().setServer(null);
        }
    }
}
