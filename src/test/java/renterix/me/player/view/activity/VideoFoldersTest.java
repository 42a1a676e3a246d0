/*
 * Checks two things: the letter a VideoItem's title sorts under, and the local video scan, run
 * against files created on Robolectric's external storage. The scan test opens the folder picker
 * from MainActivity's menu and uses PhotoPageTest's helpers to list storage and tick the Videos
 * row. It then waits on AppHost for the scan's closing event and gathers the path carried by each
 * per-video event. Only the scan test sets host and controller, and close shuts both down after
 * it.
 */
package renterix.me.player.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import renterix.me.player.AppHost;
import renterix.me.player.R;
import renterix.me.player.model.VideoItem;
import renterix.me.player.util.RefreshEvent;

/**
 * The local video scan: the video folders chosen in the folder picker are scanned and each
 * video found is reported, with the letter it sorts under.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFoldersTest {
    private AppHost host;
    private ActivityController<MainActivity> controller;

    @After
    public void close() {
        // controller stays null in the sort-letter test, which builds no activity, so teardown
        // does nothing there; host is set together with it.
        if (controller != null) {
            controller.destroy();
            host.close();
        }
    }

    /**
     * Every constructor argument but the title is null or zero, so the letter returned is
     * exercised from the title alone.
     */
    private static String sortLetter(String title) {
        return new VideoItem(null, null, title, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, 0).getSortLetter();
    }

    @Test
    public void aVideoIsSortedByTheLetterAfterALeadingWordThe() {
        // Worked cases: "The Matrix" skips its leading word and gives M; "Theory" keeps T because
        // "The" is not a word of its own there; "The  " has nothing after the word and gives T; an
        // all-blank title gives #.
        assertEquals(List.of("M", "T", "T", "#"), List.of(sortLetter("The Matrix"), sortLetter("Theory"),
                sortLetter("The  "), sortLetter("   ")));
    }

    @Test
    public void theChosenVideoFoldersAreScanned() throws Exception {
        // Storage must report mounted before it is read; the tree holds one top-level video, one
        // nested video and a text file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File storage = Environment.getExternalStorageDirectory();
        File videos = new File(storage, "Videos");
        new File(videos, "Trip").mkdirs();
        new File(videos, "Film.mkv").createNewFile();
        // notes.txt is the negative case and must be absent from the videos found.
        new File(videos, "notes.txt").createNewFile();
        new File(videos, "Trip/Day 1.mp4").createNewFile();
        host = new AppHost();
        controller = Robolectric.buildActivity(MainActivity.class).setup();

        // The menu item shows the picker as a dialog, which ShadowDialog returns as the latest
        // one.
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.menu_video_folders));
        final Dialog picker = ShadowDialog.getLatestDialog();
        PhotoPageTest.open(picker, storage);
        // The Videos row appears only after the picker has listed storage, so the test waits for
        // it before clicking its icon.
        assertTrue(host.waitFor(() -> PhotoPageTest.row(picker, videos) != null));
        PhotoPageTest.row(picker, videos).findViewById(R.id.image_icon).performClick();
        picker.dismiss();

        // refresh.scanlocal.videos marks the scan's end and refresh.scanlocal.video.pre its start;
        // each video found is its own refresh.scanlocal.video event whose data is a VideoItem.
        assertTrue(host.runUntil(() -> host.first("refresh.scanlocal.videos") != null));
        assertNotNull(host.first("refresh.scanlocal.video.pre"));
        List<String> found = new ArrayList<String>();
        for (RefreshEvent event : host.events) {
            if ("refresh.scanlocal.video".equals(event.getAction())) {
                found.add(((VideoItem) event.getData()).getPath());
            }
        }
        // Events need not arrive in path order, so a natural-order sort (null comparator) fixes
        // the order; Trip/Day 1.mp4 shows the subfolder was scanned.
        found.sort(null);
        assertEquals(List.of(new File(videos, "Film.mkv").getPath(),
                new File(videos, "Trip/Day 1.mp4").getPath()), found);
    }
}
