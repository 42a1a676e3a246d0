/*
 * These Robolectric tests drive CorePlayerActivity end to end. Each test builds the activity from
 * an intent, which comes either from a grid tap on MainActivity or from CorePlayerActivity.intent
 * for a server file or a phone file. It then gives the VideoView a surface through AppHost and
 * waits until playback starts. The activity controller and the optional VmsStandIn are shared
 * fields, and close() tears both down after every test along with the host. Time passes only by
 * idling the main looper, so positions and timeouts are checked against the simulated clock. What
 * the player stores (collected media, the chosen audio track, the last position) is read back
 * through the same DAOs the activity writes to.
 */
package renterix.me.player.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.PopupWindow;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import renterix.me.player.AppHost;
import renterix.me.player.R;
import renterix.me.player.VmsStandIn;
import renterix.me.player.api.adapter.VideoGridAdapter;
import renterix.me.player.api.controller.CorePlayerController;
import renterix.me.player.base.type.SourceType;
import renterix.me.player.dao.impl.NetMediaDaoImpl;
import renterix.me.player.dao.impl.TrackDaoImpl;
import renterix.me.player.model.ServerItem;
import renterix.me.player.model.Track;
import renterix.me.player.util.AppSession;
import renterix.me.player.widget.fastscroller.VideoView;

