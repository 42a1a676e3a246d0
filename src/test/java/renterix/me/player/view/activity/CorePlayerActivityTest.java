package renterix.me.player.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import renterix.me.player.AppHost;
import renterix.me.player.R;
import renterix.me.player.VmsStandIn;
import renterix.me.player.api.adapter.VideoGridAdapter;
import renterix.me.player.util.AppSession;

/**
 * J19 the video player: a movie of the server tapped on the main screen, and a file of the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class CorePlayerActivityTest {
    private VmsStandIn vms;
    private final AppHost host = new AppHost();
    private ActivityController<CorePlayerActivity> player;

    @After
    public void close() {
        if (player != null) {
            player.pause().stop().destroy();
        }
        host.close();
        if (vms != null) {
            vms.close();
        }
    }

    /**
     * Starts the player the way the app asked for it, its surface shown, until it plays.
     */
    CorePlayerActivity play(Intent intent) throws Exception {
        player = Robolectric.buildActivity(CorePlayerActivity.class, intent).setup();
        final CorePlayerActivity activity = player.get();
        AppHost.createSurface(activity.videoView);
        assertTrue(host.waitFor(() -> activity.videoView.isPlaying()));
        return activity;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aMovieTappedOnTheMainScreenPlaysFromTheServer() throws Exception {
        vms = new VmsStandIn("Library", new File("src/test/resources/media"));
        AppSession.getInstance().setServer(vms.server());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView grid = (GridView) main.findViewById(R.id.grid_view);
        assertTrue(host.waitFor(() -> ((VideoGridAdapter) grid.getAdapter()).getItems().size() == 3));
        grid.performItemClick(null, 1, 1);
        CorePlayerActivity activity = play(shadowOf(main).getNextStartedActivity());
        assertEquals("Other Film (2004)", activity.mediaTitle);
        assertEquals(5400000L, activity.videoView.getDuration());
        assertFalse(activity.loadingView.isLoading());
        long before = activity.videoView.getCurrentPosition();
        idle(2000);
        assertEquals(before + 2000, activity.videoView.getCurrentPosition());
    }
}
