/*
 * Walks the app from its launcher through the screens in one test, each screen built with
 * Robolectric from the intent that the previous screen started. One AppHost is shared for the
 * whole run: it delivers service starts, moves the main looper on and collects the app's refresh
 * events. Each screen is saved after a runUntil or waitFor has waited for its content. The order
 * matters because later steps reuse earlier screens: the main screen, the player, its video view
 * and the server page stay open, and their menus lead to the next screens. The save pair draws a
 * view tree into a bitmap and writes it as a PNG.
 */
package renterix.me.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import renterix.me.player.view.activity.FragmentDialogActivity;
import renterix.me.player.view.activity.SlideActivity;
import renterix.me.player.view.service.BrowserUpnpService;
import renterix.me.player.view.service.SearchVmsService;

/**
 * The app's start (README): its launcher activity run with Robolectric as host, the Wi-Fi address
 * this machine's loopback, the media server stand-in already up. Saves a PNG of each screen it
 * reaches under target/screens and prints its path. Run by scripts/start, not with the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // External storage is reported as mounted. The Wi-Fi connection info gets the address
        // named by the ssdp.address system property, so whatever the app reads from WifiManager's
        // connection info is that address; InetAddress.getByName(null) gives the loopback address
        // if the property is unset.
        Context app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName(System.getProperty("ssdp.address")));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        // The launcher activity is found through the package manager, limited to the app's own
        // package, rather than named here; if nothing resolves, info is null and the next line
        // throws NullPointerException.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(app, info.activityInfo.name);
        // try-with-resources closes the host even when an assertion fails: its listener is
        // removed, its services are destroyed and their loopers are idled before the next test.
        try (AppHost host = new AppHost()) {
            final Activity splash = Robolectric.buildActivity(
                    Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher)
                    .setup().get();
            // The clock stays stopped so the splash cannot time out while discovery runs; like
            // every runUntil and waitFor, this gives up after 400 rounds of about 50 ms sleep,
            // roughly 20 seconds.
            host.waitFor(() -> host.first("refresh.find.vmsserver") != null);
            save(splash, "splash");
            // Here the clock runs with real time so the splash's timers can fire and finish it;
            // the intent it started names the next activity.
            assertTrue(host.runUntil(() -> splash.isFinishing()));
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity main = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // Waits until the grid has items, has laid-out cells, and the first cell's thumbnail
            // has a drawable, that is, until something has been loaded into the grid.
            final GridView grid = (GridView) main.findViewById(R.id.grid_view);
            host.runUntil(() -> grid.getCount() > 0 && grid.getChildCount() > 0
                    && ((ImageView) grid.getChildAt(0).findViewById(R.id.video_thumbnail)).getDrawable() != null);
            save(main, "main");

            // The player: a tap on a movie plays its stream from the server.
            grid.performItemClick(grid.getChildAt(1), 1, 1);
            // getNextStartedActivity takes the intent off the queue of started activities, and
            // setup runs the new activity through create, start and resume.
            Intent play = shadowOf(main).getNextStartedActivity();
            final renterix.me.player.view.activity.CorePlayerActivity player = Robolectric.buildActivity(
                    renterix.me.player.view.activity.CorePlayerActivity.class, play).setup().get();
            final renterix.me.player.widget.fastscroller.VideoView video =
                    (renterix.me.player.widget.fastscroller.VideoView) player.findViewById(R.id.video_view);
            // Robolectric hands out no surface by itself; createSurface calls surfaceCreated on
            // each of the view's holder callbacks, as a device does once the view shows.
            AppHost.createSurface(video);
            // Playing and more than 1000 ms into the movie, so the frame and control bar show real
            // progress.
            assertTrue(host.runUntil(() -> video.isPlaying() && video.getCurrentPosition() > 1000));
            video.showController();
            // waitFor with a condition that is always true runs exactly one round: it delivers
            // pending service starts and idles the main looper with no clock advance, so posted UI
            // work lands before the screenshot.
            host.waitFor(() -> true);
            save(player, "player");

            // The audio track picker, from the player's menu.
            player.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.player_audio_track));
            // The menu tap is stood in for by onOptionsItemSelected with a RoboMenuItem; the
            // activity it started is then built by hand.
            Activity tracks = Robolectric.buildActivity(
                    renterix.me.player.view.activity.FragmentDialogActivity.class,
                    shadowOf(player).getNextStartedActivity()).setup().get();
            host.waitFor(() -> true);
            save(tracks, "tracks");

            // Downloads: the movie added from the player's menu, the list from the main screen's.
            player.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.player_download));
            // The download must finish, reported by the app's complete event, before the list is
            // opened, so the list has a row.
            assertTrue(host.runUntil(() -> host.first("refresh.download.complete") != null));
            main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.main_downloads));
            Activity downloads = Robolectric.buildActivity(
                    renterix.me.player.view.activity.DownloadActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            final android.widget.ListView rows = (android.widget.ListView) downloads.findViewById(R.id.download_list);
            host.runUntil(() -> rows.getChildCount() > 0);
            save(downloads, "downloads");
            // The photo page, showing the server's albums, then an album's pictures and the
            // slideshow of one of them.
            ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(2, false);
            main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_source));
            // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each
            // page's fragment, which is how the photo page's grid is found.
            final GridView albums = (GridView) ((FragmentActivity) main).getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.main_pager + ":2").getView()
                    .findViewById(R.id.grid_view);
            // Exactly two albums, each cell with a loaded bitmap, as checked by shows.
            host.runUntil(() -> albums.getChildCount() == 2 && shows(albums.getChildAt(0))
                    && shows(albums.getChildAt(1)));
            save(main, "photos");
            main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter));
            // The filter menu shows a popup window; the latest one the shadow application recorded
            // is taken as that popup.
            final PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            final ListView types = (ListView) filter.getContentView().findViewById(R.id.sliding_menu_listview);
            // Three type rows, the third showing a count of "(3)".
            host.runUntil(() -> types.getChildCount() == 3
                    && ((TextView) types.getChildAt(2).findViewById(R.id.count)).getText().equals("(3)"));
            save(filter.getContentView().getRootView(), "filter");
            filter.dismiss();
            main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_folders));
            // The folders menu opens a dialog; the latest one shown is taken as it.
            final Dialog folders = ShadowDialog.getLatestDialog();
            final ListView roots = (ListView) folders.findViewById(R.id.file_list);
            host.runUntil(() -> roots.getChildCount() > 0);
            save(folders.getWindow().getDecorView(), "folders");
            folders.dismiss();
            // Position 1 is the second album.
            albums.performItemClick(null, 1, 1);
            Intent album = shadowOf(main).getNextStartedActivity();
            Activity thumbnails = Robolectric.buildActivity(FragmentDialogActivity.class, album).setup().get();
            final GridView pictures = (GridView) thumbnails.findViewById(R.id.thumbnail_grid);
            // Exactly three pictures, each with its bitmap loaded.
            host.runUntil(() -> pictures.getChildCount() == 3 && shows(pictures.getChildAt(0))
                    && shows(pictures.getChildAt(1)) && shows(pictures.getChildAt(2)));
            save(thumbnails, "album");
            pictures.performItemClick(null, 0, 0);
            Activity slide = Robolectric.buildActivity(SlideActivity.class,
                    shadowOf(thumbnails).getNextStartedActivity()).setup().get();
            final ImageView picture = (ImageView) slide.findViewById(R.id.slide_image);
            // If the drawable is null or not a BitmapDrawable, the condition throws; run does not
            // catch it, so the test fails at once.
            host.runUntil(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap() != null);
            save(slide, "slide");

            // The server page: the main screen's Servers menu.
            host.allowBinding(SearchVmsService.class);
            main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_server));
            // The server page is started for a result, so it comes from the queue of activities
            // started for a result, not the plain one.
            Intent toServers = shadowOf(main).getNextStartedActivityForResult().intent;
            Activity servers = Robolectric.buildActivity(FragmentDialogActivity.class, toServers).setup().get();
            final ListView serverList = (ListView) servers.findViewById(R.id.server_list_view);
            // More than one entry in the server list's adapter.
            host.runUntil(() -> serverList.getAdapter().getCount() > 1);
            save(servers, "servers");

            // The UPnP servers: the server page's menu.
            host.allowBinding(BrowserUpnpService.class);
            // onMenuItemSelected with the options panel feature goes through the activity's menu
            // dispatch.
            servers.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL,
                    new RoboMenuItem(R.id.menu_item_upnp));
            // Runs the work the menu item posted, so the device list lookup sees its result.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            final ListView devices = (ListView) servers.findViewById(R.id.upnp_deviceList);
            host.runUntil(() -> devices.getCount() > 0);
            save(servers, "upnp");

            // The server's folders: the server page's menu.
            servers.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL,
                    new RoboMenuItem(R.id.menu_item_folders));
            // The folders screen is also started for a result, from the server page.
            Activity serverFolders = Robolectric.buildActivity(FragmentDialogActivity.class,
                    shadowOf(servers).getNextStartedActivityForResult().intent).setup().get();
            final GridView folderGrid = (GridView) serverFolders.findViewById(R.id.folder_grid);
            host.runUntil(() -> folderGrid.getChildCount() > 0);
            save(serverFolders, "server-folders");

            // Subtitles: the picker from the player's menu, a stream shown on the player, the
            // server's subtitle files, the appearance settings; then the network search (in zh_CN,
            // where the picker offers it) on the subtitle site stand-in.
            final TextView subtitle = (TextView) player.findViewById(R.id.subtitle_text);
            player.onOptionsItemSelected(new RoboMenuItem(R.id.player_subtitle));
            Activity subtitles = Robolectric.buildActivity(FragmentDialogActivity.class,
                    shadowOf(player).getNextStartedActivityForResult().intent).setup().get();
            host.waitFor(() -> true);
            save(subtitles, "subtitles");
            ListView streams = (ListView) subtitles.findViewById(R.id.subtitle_list);
            // Picks the first stream in the list.
            streams.performItemClick(streams.getChildAt(0), 0, 0);
            // The subtitle text shows on the player once some text has been set.
            assertTrue(host.runUntil(() -> subtitle.getText().length() > 0));
            save(player, "player-subtitles");
            player.onOptionsItemSelected(new RoboMenuItem(R.id.player_subtitle));
            final Activity external = Robolectric.buildActivity(FragmentDialogActivity.class,
                    shadowOf(player).getNextStartedActivityForResult().intent).setup().get();
            // The id is used as it is spelled in the resources.
            external.findViewById(R.id.extenral_subtitle_button).performClick();
            host.waitFor(() -> true);
            final ListView files = (ListView) external.findViewById(R.id.subtitleList);
            assertTrue(host.runUntil(() -> files.getChildCount() > 0));
            save(external, "subtitles-external");
            files.performItemClick(files.getChildAt(0), 0, 0);
            // Picking a file finishes the picker; only then is the next menu item used.
            assertTrue(host.runUntil(() -> external.isFinishing()));
            player.onOptionsItemSelected(new RoboMenuItem(R.id.player_subtitle_setting));
            Activity settings = Robolectric.buildActivity(FragmentDialogActivity.class,
                    shadowOf(player).getNextStartedActivity()).setup().get();
            host.waitFor(() -> true);
            save(settings, "subtitle-settings");
            settings.findViewById(R.id.subtitle_typeface).performClick();
            host.waitFor(() -> true);
            save(settings, "subtitle-typeface");

            // The "+" adds zh-rCN to the current qualifiers; only screens built after this see it.
            RuntimeEnvironment.setQualifiers("+zh-rCN");
            // Mode 0 is MODE_PRIVATE; commit writes the site from the subtitle.site property
            // before the picker reads it.
            player.getSharedPreferences("renterix.me.pre", 0).edit()
                    .putString("subtitle.site", System.getProperty("subtitle.site")).commit();
            player.onOptionsItemSelected(new RoboMenuItem(R.id.player_subtitle));
            final Activity search = Robolectric.buildActivity(FragmentDialogActivity.class,
                    shadowOf(player).getNextStartedActivityForResult().intent).setup().get();
            search.findViewById(R.id.down_subtitle_button).performClick();
            host.waitFor(() -> true);
            save(search, "subtitles-downloaded");
            search.findViewById(R.id.btn_down).performClick();
            host.waitFor(() -> true);
            save(search, "subtitles-online");
            android.webkit.WebView page = (android.webkit.WebView) search.findViewById(R.id.webView);
            // java.net.URL does not encode spaces, so they are escaped by hand; the page is then
            // fetched directly, outside Robolectric.
            String url = shadowOf(page).getLastLoadedUrl().replace(" ", "%20");
            String html;
            try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                html = new String(in.readAllBytes(), "UTF-8");
            }
            // Takes the first href in the page: for <a href="x.zip">, indexOf gives the position
            // of h, and adding 6 skips href=" so the substring up to the next quote is x.zip.
            int href = html.indexOf("href=\"") + 6;
            // The link is resolved against the page URL and handed to the WebView's download
            // listener, just as a tap on it would.
            shadowOf(page).getDownloadListener().onDownloadStart(new java.net.URL(new java.net.URL(url),
                    html.substring(href, html.indexOf('"', href))).toString(), "", null, "application/zip", 0);
            // The search screen finishes and the player shows the downloaded subtitle, whose text
            // contains "online".
            assertTrue(host.runUntil(() -> search.isFinishing() && subtitle.getText().toString().contains("online")));
            save(player, "player-downloaded-subtitles");

            // AirPlay: the receiver found over mDNS, picked from the player's cast item, plays the
            // movie; the phone picked again takes it back.
            assertTrue(host.runUntil(() -> host.first("refresh.find.airplay\u3002server") != null));
            player.onOptionsItemSelected(new RoboMenuItem(R.id.player_cast));
            final PopupWindow cast = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            final ListView receivers = (ListView) cast.getContentView().findViewById(R.id.popup_list);
            // Two rows: per the clicks below, row 0 takes playback back to the phone and row 1 is
            // the receiver.
            host.runUntil(() -> receivers.getChildCount() == 2);
            save(cast.getContentView().getRootView(), "cast");
            receivers.performItemClick(null, 1, 1);
            final TextView castTitle = (TextView) player.findViewById(R.id.title_name);
            assertTrue(host.runUntil(() -> castTitle.getVisibility() == View.VISIBLE && video.isAirPlay()));
            // The receiver's position reaches the control bar.
            final long cast0 = System.currentTimeMillis();
            video.showController();
            host.runUntil(() -> System.currentTimeMillis() - cast0 > 2500);
            save(player, "casting");
            receivers.performItemClick(null, 0, 0);
            // Back on the phone, playback resumes locally.
            assertTrue(host.runUntil(() -> video.isPlaying()));
        }
    }

    /**
     * Whether the grid cell's image has its bitmap.
     */
    private static boolean shows(View cell) {
        // instanceof is false for a null drawable and for placeholders of other types, so both
        // count as not shown.
        ImageView image = (ImageView) cell.findViewById(R.id.image);
        return image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap() != null;
    }

    /**
     * Draws the activity's whole window, decor included.
     */
    private static void save(Activity activity, String name) throws IOException {
        save(activity.getWindow().getDecorView(), name);
    }

    private static void save(View root, String name) throws IOException {
        // The bitmap takes the root's laid-out size; a root with zero width or height makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; a later save with the same name
        // overwrites the file.
        File file = new File("target/screens/" + name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: " + file);
    }
}
