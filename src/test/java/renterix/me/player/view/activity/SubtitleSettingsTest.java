/*
 * Opens CorePlayerActivity on a video of the phone, picks subtitle settings from its menu and
 * builds the FragmentDialogActivity the player started. The tests then change the settings with
 * D-pad keys on their rows. The first test pauses and resumes the player and reads the result off
 * its subtitle view. The second pushes each setting past its ends and reads the ints stored in the
 * renterix.me.pre preferences. The xhdpi qualifier fixes the density at 2, so the size shown as 23
 * matches a text size of 46 pixels.
 */
package renterix.me.player.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import renterix.me.player.AppHost;
import renterix.me.player.R;

/**
 * The subtitles' appearance: set on the settings screen the player opens, used by the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SubtitleSettingsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own host.
     */
    final AppHost host = new AppHost();
    ActivityController<CorePlayerActivity> player;

    @After
    public void close() {
        // Runs in lifecycle order; player is set by openSettings, which every test calls.
        player.pause().stop().destroy();
        host.close();
    }

    FragmentDialogActivity openSettings() throws Exception {
        player = Robolectric.buildActivity(CorePlayerActivity.class, CorePlayerActivityTest.local(
                CorePlayerActivityTest.phoneFile("Drama/Other Film (2004).mp4"))).setup();
        player.get().onOptionsItemSelected(new RoboMenuItem(R.id.player_subtitle_setting));
        return Robolectric.buildActivity(FragmentDialogActivity.class,
                shadowOf(player.get()).getNextStartedActivity()).setup().get();
    }

    /**
     * The D-pad pressed on the row, focused as the D-pad focuses it.
     */
    static void press(View row, int keyCode, int times) {
        // A view not focusable in touch mode cannot take focus while the window is in touch mode,
        // so requestFocus would fail without this.
        row.setFocusableInTouchMode(true);
        row.requestFocus();
        for (int i = 0; i < times; i++) {
            // The key is sent through the root view so that focus routes it to the row; only
            // key-down events are sent.
            row.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        }
    }

    @Test
    public void theSettingsChangeTheSubtitlesThePlayerShows() throws Exception {
        FragmentDialogActivity settings = openSettings();
        press(settings.findViewById(R.id.subtitle_size_layout), KeyEvent.KEYCODE_DPAD_RIGHT, 1);
        assertEquals("23", ((TextView) settings.findViewById(R.id.subtitle_size_value)).getText().toString());
        press(settings.findViewById(R.id.subtitle_location_layout), KeyEvent.KEYCODE_DPAD_RIGHT, 2);
        press(settings.findViewById(R.id.subtitle_color_layout), KeyEvent.KEYCODE_DPAD_RIGHT, 2);
        settings.findViewById(R.id.subtitle_typeface).performClick();
        host.waitFor(() -> true);
        ListView typefaces = (ListView) settings.findViewById(R.id.list);
        typefaces.performItemClick(typefaces.getChildAt(1), 1, 1);
        // Popping the list returns to the settings fragment, where the typeface label is then
        // read.
        settings.getSupportFragmentManager().popBackStack();
        host.waitFor(() -> true);
        assertEquals("Bold", ((TextView) settings.findViewById(R.id.subtitle_typeface_value)).getText().toString());

        // Pausing and resuming makes the player take up the changed settings before its subtitle
        // view is read.
        player.pause().resume();
        TextView subtitle = player.get().subtitleTextView;
        assertEquals(46.0f, subtitle.getTextSize(), 0.01f);
        assertEquals(Color.GREEN, subtitle.getCurrentTextColor());
        assertEquals(Typeface.BOLD, subtitle.getTypeface().getStyle());
        assertEquals(-32.0f, subtitle.getTranslationY(), 0.01f);
    }

    @Test
    public void theSettingsStayWithinTheirRanges() throws Exception {
        FragmentDialogActivity settings = openSettings();
        SharedPreferences prefs = settings.getSharedPreferences("renterix.me.pre", 0);
        // Ten presses left stop at 16 and thirty right stop at 36, so the size stays within 16 to
        // 36; location stops at 20, and color stops at 0 and 4.
        press(settings.findViewById(R.id.subtitle_size_layout), KeyEvent.KEYCODE_DPAD_LEFT, 10);
        assertEquals(16, prefs.getInt("subtitle.font.size", 0));
        press(settings.findViewById(R.id.subtitle_size_layout), KeyEvent.KEYCODE_DPAD_RIGHT, 30);
        assertEquals(36, prefs.getInt("subtitle.font.size", 0));
        press(settings.findViewById(R.id.subtitle_location_layout), KeyEvent.KEYCODE_DPAD_RIGHT, 30);
        assertEquals(20, prefs.getInt("subtitle.location", 0));
        press(settings.findViewById(R.id.subtitle_color_layout), KeyEvent.KEYCODE_DPAD_LEFT, 3);
        // The default of -1 tells a missing key apart from a stored 0.
        assertEquals(0, prefs.getInt("subtitle.color", -1));
        press(settings.findViewById(R.id.subtitle_color_layout), KeyEvent.KEYCODE_DPAD_RIGHT, 9);
        assertEquals(4, prefs.getInt("subtitle.color", -1));
    }
}
