/*
 * Plays a movie from a VmsStandIn over the test media, or a video of the phone, and drives the
 * subtitle picker that the player opens from its menu. openMovie sets the session's server before
 * the file URL is built from it. playMovie also creates the video surface and waits until the
 * video plays and the subtitle map holds an "outer" entry. openPicker keeps the intent the player
 * started for a result, so that a result can be handed back later. pickBehind covers the player
 * while a row is picked and uncovers it afterwards, and close stops whatever a test started.
 */
package renterix.me.player.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import renterix.me.player.AppHost;
import renterix.me.player.R;
import renterix.me.player.VmsStandIn;
import renterix.me.player.base.type.SourceType;
import renterix.me.player.model.ServerItem;
import renterix.me.player.util.AppSession;
import renterix.me.player.util.ServerConfig;

/**
 * The subtitles of the video that plays: picked, hidden, the system ones, an external file of
 * the server, shown on the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SubtitlesTest {
    /**
     * The path is relative to the media folder; the .srt beside it on the server shares its base
     * name.
     */
    static final String MOVIE = "Movies/Drama/Other Film (2004).mp4";
    VmsStandIn vms;
    final AppHost host = new AppHost();
    ActivityController<CorePlayerActivity> player;
    Intent pickerIntent;

    @After
    public void close() {
        // Null checks, because a test may fail before it builds a player or a server.
        if (player != null) {
            player.pause().stop().destroy();
        }
        host.close();
        if (vms != null) {
            vms.close();
        }
    }

    /**
     * The server's movie playing, as a tap on it on the main screen starts it.
     */
    CorePlayerActivity playMovie() throws Exception {
        final CorePlayerActivity activity = openMovie();
        // The video plays only once a surface exists.
        AppHost.createSurface(activity.videoView);
        assertTrue(host.waitFor(() -> activity.videoView.isPlaying()
                && activity.playbackController.getSubtitleMap().get("outer") != null));
        return activity;
    }

    /**
     * The player of the server's movie, before its surface shows.
     */
    CorePlayerActivity openMovie() throws Exception {
        vms = new VmsStandIn("Library", new File("src/test/resources/media"));
        AppSession.getInstance().setServer(vms.server());
        // Depends on the server set just above, so these two calls must stay in this order.
        String url = ServerConfig.getInstance().getFileUrl(MOVIE);
        player = Robolectric.buildActivity(CorePlayerActivity.class, CorePlayerActivity.intent(
                RuntimeEnvironment.getApplication(), new ServerItem("Other Film (2004).mp4", MOVIE, false, 0L),
                url, SourceType.REMOTE, "Library")).setup();
        return player.get();
    }

    /**
     * The subtitle picker, from the player's menu.
     */
    FragmentDialogActivity openPicker(CorePlayerActivity activity) {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.player_subtitle));
        // The start is recorded, not launched; the intent is kept so that receiveResult can match
        // it.
        pickerIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FragmentDialogActivity.class, pickerIntent).setup().get();
    }

    /**
     * The first row picked with the picker over the player as on a device, which stops the player
     * and destroys its surface; whether the picker closed before the player is back.
     */
    boolean pickBehind(FragmentDialogActivity picker, int list) throws Exception {
        AppHost.cover(player, player.get().videoView);
        ListView rows = (ListView) picker.findViewById(list);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // closed is taken before uncover runs, and uncover runs whether or not the wait succeeded.
        boolean closed = host.waitFor(() -> picker.isFinishing());
        AppHost.uncover(player, player.get().videoView);
        return closed;
    }

    static String shown(CorePlayerActivity activity) {
        return activity.subtitleTextView.getText().toString();
    }

    @Test
    public void aSubtitlePickedFromThePlayerShowsOnIt() throws Exception {
        final CorePlayerActivity activity = playMovie();
        FragmentDialogActivity picker = openPicker(activity);
        assertEquals(1, ((ListView) picker.findViewById(R.id.subtitle_list)).getCount());
        assertTrue(pickBehind(picker, R.id.subtitle_list));
        assertTrue(host.waitFor(() -> "Good evening.".equals(shown(activity))));

        // An external subtitle file beside the movie on the server.
        picker = openPicker(activity);
        picker.findViewById(R.id.extenral_subtitle_button).performClick();
        host.waitFor(() -> true);
        assertEquals(1, ((ListView) picker.findViewById(R.id.subtitleList)).getCount());
        assertTrue(pickBehind(picker, R.id.subtitleList));
        assertTrue(host.waitFor(() -> "From the file beside the film.".equals(shown(activity))));
        // The chosen path is relative to the media folder: the movie's path with the .srt
        // extension.
        assertEquals("Movies/Drama/Other Film (2004).srt", activity.playbackController.getSelectedSubtitlePath());

        // Hidden with the player stopped behind the picker: no line shows while the film plays on
        // past the next cue, until a stream is picked again.
        picker = openPicker(activity);
        AppHost.cover(player, activity.videoView);
        // Hidden while covered, so the choice must hold across the player's stop and restart.
        picker.findViewById(R.id.hide_subtitle).performClick();
        AppHost.uncover(player, activity.videoView);
        // The video plays on past 6000 ms before the empty text is checked.
        assertTrue(host.runUntil(() -> activity.videoView.getCurrentPosition() > 6000));
        assertEquals("", shown(activity));
        // Picking row 0 of the streams again brings a line back.
        assertTrue(pickBehind(openPicker(activity), R.id.subtitle_list));
        assertTrue(host.waitFor(() -> shown(activity).length() > 0));
    }

    @Test
    public void theServersStreamsOfTheMovieArePickedBeforeThePlayerHasThem() throws Exception {
        final CorePlayerActivity activity = openMovie();
        // Without a surface the video is not playing, yet the "inner" entry arrives, and the
        // picker's list is enabled with its one stream.
        assertTrue(host.waitFor(() -> activity.playbackController.getSubtitleMap().get("inner") != null));
        ListView list = (ListView) openPicker(activity).findViewById(R.id.subtitle_list);
        assertTrue(list.isEnabled());
        assertEquals(1, list.getCount());
    }

    @Test
    public void hiddenSubtitlesShowAgainAndSystemOnesComeBack() throws Exception {
        final CorePlayerActivity activity = playMovie();
        FragmentDialogActivity picker = openPicker(activity);
        ListView list = (ListView) picker.findViewById(R.id.subtitle_list);
        // Picked without covering the player, unlike pickBehind.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(host.waitFor(() -> shown(activity).length() > 0));

        picker = openPicker(activity);
        picker.findViewById(R.id.hide_subtitle).performClick();
        assertTrue(host.waitFor(() -> shown(activity).isEmpty()));
        picker = openPicker(activity);
        // With subtitles hidden, the play_select view shows in the picker.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.play_select).getVisibility());
        list = (ListView) picker.findViewById(R.id.subtitle_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(host.waitFor(() -> "Good evening.".equals(shown(activity))));

        // The system subtitles, picked with them hidden: the player shows the video's own stream again.
        openPicker(activity).findViewById(R.id.hide_subtitle).performClick();
        assertTrue(host.waitFor(() -> shown(activity).isEmpty()));
        picker = openPicker(activity);
        AppHost.cover(player, activity.videoView);
        // The system button ends the picker with result code 3. Robolectric does not return that
        // result by itself, so receiveResult hands code 3 and the kept intent to the player while
        // it is still covered.
        picker.findViewById(R.id.play_sys_subtitle_button).performClick();
        assertEquals(3, shadowOf(picker).getResultCode());
        shadowOf(activity).receiveResult(pickerIntent, 3, null);
        AppHost.uncover(player, activity.videoView);
        assertTrue(host.waitFor(() -> "Good evening.".equals(shown(activity))));
    }

    @Test
    public void aSubtitleFileBesideAVideoOfThePhoneIsPicked() throws Exception {
        File movie = CorePlayerActivityTest.phoneFile("Drama/Other Film (2004).mp4");
        // Files.copy without REPLACE_EXISTING throws if the .srt is already there.
        Files.copy(new File("src/test/resources/media/Movies/Drama/Other Film (2004).srt").toPath(),
                new File(movie.getParentFile(), "Other Film (2004).srt").toPath());
        player = Robolectric.buildActivity(CorePlayerActivity.class, CorePlayerActivityTest.local(movie)).setup();
        final CorePlayerActivity activity = player.get();
        AppHost.createSurface(activity.videoView);
        // Unlike playMovie, this waits only for playback, not for an outer subtitle entry.
        assertTrue(host.waitFor(() -> activity.videoView.isPlaying()));
        FragmentDialogActivity picker = openPicker(activity);
        picker.findViewById(R.id.extenral_subtitle_button).performClick();
        host.waitFor(() -> true);
        assertEquals(1, ((ListView) picker.findViewById(R.id.subtitleList)).getCount());
        assertTrue(pickBehind(picker, R.id.subtitleList));
        assertTrue(host.waitFor(() -> "From the file beside the film.".equals(shown(activity))));
    }
}
