/*
 * Tests the player's network subtitle search end to end under Robolectric. A local SubtitleSite
 * serves search pages and archives from test resources, and the player plays a copied local video.
 * The subtitle picker opens the search fragment, and its WebView is driven by calling its download
 * listener directly. Each test must call openSearch first: it starts the site, sets the player
 * field and stores the search site in preferences. search() then walks the picker to the fragment,
 * leaving the picker and search fields that tap, done and shown read. The tests check the subtitle
 * text shown on the player, what lands in the subtitle cache folder, and that refused downloads
 * leave nothing behind.
 */
package renterix.me.player.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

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
import renterix.me.player.base.type.SourceType;
import renterix.me.player.model.ServerItem;
import renterix.me.player.util.BitmapCache;
import renterix.me.player.view.activity.CorePlayerActivity;
import renterix.me.player.view.activity.FragmentDialogActivity;
import renterix.me.player.widget.fastscroller.VideoView;
import subtitles.standin.SubtitleSite;

/**
 * The network subtitle search (shown in zh_CN, as the picker has it): the site's page for the
 * video's name, a link tapped in it downloaded, unpacked and shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class NetWorkSubtitleTest {
    final AppHost host = new AppHost();
    /**
     * Serves the pages and archive files kept under src/test/resources/subtitles.
     */
    final SubtitleSite site = new SubtitleSite(new File("src/test/resources/subtitles"));
    /**
     * Set in openSearch from the port the site actually bound, so links read from its pages can be
     * made absolute.
     */
    String base;
    ActivityController<CorePlayerActivity> player;
    FragmentDialogActivity picker;
    NetWorkSubtitleFragment search;

    @After
    public void close() {
        // Dereferences player without a check, so every test here has to have gone through
        // openSearch.
        player.pause().stop().destroy();
        host.close();
        site.stop();
    }

    /**
     * The search page of the playing video, reached from the subtitle picker's download list.
     */
    WebView openSearch() throws Exception {
        // Port 0 lets the system pick any free port, and start returns the one bound.
        base = "http://127.0.0.1:" + site.start("127.0.0.1", 0);
        // The file name "Other Film (2004)" becomes both the search query and the name of the
        // folder the subtitles are unpacked into.
        File movie = new File(Files.createTempDirectory("phone").toFile(), "Other Film (2004).mp4");
        Files.copy(new File("src/test/resources/media/Movies/Drama", movie.getName()).toPath(), movie.toPath());
        player = Robolectric.buildActivity(CorePlayerActivity.class, CorePlayerActivity.intent(
                RuntimeEnvironment.getApplication(), new ServerItem(movie.getName(), movie.getPath(), false, movie.length()), movie.getPath(),
                SourceType.LOCAL, null)).setup();
        // Written before search() opens the fragment, which then loads base + "/search2/" followed
        // by the video's name, as the first test checks.
        player.get().getSharedPreferences("renterix.me.pre", 0).edit().putString("subtitle.site", base + "/search2/")
                .commit();
        final VideoView video = (VideoView) player.get().findViewById(R.id.video_view);
        AppHost.createSurface(video);
        // The subtitle picker is only opened once the video reports it is playing.
        assertTrue(host.waitFor(() -> video.isPlaying()));
        return search();
    }

    /**
     * The search page again, from the player's subtitle picker.
     */
    WebView search() throws Exception {
        player.get().onOptionsItemSelected(new RoboMenuItem(R.id.player_subtitle));
        // Robolectric only records an activity started for a result, so the picker is built here
        // from that recorded intent.
        picker = Robolectric.buildActivity(FragmentDialogActivity.class,
                shadowOf(player.get()).getNextStartedActivityForResult().intent).setup().get();
        View download = picker.findViewById(R.id.down_subtitle_button);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        // The condition holds at once; the call is there for the work the host's wait lets run
        // between the two clicks, not for its result.
        host.waitFor(() -> true);
        picker.findViewById(R.id.btn_down).performClick();
        host.waitFor(() -> true);
        // After btn_down, the search fragment is the one shown in layout_content; it is kept so
        // done() can read its download task.
        search = (NetWorkSubtitleFragment) picker.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        return (WebView) search.getView().findViewById(R.id.webView);
    }

    /**
     * A link of the page as the web view hands it to the download listener.
     */
    void tap(WebView page, String link) {
        // Skips page navigation entirely: the link goes straight to the listener with an
        // octet-stream type and a length of 0, as a tapped download would.
        shadowOf(page).getDownloadListener().onDownloadStart(link, "", null, "application/octet-stream", 0);
    }

    boolean done() {
        // True once the fragment's most recent download task has finished, whether it succeeded or
        // was refused.
        return search.downloadTask.getStatus() == AsyncTask.Status.FINISHED;
    }

    String shown() {
        // The player's subtitle line, which is empty when no subtitle is showing.
        return ((TextView) player.get().findViewById(R.id.subtitle_text)).getText().toString();
    }

    @Test
    public void aSubtitleFoundOnTheSiteIsDownloadedUnpackedAndShown() throws Exception {
        WebView page = openSearch();
        String url = shadowOf(page).getLastLoadedUrl();
        // The space in the video's name is sent as %20, while the parentheses stay as they are.
        assertEquals(base + "/search2/Other%20Film%20(2004)", url);
        String html;
        // The web view does not render the page, so the same URL is fetched directly to read its
        // links.
        try (InputStream in = new URL(url.replace(" ", "%20")).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Adding 6 skips the six characters of href=" so that, for href="/file/a.zip", the
        // substring up to the next quote is "/file/a.zip". Only the first link on the page is
        // used.
        int href = html.indexOf("href=\"") + 6;
        tap(page, base + html.substring(href, html.indexOf('"', href)));
        assertTrue(host.runUntil(() -> picker.isFinishing() && "A subtitle found online.".equals(shown())));
        // The archive is unpacked into a folder named after the video, and only the .srt file is
        // kept there.
        File dir = new File(BitmapCache.getOrCreateDir("/subtitles", true), "Other Film (2004)");
        assertEquals(Arrays.asList("Other Film (2004).srt"), Arrays.asList(dir.list()));

        // Listed with the downloaded subtitles from then on, and shown again from there.
        ((VideoView) player.get().findViewById(R.id.video_view)).setSubtitle(-1);
        // The shown subtitle was cleared just above, so the text checked at the end can only come
        // from picking the downloaded entry.
        player.get().onOptionsItemSelected(new RoboMenuItem(R.id.player_subtitle));
        picker = Robolectric.buildActivity(FragmentDialogActivity.class,
                shadowOf(player.get()).getNextStartedActivityForResult().intent).setup().get();
        picker.findViewById(R.id.down_subtitle_button).performClick();
        host.waitFor(() -> shown().isEmpty());
        ListView downloaded = (ListView) picker.findViewById(R.id.listView);
        assertEquals(1, downloaded.getCount());
        downloaded.performItemClick(downloaded.getChildAt(0), 0, 0);
        assertTrue(host.waitFor(() -> picker.isFinishing() && "A subtitle found online.".equals(shown())));
    }

    @Test
    public void aDownloadEndingAfterThePageIsGoneIsStillShown() throws Exception {
        WebView page = openSearch();
        // The back stack is popped right after the tap, so the download finishes after the search
        // page is gone. The search field still holds the fragment, which lets done() read its
        // task.
        tap(page, base + "/file/Other%20Film%20(2004).zip");
        picker.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(host.runUntil(() -> done() && "A subtitle found online.".equals(shown())));
    }

    @Test
    public void refusedDownloadsLeaveNothingAndARarIsUnpacked() throws Exception {
        WebView page = openSearch();
        File subtitles = BitmapCache.getOrCreateDir("/subtitles", true);
        // The encoded ../../ tries to reach two folders above subtitles; both this and the missing
        // file must finish without writing anything.
        tap(page, base + "/file/..%2F..%2Foutside.zip");
        assertTrue(host.runUntil(this::done));
        tap(page, base + "/file/missing.zip");
        assertTrue(host.runUntil(this::done));
        assertFalse(picker.isFinishing());
        // Only .nomedia remains, so neither refused download left a file or a folder behind.
        assertEquals(Arrays.asList(".nomedia"), Arrays.asList(subtitles.list()));
        assertFalse(new File(subtitles.getParentFile().getParentFile(), "outside.zip").exists());

        // Although this archive is named "Other Film 2004 (en)", its file is saved into the
        // video's folder as "Other Film (2004).en.srt".
        tap(page, base + "/file/Other%20Film%202004%20(en).rar");
        assertTrue(host.runUntil(() -> picker.isFinishing() && "A subtitle from a rar archive.".equals(shown())));
        assertTrue(new File(subtitles, "Other Film (2004)/Other Film (2004).en.srt").isFile());

        // A second archive for the video, unpacked into the same folder: its file is the one shown.
        tap(search(), base + "/file/Other%20Film%20(2004).zip");
        assertTrue(host.runUntil(() -> picker.isFinishing() && "A subtitle found online.".equals(shown())));
    }
}
