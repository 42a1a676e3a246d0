/*
 * Plays a file in CorePlayerActivity, opens the cast popup and picks an AirPlayStandIn receiver
 * found on loopback, then checks what the receiver was sent and how the player follows. Before
 * each test the Wi-Fi connection reports the loopback address; after each test the activity, the
 * AppHost and the receiver are closed. popupWith starts playback at a position and waits until the
 * receiver is listed; castFrom also notes pickedAt and clicks the receiver's row. Tests read the
 * receiver's commands with line(prefix) and poll with host.runUntil. The cases are casting and
 * taking back, a password, a receiver gone before or during play, one switched off, and a seek.
 */
package renterix.me.player.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.net.InetAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import renterix.me.player.AirPlayStandIn;
import renterix.me.player.AppHost;
import renterix.me.player.R;
import renterix.me.player.VmsStandIn;

/**
 * AirPlay casting from the player: a receiver found over mDNS on loopback, picked from the cast
 * item, plays the phone's file from where it was; the phone picked again stops it and the video goes
 * on here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AirPlayTest {
    /**
     * Its events list collects the app's broadcasts, which the discovery test reads.
     */
    private final AppHost host = new AppHost();
    private AirPlayStandIn receiver;
    private ActivityController<CorePlayerActivity> player;
    // where the video was here when the receiver was picked
    private long pickedAt;

    @Before
    public void loopback() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName(VmsStandIn.LOOPBACK));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    @After
    public void close() {
        // A test can fail before the activity or the receiver is made, so each is closed only if
        // it was set.
        if (player != null) {
            player.pause().stop().destroy();
        }
        host.close();
        if (receiver != null) {
            receiver.close();
        }
    }

    /**
     * The phone's file plays at the position, the receiver is listed in the cast item's popup, and
     * picked.
     */
    private ListView castFrom(File file, long position) throws Exception {
        ListView list = popupWith(file, position);
        int row = row(list, receiver.name);
        // Read just before the click; playback has gone on since the seek, so it is at least the
        // position asked for.
        pickedAt = player.get().videoView.getCurrentPosition();
        list.performItemClick(null, row, row);
        return list;
    }

    /**
     * The phone's file plays at the position; the cast item's popup lists the receiver.
     */
    private ListView popupWith(File file, long position) throws Exception {
        player = Robolectric.buildActivity(CorePlayerActivity.class, CorePlayerActivityTest.local(file)).setup();
        final CorePlayerActivity activity = player.get();
        AppHost.createSurface(activity.videoView);
        assertTrue(host.waitFor(() -> activity.videoView.isPlaying()));
        activity.videoView.seekTo(position);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.player_cast));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final ListView list = (ListView) popup.getContentView().findViewById(R.id.popup_list);
        // Row 0 is the phone itself, which a later click picks to take the video back, so a listed
        // receiver has a row above 0.
        assertTrue(host.runUntil(() -> row(list, receiver.name) > 0));
        return list;
    }

    /**
     * The popup's row of the receiver named so, or -1.
     */
    private static int row(ListView list, String name) {
        // Compares each row's label with the name in list order and returns the first match.
        for (int i = 0; i < list.getCount(); i++) {
            if (((cn.goland.core.model.LabelItem) list.getItemAtPosition(i)).getLabel().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Casting counts only when the action bar and the video view are both in AirPlay mode and the
     * receiver has reported a duration above zero.
     */
    private boolean castingFrom(CorePlayerActivity activity) {
        return activity.actionBarController.isAirPlaying() && activity.videoView.isAirPlay()
                && activity.actionBarController.getDuration() > 0;
    }

    @Test
    public void aReceiverPickedPlaysTheFileFromThePositionAndThePhoneTakesItBack() throws Exception {
        receiver = new AirPlayStandIn("Living Room", null);
        File file = CorePlayerActivityTest.phoneFile("Drama/Other Film (2004).mp4");
        ListView list = castFrom(file, 60000L);
        CorePlayerActivity activity = player.get();
        assertTrue(host.runUntil(() -> castingFrom(activity)));
        String play = receiver.line("play ");
        // The play line's second field is the file's URL on a loopback HTTP address, and its third
        // field is the start position in milliseconds.
        String[] fields = play.split(" ");
        // The name is form-encoded: spaces become + and parentheses become %28 and %29, so Other
        // Film (2004).mp4 ends the URL as Other+Film+%282004%29.mp4.
        assertTrue(play, fields[1].startsWith("http://127.0.0.1:") && fields[1].endsWith("Other+Film+%282004%29.mp4"));
        // The receiver starts within a second of where the phone was when the receiver was picked.
        assertTrue(play, pickedAt >= 60000L && Math.abs(Long.parseLong(fields[2]) - pickedAt) < 1000L);
        assertEquals(View.GONE, activity.videoView.getVisibility());
        // the audio tracks are the cast file's
        assertEquals(2, activity.videoView.getAudioStreamCount());
        assertEquals("Living Room", ((android.widget.TextView) activity.findViewById(R.id.title_name)).getText());

        // Row 0, the phone, stops the receiver and resumes playback here.
        list.performItemClick(null, 0, 0);
        assertTrue(host.runUntil(() -> receiver.line("stop") != null && activity.videoView.isPlaying()));
        assertFalse(activity.actionBarController.isAirPlaying());
        // Local playback resumes no earlier than the 60 s it was cast from.
        assertTrue(activity.videoView.getCurrentPosition() >= 60000L);
        // Keep, grey while casting, shows again that the file is not kept
        assertEquals(R.drawable.core_collect_btn, shadowOf(((android.widget.ImageButton) activity.findViewById(
                R.id.core_movie_controller_collect)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aReceiverWithAPasswordPlaysOnceItIsGiven() throws Exception {
        receiver = new AirPlayStandIn("Study", "1234");
        castFrom(CorePlayerActivityTest.phoneFile("Comedy/Some Film (2010).mkv"), 0L);
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.airplay_password) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Until the password is confirmed, the receiver has been told nothing to play.
        assertNull(receiver.line("play "));
        ((EditText) dialog.findViewById(R.id.airplay_password)).setText("1234");
        dialog.findViewById(R.id.confirm).performClick();
        assertTrue(host.runUntil(() -> castingFrom(player.get())));
        assertNotNull(receiver.line("play "));
    }

    /**
     * The receiver named so, picked once it has gone: the dialog that tells it.
     */
    private Dialog goneBeforeItPlays(String name) throws Exception {
        receiver = new AirPlayStandIn(name, null);
        ListView list = popupWith(CorePlayerActivityTest.phoneFile("Comedy/Some Film (2010).mkv"), 0L);
        // The popup listed the receiver while it ran; closing it before the click leaves a row for
        // a receiver that no longer answers.
        receiver.close();
        int row = row(list, receiver.name);
        list.performItemClick(null, row, row);
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_message) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The name is put into the message as it is, which the dollar-sign test relies on.
        assertEquals(name + " can't be reached. The video goes on playing here.",
                ((TextView) dialog.findViewById(R.id.confirm_message)).getText().toString());
        return dialog;
    }

    @Test
    public void aReceiverNamedWithADollarSignIsNamedAsItIs() throws Exception {
        // $1 must come through unchanged in the message that goneBeforeItPlays checks.
        goneBeforeItPlays("Den $1");
    }

    @Test
    public void aReceiverGoneBeforeItPlaysIsNamedAndNothingIsCast() throws Exception {
        Dialog dialog = goneBeforeItPlays("Garage");
        // Confirming leaves playback here, with nothing cast.
        dialog.findViewById(R.id.confirm).performClick();
        CorePlayerActivity activity = player.get();
        assertFalse(activity.actionBarController.isAirPlaying());
        assertTrue(activity.videoView.isPlaying());
    }

    @Test
    public void aReceiverThatGoesAwayLeavesTheVideoPlayingHere() throws Exception {
        receiver = new AirPlayStandIn("Kitchen", null);
        castFrom(CorePlayerActivityTest.phoneFile("Comedy/Some Film (2010).mkv"), 0L);
        final CorePlayerActivity activity = player.get();
        assertTrue(host.runUntil(() -> castingFrom(activity)));
        // Closing the receiver mid-cast must bring the video back to this view, visible and
        // playing.
        receiver.close();
        assertTrue(host.runUntil(() -> !activity.actionBarController.isAirPlaying()
                && activity.videoView.isPlaying()));
        assertEquals(View.VISIBLE, activity.videoView.getVisibility());
    }

    @Test
    public void aReceiverIsFoundOnceAndOneSwitchedOffLeavesThePopup() throws Exception {
        receiver = new AirPlayStandIn("Hall", null);
        ListView list = popupWith(CorePlayerActivityTest.phoneFile("Comedy/Some Film (2010).mkv"), 0L);
        // Once the receiver is switched off, its row must leave the popup.
        receiver.switchOff();
        assertTrue(host.runUntil(() -> row(list, receiver.name) < 0));
        // Counts the discovery events naming this receiver; fewer than 10 shows it was not
        // reported over and over while it was up.
        long found = host.events.stream().filter(e -> e.getAction().startsWith("refresh.find.airplay")
                && receiver.name.equals(((cn.goland.network.model.DeviceInfo) e.getData()).getName())).count();
        assertTrue("found " + found + " times", found < 10);
    }

    @Test
    public void aSeekWhileCastingMovesTheReceiver() throws Exception {
        receiver = new AirPlayStandIn("Bedroom", null);
        castFrom(CorePlayerActivityTest.phoneFile("Drama/Other Film (2004).mp4"), 0L);
        final CorePlayerActivity activity = player.get();
        assertTrue(host.runUntil(() -> castingFrom(activity)));
        SeekBar bar = (SeekBar) activity.findViewById(R.id.core_movie_controller_timeseekbar);
        // Starting and stopping tracking around setProgress acts out a drag of the thumb.
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        bar.setProgress(500);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // half of the duration, in whole seconds
        assertTrue(host.runUntil(() -> receiver.line("scrub 2700000") != null));
        assertTrue(host.runUntil(() -> activity.actionBarController.getPosition() >= 2700000L));
        // The seek moves the receiver, while the local view stays stopped during casting.
        assertFalse(activity.videoView.isPlaying());
    }
}