/**
 * The video player: a movie of the server tapped on the main screen, and a file of the phone;
 * the audio track picker and what the player remembers of each file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CorePlayerActivityTest {
    /**
     * Set only by tests that need a media server and left null otherwise, which is why close()
     * checks it.
     */
    private VmsStandIn vms;
    private final AppHost host = new AppHost();
    /**
     * Set by play() or built directly by a test; close() winds it down after each test.
     */
    private ActivityController<CorePlayerActivity> player;

    @After
    public void close() {
        // A test that fails before any activity is built leaves this null.
        if (player != null) {
            // Pause comes first because pausing is when the player writes its track record (see
            // the audio track test), then stop and destroy release it.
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
        // setup() runs create, start and resume, but playback cannot begin until the next lines
        // give the view a surface.
        player = Robolectric.buildActivity(CorePlayerActivity.class, intent).setup();
        final CorePlayerActivity activity = player.get();
        AppHost.createSurface(activity.videoView);
        // The test fails here if the view never reports playing within host.waitFor.
        assertTrue(host.waitFor(() -> activity.videoView.isPlaying()));
        return activity;
    }

    /**
     * Advances the main looper's simulated clock by millis and runs every task due in that span,
     * so playback ticks and hide timers fire without real waiting.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aMovieTappedOnTheMainScreenPlaysFromTheServer() throws Exception {
        vms = new VmsStandIn("Library", new File("src/test/resources/media"));
        AppSession.getInstance().setServer(vms.server());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView grid = (GridView) main.findViewById(R.id.grid_view);
        // Waits for the three sample movies; sorted by title they put Other Film at position 1,
        // which is the row tapped next.
        assertTrue(host.waitFor(() -> ((VideoGridAdapter) grid.getAdapter()).getItems().size() == 3));
        grid.performItemClick(null, 1, 1);
        // getNextStartedActivity removes the intent MainActivity sent, so the player is built
        // exactly as the app asked for it.
        CorePlayerActivity activity = play(shadowOf(main).getNextStartedActivity());
        assertEquals("Other Film (2004)", activity.mediaTitle);
        // 5400000 ms is the sample's 90 minutes.
        assertEquals(5400000L, activity.videoView.getDuration());
        assertFalse(activity.loadingView.isLoading());
        long before = activity.videoView.getCurrentPosition();
        // The clock is read right after the position, so the next assertion demands that playback
        // advance exactly by the simulated time: idling 2000 ms must give before + 2000.
        long clock = android.os.SystemClock.uptimeMillis();
        idle(2000);
        assertEquals(before + android.os.SystemClock.uptimeMillis() - clock, activity.videoView.getCurrentPosition());

        // A second DAO over the same database, used to observe what the collect button writes.
        NetMediaDaoImpl kept = new NetMediaDaoImpl(activity);
        // The first click stores the media under its stream URL, keeping the server-relative path;
        // the second click removes it again, so the lookup then returns null.
        activity.findViewById(R.id.core_movie_controller_collect).performClick();
        assertEquals("Movies/Drama/Other Film (2004).mp4",
                kept.getByOriginalPath(activity.mediaUrl).getNetMediaPath());
        activity.findViewById(R.id.core_movie_controller_collect).performClick();
        assertEquals(null, kept.getByOriginalPath(activity.mediaUrl));
    }

    @Test
    public void aShowTappedPlaysItsFirstEpisodeAndTheToolsPickAnother() throws Exception {
        vms = new VmsStandIn("Library", new File("src/test/resources/media"));
        AppSession.getInstance().setServer(vms.server());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 1 is the TV shows page.
        main.viewPager.setCurrentItem(1);
        final GridView grid = (GridView) main.getFragment(1).getView().findViewById(R.id.grid_view);
        assertTrue(host.waitFor(() -> ((VideoGridAdapter) grid.getAdapter()).getItems().size() == 2));
        grid.performItemClick(null, 1, 1);
        // The intent is only peeked until it appears, because the show tap does not start the
        // player at once the way the movie tap does.
        assertTrue(host.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        CorePlayerActivity activity = play(shadowOf(main).getNextStartedActivity());
        assertEquals("S01E01", activity.mediaTitle);

        // The left button asks for the track picker as a FragmentDialogActivity with ACTION_TRACK.
        activity.findViewById(R.id.movie_controller_left_btn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentDialogActivity.ACTION_TRACK, pick.getAction());
        // the picker's Back closes it
        FragmentDialogActivity picker = Robolectric.buildActivity(FragmentDialogActivity.class, pick).setup().get();
        picker.findViewById(R.id.btn_left).performClick();
        assertTrue(host.waitFor(() -> picker.isFinishing()));
        activity.findViewById(R.id.movie_controller_right_btn).performClick();
        // The right button opens a popup menu with one entry per episode of the show.
        assertTrue(host.runUntil(() -> ShadowPopupMenu.getLatestPopupMenu() != null));
        android.view.Menu episodes = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertEquals(2, episodes.size());
        // The listener is called directly with the second item; the player switches to S01E02 and
        // restarts, so the test waits for playing again.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(episodes.getItem(1));
        final VideoView video = activity.videoView;
        assertTrue(host.waitFor(() -> video.isPlaying()));
        assertEquals("S01E02", activity.mediaTitle);
        // 1380000 ms is the second episode's 23 minutes.
        assertEquals(1380000L, video.getDuration());
    }

    /**
     * Registers one app that answers ACTION_SEND for images in the default category, so the share
     * list has a single target at row 0.
     */
    static void offerShareApp(android.app.Activity activity) {
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "org.example.share";
        target.activityInfo.name = "org.example.share.Send";
        target.activityInfo.applicationInfo = new ApplicationInfo();
        target.activityInfo.applicationInfo.packageName = "org.example.share";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_DEFAULT).setType("image/*"), target);
    }

    /**
     * Opens the share menu, takes the newest popup window and taps row 0, which is the target
     * offerShareApp registered; offerShareApp must therefore run first.
     */
    static void pickShareApp(CorePlayerActivity activity) {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.player_share));
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) share.getContentView().findViewById(R.id.share_popup_listView)).performItemClick(null, 0, 0);
    }

    @Test
    public void aServerStreamIsSharedByTheAddressTheServerGives() throws Exception {
        vms = new VmsStandIn("Library", new File("src/test/resources/media"));
        AppSession.getInstance().setServer(vms.server());
        String file = "Movies/Drama/Other Film (2004).mp4";
        CorePlayerActivity activity = play(CorePlayerActivity.intent(RuntimeEnvironment.getApplication(),
                new ServerItem("Other Film (2004).mp4", file, false, 0L),
                renterix.me.player.util.ServerConfig.getInstance().getFileUrl(file), SourceType.REMOTE, vms.name));
        // Some time passes first; the text ends in "?t=" followed by a value this test does not
        // pin, so only the prefix is checked.
        idle(3000);
        offerShareApp(activity);
        pickShareApp(activity);
        assertTrue(host.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.example.share.Send", sent.getComponent().getClassName());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The expected text is the title without its extension, the server name in parentheses,
        // then the URL with the path encoded: slashes as %2F, the space as + and the parentheses
        // as %28 and %29.
        assertTrue(text, text.startsWith("Other Film (2004) (Library) http://127.0.0.1:" + vms.port
                + "/vfs/Movies%2FDrama%2FOther+Film+%282004%29.mp4?t="));
    }

    @Test
    public void aFileOfThePhoneIsSharedOncePaused() throws Exception {
        File file = phoneFile("Drama/Other Film (2004).mp4");
        CorePlayerActivity activity = play(local(file));
        offerShareApp(activity);
        pickShareApp(activity);
        // Sharing a phone file pauses playback before sending.
        assertFalse(activity.videoView.isPlaying());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        android.net.Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out as an EXTRA_STREAM Uri whose path is the file's absolute path.
        assertEquals(file.getAbsolutePath(), stream.getPath());
    }

    /**
     * A copy of a sample video as a file of the phone.
     */
    static File phoneFile(String sample) throws Exception {
        // Samples are named relative to the Movies folder of the test media.
        File source = new File("src/test/resources/media/Movies", sample);
        // Each call copies into a new temporary directory, so every call yields a distinct path
        // and a record keyed by path never carries over; to play the same file twice, a test must
        // reuse the returned File.
        File file = new File(Files.createTempDirectory("phone").toFile(), source.getName());
        Files.copy(source.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /**
     * Wraps a phone file as a LOCAL item with its name, path and length and no server name.
     */
    static Intent local(File file) {
        return CorePlayerActivity.intent(RuntimeEnvironment.getApplication(),
                new ServerItem(file.getName(), file.getPath(), false, file.length()), file.getPath(),
                SourceType.LOCAL, null);
    }

    @Test
    public void theControlsPauseSeekRepeatAndLock() throws Exception {
        CorePlayerActivity activity = play(local(phoneFile("Comedy/Some Film (2010).mkv")));
        VideoView video = activity.videoView;
        // The controller is shown when playback begins, and the play button shows the pause icon
        // while playing.
        assertTrue(activity.controller.isShowing());
        assertEquals(R.drawable.core_pause_icon, shadowOf(((android.widget.ImageButton) activity.findViewById(
                R.id.core_movie_controller_play)).getDrawable()).getCreatedFromResId());
        // Idling for the view's hideTimeout is enough to hide the controller.
        idle(video.hideTimeout);
        assertFalse(activity.controller.isShowing());
        activity.findViewById(R.id.core_movie_controller_play).performClick();
        assertFalse(video.isPlaying());
        assertEquals(3, video.getPlayState());
        long paused = video.getCurrentPosition();
        idle(1000);
        // While paused the position stays frozen, so the forward button's effect is exact: paused
        // + 10000 ms.
        assertEquals(paused, video.getCurrentPosition());
        activity.findViewById(R.id.core_movie_controller_forward).performClick();
        assertEquals(paused + 10000, video.getCurrentPosition());
        activity.findViewById(R.id.core_movie_controller_play).performClick();
        assertTrue(video.isPlaying());
        activity.findViewById(R.id.core_movie_controller_repeat).performClick();
        // The repeat button restarts from 0.
        assertEquals(0, video.getCurrentPosition());

        activity.findViewById(R.id.core_movie_controller_lock).performClick();
        assertTrue(activity.isScreenLocked());
        assertEquals(android.view.View.VISIBLE, activity.lockView.getVisibility());
        // The lock view hides itself after 3000 ms, but the screen stays locked until the lock
        // view is clicked.
        idle(3000);
        assertEquals(android.view.View.GONE, activity.lockView.getVisibility());
        activity.lockView.performClick();
        assertFalse(activity.isScreenLocked());
    }

    /**
     * A move event at x, y with down time, event time and meta state all 0; onScroll only needs
     * the coordinates.
     */
    static MotionEvent at(float x, float y) {
        return MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_MOVE, x, y, 0);
    }

    @Test
    public void dragsSeekAndSetTheVolumeUnlessLocked() throws Exception {
        CorePlayerActivity activity = play(local(phoneFile("Drama/Other Film (2004).mp4")));
        // The listener is built directly over the activity, and onScroll is fed a start point and
        // a current point.
        PlayerGestureListener gestures = new PlayerGestureListener(activity);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The volume is zeroed so that the result reflects the drag alone.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // A 640-pixel upward drag at x 600; the screen is 1280 pixels high (640dp at xhdpi), so
        // the volume becomes round(0.5 * max), e.g. 8 when max is 15.
        gestures.onScroll(at(600, 1000), at(600, 360), 0, 0);
        assertEquals(Math.round(640f / 1280f * max), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Clears the current gesture so the next scroll is read as a new one.
        activity.resetGesture();

        long start = activity.videoView.getCurrentPosition();
        // A 360-pixel horizontal drag; the expected seek is (360 - 50) / 720 * 2 of SEEK_SPAN,
        // about 0.861 of it, where 720 is the screen width in pixels.
        gestures.onScroll(at(100, 600), at(460, 600), 0, 0);
        assertEquals(start + (long) ((360f - 50f) / 720f * 2f * CorePlayerActivity.SEEK_SPAN),
                activity.videoView.getCurrentPosition());
        activity.resetGesture();

        // Once locked, the same drag must leave the position unchanged.
        activity.findViewById(R.id.core_movie_controller_lock).performClick();
        long locked = activity.videoView.getCurrentPosition();
        gestures.onScroll(at(100, 600), at(460, 600), 0, 0);
        assertEquals(locked, activity.videoView.getCurrentPosition());
    }

    @Test
    public void aFrameIsCapturedIntoTheScreenshotFolder() throws Exception {
        CorePlayerActivity activity = play(local(phoneFile("Drama/Other Film (2004).mp4")));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.player_capture));
        // The capture toast's text is the saved file's path.
        File shot = new File(ShadowToast.getTextOfLatestToast());
        assertEquals("screenshot", shot.getParentFile().getName());
        assertTrue(shot.length() > 0);
    }

    @Test
    public void theDecoderIsChosenBySource() throws Exception {
        CorePlayerActivity activity = play(local(phoneFile("Comedy/Some Film (2010).mkv")));
        // The mkv phone file plays in mode 2.
        assertEquals(2, activity.videoView.getPlayMode());
        String[] sources = {"/sdcard/a.mp4", "ftp://host/a.mp4", "http://host/live.m3u8", "/sdcard/a.avi"};
        int[] modes = {1, 2, 1, 2};
        // Each source is set on a fresh VideoView, and the expected modes run in the same order as
        // the sources.
        for (int i = 0; i < sources.length; i++) {
            VideoView view = new VideoView(activity);
            view.setVideoPath(activity, sources[i], 0, null, "UTF-8", false);
            assertEquals(sources[i], modes[i], view.getPlayMode());
        }
    }

    @Test
    public void theDisplayModesSizeThePicture() throws Exception {
        CorePlayerActivity activity = play(local(phoneFile("Drama/Other Film (2004).mp4")));
        VideoView video = activity.videoView;
        // The right edge serves as the width, which holds while the view's left edge is at 0.
        int width = video.getRight();
        // Expected sizes per mode: 0 gives width × width*9/16 in integer math (720 wide gives
        // 405), 1 gives a fixed 1280 × 720, and 2 and 3 divide the width by 16/9 and 4/3 in
        // floating point and truncate.
        int[][] sizes = {{width, width * 9 / 16}, {1280, 720}, {width, (int) (width / (16.0 / 9.0))},
                {width, (int) (width / (4.0 / 3.0))}};
        for (int mode = 0; mode < 4; mode++) {
            video.setDisplayMode(mode);
            ViewGroup.LayoutParams params = video.getLayoutParams();
            assertEquals(mode, video.getDisplayMode());
            assertEquals("width " + mode, sizes[mode][0], params.width);
            assertEquals("height " + mode, sizes[mode][1], params.height);
        }
    }

    @Test
    public void aSourceThatCannotBeOpenedClosesThePlayer() throws Exception {
        // The file is never created, so opening it fails.
        File missing = new File(Files.createTempDirectory("phone").toFile(), "gone.mkv");
        // Built directly instead of through play(), because play() would wait for playback that
        // never comes.
        player = Robolectric.buildActivity(CorePlayerActivity.class, local(missing)).setup();
        final CorePlayerActivity activity = player.get();
        AppHost.createSurface(activity.videoView);
        assertTrue(host.waitFor(() -> activity.isFinishing()));
        // After the failure the play state is -1, the activity finishes and the open-error toast
        // is shown.
        assertEquals(-1, activity.videoView.getPlayState());
        assertEquals(activity.getString(R.string.player_open_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPlayerViewOnItsOwnFailsQuietlyAndTellsOfItsSurface() throws Exception {
        // A bare Activity hosts a VideoView on its own, outside the player.
        ActivityController<android.app.Activity> screen = Robolectric.buildActivity(android.app.Activity.class).setup();
        VideoView view = new VideoView(screen.get());
        AppHost.createSurface(view);
        // An empty path leaves the state at -1 with nothing thrown.
        view.setVideoPath(screen.get(), "", 0, null, "UTF-8", false);
        assertEquals(-1, view.getPlayState());

        // The library's player view tells its listener of its surface.
        final java.util.List<String> heard = new java.util.ArrayList<String>();
        org.selvevel.lib.view.VideoView library = new org.selvevel.lib.view.VideoView(screen.get());
        // Records each callback in order, so the final list shows the order of events.
        library.setOnSurfaceListener(new org.selvevel.lib.view.SurfaceListener() {
            public void onSurfaceCreated() {
                heard.add("created");
            }

            public void onSurfaceDestroyed() {
                heard.add("destroyed");
            }
        });
        AppHost.createSurface(library);
        // Creating the surface must report created, and covering must then report destroyed.
        AppHost.cover(screen, library);
        assertEquals(java.util.Arrays.asList("created", "destroyed"), heard);
    }

    @Test
    public void aPopupControllerTakesMediaKeysBeforeItsPlayerAndShowsAgainOnceDismissed() throws Exception {
        CorePlayerActivity activity = play(local(phoneFile("Drama/Other Film (2004).mp4")));
        // The controller is anchored to the player's view but not yet bound to it.
        CorePlayerController bar = new CorePlayerController(activity);
        bar.setAnchorView(activity.videoView);
        // Media keys are dispatched while no player is bound; the test passes only if this throws
        // nothing.
        for (int key : new int[] {KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE,
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE}) {
            bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        bar.setCorePlayerController(activity.videoView);
        bar.show();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // a touch outside it
        popup.dismiss();
        assertFalse(bar.isShowing());
        bar.show();
        assertTrue(popup.isShowing());
        // Hidden so that no window stays open after the test.
        bar.hide();
    }

    @Test
    public void anAudioTrackPickedIsRememberedWithThePosition() throws Exception {
        File file = phoneFile("Comedy/Some Film (2010).mkv");
        CorePlayerActivity activity = play(local(file));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.player_audio_track));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        FragmentDialogActivity picker = Robolectric.buildActivity(FragmentDialogActivity.class, pick)
                .setup().get();
        ListView tracks = (ListView) picker.findViewById(R.id.atrack_list);
        // The mkv sample has two audio tracks, and the second is named German.
        assertEquals(2, tracks.getCount());
        assertEquals("German", tracks.getItemAtPosition(1));
        // picked with the player stopped behind the picker, as on a device
        AppHost.cover(player, activity.videoView);
        tracks.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        AppHost.uncover(player, activity.videoView);
        final VideoView video = activity.videoView;
        assertTrue(host.waitFor(() -> video.isPlaying()));
        // The stream index matches the picked row.
        assertEquals(1, video.getAudioStream());
        idle(5000);
        // Pausing writes the record: the track name and a last time of at least the 5000 ms
        // played.
        player.pause();
        TrackDaoImpl tracks2 = new TrackDaoImpl(activity);
        Track saved = tracks2.getByPlayPath(file.getPath());
        assertEquals("German", saved.getAudioName());
        long stoppedAt = saved.getLastTime();
        assertTrue(stoppedAt >= 5000);
        // The first instance is fully destroyed before the same path is played again.
        player.stop().destroy();

        // The new instance restores the record: audio stream 1 and a start at or after stoppedAt.
        activity = play(local(file));
        assertEquals(1, activity.videoView.getAudioStream());
        assertTrue(activity.videoView.getCurrentPosition() >= stoppedAt);
        idle(2000);
        player.pause();
        // The stored time grows by at least the 2000 ms played in the second run.
        assertTrue(tracks2.getByPlayPath(file.getPath()).getLastTime() >= stoppedAt + 2000);
    }
}
