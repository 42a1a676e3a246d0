/*
 * Drives the server page, a FragmentDialogActivity started from MainActivity's menu, and the
 * server form under Robolectric, against local servers from VmsStandIn, MiniDlna and Samba. The
 * tests cover listing, connecting, adding, editing, removing and browsing servers. Each test
 * builds an AppHost that records app events by action; its runUntil and waitFor helpers wait on
 * conditions, and first returns a recorded event. The page's activities are started for a result
 * and captured from the shadow, rebuilt by hand, and their results fed back with receiveResult
 * under the same request intent. AppSession's current server is a shared singleton that tearDown
 * resets.
 */
package renterix.me.player.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.jupnp.model.meta.RemoteDevice;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UDAServiceId;
import org.teleal.cling.support.model.BrowseFlag;

import renterix.me.player.AppHost;
import renterix.me.player.MiniDlna;
import renterix.me.player.Samba;
import renterix.me.player.util.SambaManager;
import renterix.me.player.R;
import renterix.me.player.VmsStandIn;
import renterix.me.player.api.adapter.ItemImageAdapter;
import renterix.me.player.api.controller.MediaServerController;
import renterix.me.player.api.factory.ApiFactory;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.task.TaskRunner;
import renterix.me.player.cache.ImageCacheTest;
import renterix.me.player.cache.ServerServiceFactory;
import renterix.me.player.api.task.UpnpFileBrowse;
import renterix.me.player.cache.PlayManager;
import renterix.me.player.cache.PlayManagerThread;
import renterix.me.player.model.MediaFile;
import renterix.me.player.model.ServerItem;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.model.UpnpDeviceInfo;
import renterix.me.player.util.AppSession;
import renterix.me.player.view.activity.CorePlayerActivity;
import renterix.me.player.view.activity.FragmentDialogActivity;
import renterix.me.player.view.activity.MainActivity;
import renterix.me.player.view.dialog.ConfirmDialog;
import renterix.me.player.view.service.BrowserUpnpService;
import renterix.me.player.view.service.SearchVmsService;
import renterix.me.player.widget.zoomview.PullToRefreshListView;

/**
 * The server page and the server form, reached from the main screen, against stand-ins
 * on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaServerFragmentTest {
    /**
     * The Robolectric application context, used to start services and reach preferences and the
     * server manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private AppHost host;
    /**
     * Set by openServerPage and kept so a test can pause and resume the page it opened.
     */
    private ActivityController<FragmentDialogActivity> pageController;

    @After
    public void tearDown() {
        // host is still null when a test fails before creating it.
        if (host != null) {
            host.close();
        }
        // AppSession is process-wide, so clearing its server stops one test's current server from
        // reaching the next.
        AppSession.getInstance().setServer(null);
    }

    /**
     * Waits until the server tasks' thread has run all it was given, such as a list load.
     */
    private void flush(TaskRunner runner) throws Exception {
        // The flag lives in a separate task that the queued task writes into, so the wait reads a
        // field rather than the queued task itself.
        final BackgroundTask<Boolean> marker = new BackgroundTask<Boolean>();
        runner.execute(new BackgroundTask<Boolean>() {
            @Override
            public void run() {
                marker.result = true;
            }
        }, "test");
        // Fails the test if the flag never turns non-null within runUntil's wait.
        assertTrue(host.runUntil(() -> marker.result != null));
    }

    /**
     * Walks every adapter position, headers included; header rows are not ServerInfo, so the
     * instanceof check passes over them. Rows match on name only.
     */
    private static boolean lists(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row instanceof ServerInfo && name.equals(((ServerInfo) row).getName())) {
                return true;
            }
        }
        return false;
    }

    /** The path line of the server page's media source row of that name, or null without one. */
    private static String sourcePath(Activity page, String name) {
        ListView sources = (ListView) page.findViewById(R.id.source_list_view);
        for (int i = 0; i < sources.getCount(); i++) {
            // Each row is built fresh through the adapter rather than read from laid-out children,
            // so rows scrolled off screen are found too.
            View row = sources.getAdapter().getView(i, null, sources);
            if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.path)).getText().toString();
            }
        }
        return null;
    }

    /** The server page, opened from the main screen's menu. */
    private FragmentDialogActivity openServerPage() {
        // Binding to SearchVmsService is allowed on host before the main screen is built.
        host.allowBinding(SearchVmsService.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_server));
        // The menu tap starts the page for a result; the captured intent, checked by its action,
        // is replayed into a new FragmentDialogActivity.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("action.selvevel.servers", intent.getAction());
        pageController = Robolectric.buildActivity(FragmentDialogActivity.class, intent).setup();
        return pageController.get();
    }

    /** The names of the server rows that show the Connected mark. */
    private static List<String> marked(ListView list) {
        List<String> names = new ArrayList<String>();
        // Starts after the header rows so the ServerInfo cast only meets server rows; a row counts
        // as marked when its status view is VISIBLE.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.server_item_status).getVisibility() == View.VISIBLE) {
                names.add(((ServerInfo) list.getItemAtPosition(i)).getName());
            }
        }
        return names;
    }

    /** Whether the list, laid out on the page, shows each of its rows, its header aside, whole. */
    private static boolean whole(ListView list) {
        // Idling the main looper first lets pending layout and scroll posts land before positions
        // are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Three checks: the last row is on screen; the first row after the header starts at or
        // below the list's top, its child index being header count minus first visible position,
        // e.g. 1 - 0 = 1 when unscrolled; and the last child ends within the list's height.
        return list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).getTop() >= 0
                && list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight();
    }

    /** Whether the server list's header, "Pull down to refresh", shows any of its pixels. */
    private static boolean headerShows(ListView list) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The header is position 0, so it shows only while it is the first visible item and its
        // bottom lies below the list's top edge.
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getBottom() > 0;
    }

    /** A finger's pull down the list from its top, by twice the header's height. */
    private static void pull(ListView list) {
        // The touch starts one pixel inside the first child and moves twice the header height in
        // ten equal steps 10 ms apart, lifting at 110 ms; e.g. a 60 px header gives end = top +
        // 120 and steps of 12 px.
        float top = list.getChildAt(0).getTop() + 1;
        float end = top + 2 * ((PullToRefreshListView) list).getHeaderHeight();
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, top, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, 10,
                    top + (end - top) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, 10, end, 0));
    }

    /** Remove, in the server form that a long press on the row opens: the form closes with result 2. */
    private void removeWithForm(Activity page, ListView list, int position) throws Exception {
        // The listener is called directly with a null view and the same value for position and id;
        // the form it starts is rebuilt from the intent the page sent.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        final FragmentDialogActivity editor = Robolectric.buildActivity(FragmentDialogActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        editor.findViewById(R.id.server_remove).performClick();
        assertTrue(host.runUntil(() -> editor.isFinishing()));
        assertEquals(2, shadowOf(editor).getResultCode());
    }

    /**
     * Sets only the three text fields, the port as decimal text.
     */
    private static void fill(Activity form, String name, String host, int port) {
        ((TextView) form.findViewById(R.id.server_name)).setText(name);
        ((TextView) form.findViewById(R.id.server_host)).setText(host);
        ((TextView) form.findViewById(R.id.server_port)).setText(Integer.toString(port));
    }

    @Test
    public void listsTheFoundServersAndConnectsToTheOneTapped() throws Exception {
        // Both servers close when the block ends; host is closed later by tearDown.
        try (VmsStandIn home = new VmsStandIn("Home"); VmsStandIn den = new VmsStandIn("Den")) {
            host = new AppHost();
            // Flushing the server task runner first lets its queued work finish before the
            // session's server is set.
            flush(ServerServiceFactory.getServerService(app, null));
            // The page lists a found server unless it has the current one's name or address.
            AppSession.getInstance().setServer(new ServerInfo(null, home.name, null, null, "localhost",
                    home.port, null, null, null, null, 0, home.uuid, "1.0"));
            AppSession.getInstance().setSelectedIndex(1);
            // Discovery starts by action before the page opens; the wait needs both uuids among
            // the servers host has seen.
            app.startService(new Intent(app, SearchVmsService.class).setAction("action.find.vms"));
            assertTrue(host.runUntil(() -> host.found(home.uuid) != null && host.found(den.uuid) != null));
            FragmentDialogActivity page = openServerPage();
            final ListView list = (ListView) page.findViewById(R.id.server_list_view);
            assertTrue(host.runUntil(() -> lists(list, den.name)));
            // The web view loads the current server's root on localhost at home's port.
            assertEquals("http://localhost:" + home.port,
                    shadowOf((android.webkit.WebView) page.findViewById(R.id.server_web_view)).getLastLoadedUrl());

            // The form opened over the page and closed: Android resumes the page before it stops
            // the form, whose stop leaves the page's tap connecting.
            pageController.pause();
            ActivityController<FragmentDialogActivity> form = Robolectric.buildActivity(FragmentDialogActivity.class,
                    new Intent(app, FragmentDialogActivity.class).setAction("action.selvevel.server")).setup();
            form.get().finish();
            pageController.resume();
            form.pause().stop().destroy();

            // populateItems lays out the rows so getChildAt can return the row to tap.
            shadowOf(list).populateItems();
            // Position 0 is the header, so the search starts at 1 and walks to Den's row, which
            // the earlier wait ensured is listed.
            int position = 1;
            while (!den.name.equals(((ServerInfo) list.getItemAtPosition(position)).getName())) {
                position++;
            }
            // getChildAt counts on-screen children rather than adapter positions, hence the
            // subtraction of the first visible position.
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
            // The tap connects asynchronously; the wait ends once the session's server has Den's
            // uuid.
            assertTrue(host.runUntil(() -> den.uuid.equals(AppSession.getInstance().getServer().getUuid())));
            ServerInfo chosen = AppSession.getInstance().getServer();
            // The chosen server's id is kept in the renterix.me.pre preferences under
            // renterix.me.last.server.id; the default of -1 makes a missing entry fail the check.
            assertEquals(chosen.getId().intValue(), app.getSharedPreferences("renterix.me.pre", 0)
                    .getInt("renterix.me.last.server.id", -1));
            // Connecting also stored the found server in the server manager, readable back by its
            // id.
            assertEquals("Den", ApiFactory.getServerManager(app).getById(chosen.getId()).getName());

            // Remove, from the form on the found server, takes its kept row away.
            removeWithForm(page, list, position);
            // getById returns null once the row is removed.
            assertEquals(null, ApiFactory.getServerManager(app).getById(chosen.getId()));

            // Leaving the page switches the app to the server chosen.
            page.onBackPressed();
            // Back finishes the page with result code 1 and leads to a refresh.selvevel.data
            // event.
            assertTrue(page.isFinishing());
            assertEquals(1, shadowOf(page).getResultCode());
            assertTrue(host.runUntil(() -> host.first("refresh.selvevel.data") != null));
        }
    }

    @Test
    public void aConfirmLeftWithTheBackKeyIsCancelledAndAServerFoundIsListed() throws Exception {
        host = new AppHost();
        FragmentDialogActivity page = openServerPage();
        android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.server_web_view);
        // The JsResult is built directly so its shadow can report whether it was cancelled.
        android.webkit.JsResult result = new android.webkit.JsResult(null);
        // The page's WebChromeClient answers a confirm with an alert dialog; cancelling that
        // dialog must cancel the JsResult.
        shadowOf(web).getWebChromeClient().onJsConfirm(web, "http://localhost/", "Log out?", result);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shadowOf(result).wasCancelled());

        // A server found that the list does not hold yet shows as a row of its own.
        MediaServerController controller = new MediaServerController(page, new android.os.Handler());
        controller.initViews(page.getWindow().getDecorView());
        controller.setupAdapter();
        ListView list = (ListView) page.findViewById(R.id.server_list_view);
        controller.onServerFound(new ServerInfo(null, "Attic", null, null, "127.0.0.1", 9, null, null, null,
                null, 0, "attic", "1"));
        // Exactly one row beyond the headers: Attic's.
        assertEquals(list.getHeaderViewsCount() + 1, list.getCount());
    }

    @Test
    public void aFolderRowBoundAgainShowsItsOwnIconWithoutTheHighlight() {
        // Collects each image request the adapter makes without running it, so the test chooses
        // when and in which order each one completes.
        final List<BackgroundTask<Bitmap>> loads = new ArrayList<BackgroundTask<Bitmap>>();
        ItemImageAdapter adapter = new ItemImageAdapter(app);
        adapter.setImageLoader(ImageCacheTest.loadingInto(loads));
        ServerItem marked = new ServerItem("a.avi", "a.avi", false, 1);
        marked.setHighlighted(true);
        adapter.setItems(java.util.Arrays.asList(marked, new ServerItem("b.mkv", "b.mkv", false, 1)), false);
        // The row built for item 0 is reused for item 1, as list recycling does, so a.avi's
        // highlight must not stay on it as a background.
        View row = adapter.getView(0, null, null);
        adapter.getView(1, row, null);
        ImageView icon = (ImageView) row.findViewById(R.id.protocol_icon);
        assertEquals(null, icon.getBackground());

        // The row's own icon comes first; the earlier item's, loaded later, does not replace it.
        for (int i = 1; i >= 0; i--) {
            // Each load gets a distinct 1x1 bitmap so assertSame can tell them apart.
            loads.get(i).result = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            loads.get(i).run();
        }
        assertSame(loads.get(1).result, ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap());
    }

    @Test
    public void aServerWithoutItsPageOpensTheErrorDialogAndAPageBehindALoginDoesNot() throws Exception {
        File media = Files.createTempDirectory("media").toFile();
        // The server starts with user and password options, so its page sits behind a login.
        try (VmsStandIn locked = new VmsStandIn("Locked", media, "--user", "me", "--password", "pw")) {
            host = new AppHost();
            AppSession.getInstance().setServer(locked.server());
            AppSession.getInstance().setSelectedIndex(1);
            openServerPage();
            // Waits a fixed 1.5 s and idles the looper so an error dialog, if one came, would be
            // showing before the check.
            Thread.sleep(1500);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);

            // With the media directory deleted, opening the page again must bring up the
            // ConfirmDialog.
            media.delete();
            openServerPage();
            assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog));
        }
    }

    @Test
    public void upnpServersAreListedAndAddedAsSourcesThenRemoved() throws Exception {
        // The media tree holds Films with a JPEG whose EXIF date is set and Videos with a small
        // FLV, both served by MiniDlna.
        File media = Files.createTempDirectory("upnp").toFile();
        new File(media, "Films").mkdir();
        writePhoto(new File(media, "Films/Poster.jpg"), "2012:05:01 10:00:00");
        new File(media, "Videos").mkdir();
        writeVideo(new File(media, "Videos/Clip.flv"));
        try (MiniDlna dlna = new MiniDlna("Attic", media)) {
            // Wifi reports an address on VmsStandIn.LOOPBACK, the address the servers in these
            // tests listen on.
            WifiInfo wifi = ShadowWifiInfo.newInstance();
            shadowOf(wifi).setInetAddress(InetAddress.getByName(VmsStandIn.LOOPBACK));
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
            host = new AppHost();
            // Binding to BrowserUpnpService is allowed before the page's UPnP view starts.
            host.allowBinding(BrowserUpnpService.class);
            FragmentDialogActivity page = openServerPage();
            page.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_item_upnp));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            final ListView list = (ListView) page.findViewById(R.id.upnp_deviceList);
            // Waits until discovery fills the device list and the first row is this server.
            assertTrue(host.runUntil(() -> list.getCount() > 0
                    && dlna.name.equals(((UpnpDeviceInfo) list.getItemAtPosition(0)).getName())));
            UpnpDeviceInfo device = (UpnpDeviceInfo) list.getItemAtPosition(0);
            assertEquals(Integer.toString(dlna.port), device.getPort());

            shadowOf(list).populateItems();
            // The first tap adds the device as an upnp source: a refresh.upnpserver.add.data event
            // carries the new ServerInfo, whose access path is the device's UDN, and the row's
            // checkbox becomes checked.
            list.performItemClick(list.getChildAt(0), 0, 0);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            ServerInfo added = (ServerInfo) host.first("refresh.upnpserver.add.data").getData();
            assertEquals("upnp", added.getType());
            assertEquals(device.getUdn(), added.getAccessPath());
            assertTrue(ApiFactory.getServerManager(app).list("upnp").contains(added));
            shadowOf(list).populateItems();
            assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.device_check)).isChecked());
            // The source row shows http, the server's IP and the DLNA port.
            assertEquals("http://" + added.getIp() + ":" + dlna.port, sourcePath(page, dlna.name));

            // A second tap on the same row takes the source back out, from the manager and from
            // the source list.
            list.performItemClick(list.getChildAt(0), 0, 0);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertNotNull(host.first("refresh.upnpserver.delete.data"));
            assertTrue(ApiFactory.getServerManager(app).list("upnp").isEmpty());
            assertEquals(null, sourcePath(page, dlna.name));

            // A folder of the server, browsed: folders by their ids, then a picture by its URL and
            // its date, whose dc:date has a time part.
            UPnPFragment upnp = (UPnPFragment) page.getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container);
            // Looks in the fragment's registry for the device with this friendly name and takes
            // its ContentDirectory service; directory stays null if none matches.
            Service directory = null;
            for (RemoteDevice remote : upnp.upnpService.getRegistry().getRemoteDevices()) {
                if (dlna.name.equals(remote.getDetails().getFriendlyName())) {
                    directory = new Device(remote).findService(new UDAServiceId("ContentDirectory"));
                }
            }
            MediaFile folder = null;
            // Root id "0" must list only folders; the one named Browse Folders is kept for the
            // next step.
            for (MediaFile item : browse(upnp, added, directory, "0")) {
                assertTrue(item.isDirectory());
                folder = "Browse Folders".equals(item.getName()) ? item : folder;
            }
            // Browsing also posts a refresh.upnpfiles.totals event.
            assertNotNull(host.first("refresh.upnpfiles.totals"));
            List<MediaFile> films = browse(upnp, added, directory, folder.getPath());
            assertEquals("Films", films.get(0).getName());
            MediaFile film = browse(upnp, added, directory, films.get(0).getPath()).get(0);
            assertFalse(film.isDirectory());
            assertEquals(1, film.getMediaType());
            assertEquals("Poster.jpg", film.getName());
            assertTrue(film.getPath().startsWith("http://127.0.0.1:" + dlna.port + "/"));
            // EXIF time 2012:05:01 10:00:00 must give 2012-05-01 at local midnight, as
            // java.sql.Date.valueOf computes it, so the time part is dropped.
            assertEquals(java.sql.Date.valueOf("2012-05-01").getTime(), film.getDate());

            // Kept again, the source's tap on the server page browses its folders; the video chosen
            // plays from its address.
            shadowOf(list).populateItems();
            // The tap adds the source again; back returns from the UPnP view to the page's source
            // list.
            list.performItemClick(list.getChildAt(0), 0, 0);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            page.onBackPressed();
            ListView sources = (ListView) page.findViewById(R.id.source_list_view);
            int source = position(sources, dlna.name);
            // A tap on the source starts the folders page for a result.
            sources.performItemClick(null, source, source);
            Intent browse = shadowOf(page).getNextStartedActivityForResult().intent;
            final FragmentDialogActivity folders = Robolectric.buildActivity(FragmentDialogActivity.class, browse)
                    .setup().get();
            GridView grid = (GridView) folders.findViewById(R.id.folder_grid);
            // Walks Browse Folders, then Videos, then Clip.flv, waiting for each row to load
            // before tapping it.
            for (String name : new String[] {"Browse Folders", "Videos", "Clip.flv"}) {
                assertTrue(host.runUntil(() -> position(grid, name) >= 0));
                grid.performItemClick(null, position(grid, name), 0);
            }
            assertTrue(host.runUntil(() -> folders.isFinishing()));
            ServerItem clip = (ServerItem) shadowOf(folders).getResultIntent().getSerializableExtra("filelocation");
            // The folders result goes back with code 4, and the page starts the player with
            // EXTRA_URL set to the clip's path.
            shadowOf(page).receiveResult(browse, 4, shadowOf(folders).getResultIntent());
            assertEquals(clip.getPath(), shadowOf(page).getNextStartedActivity().getStringExtra(CorePlayerActivity.EXTRA_URL));
            // Reading over HTTP returns 'F', the first byte written into the file.
            assertEquals('F', new java.net.URL(clip.getPath()).openStream().read());

            // Its server gone, a long press on the source opens the form, whose Remove takes it away.
            dlna.close();
            removeWithForm(page, sources, source);
            assertTrue(ApiFactory.getServerManager(app).list("upnp").isEmpty());
        }
    }

    /** The position of the row of that name in a folders grid or a media source list, or -1. */
    private static int position(android.widget.AdapterView<?> rows, String name) {
        // Rows in the folders grid are ServerItem, matched by name; any other row is cast to
        // MediaItem and matched by its net media name.
        for (int i = 0; i < rows.getCount(); i++) {
            Object row = rows.getItemAtPosition(i);
            if (name.equals(row instanceof ServerItem ? ((ServerItem) row).getName()
                    : ((renterix.me.player.model.MediaItem) row).getNetMediaName())) {
                return i;
            }
        }
        return -1;
    }

    /** A small FLV file with one video frame, which a media server lists as a video. */
    private static void writeVideo(File file) throws Exception {
        // The buffer starts zero-filled; the relative puts fill from the start, and the absolute
        // putInt at 152 writes the last four bytes without moving the position.
        java.nio.ByteBuffer flv = java.nio.ByteBuffer.allocate(156);
        flv.put(new byte[] {'F', 'L', 'V', 1, 1}).putInt(9).putInt(0);
        flv.put(new byte[] {9, 0, 0, (byte) 128, 0, 0, 0, 0, 0, 0, 0, 0x12});
        flv.putInt(152, 139);
        // array() returns the whole backing array, unwritten zeros included.
        Files.write(file.toPath(), flv.array());
    }

    /**
     * A small JPEG whose EXIF gives the time it was taken, which a media server reports as its
     * dc:date with a time part.
     */
    private static void writePhoto(File file, String taken) throws Exception {
        // ImageIO encodes an 8x8 RGB image, which supplies the image data written after the EXIF
        // block.
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8,
                java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // Built little-endian in a 64-byte zero-filled buffer; bytes after the date text stay
        // zero.
        java.nio.ByteBuffer tiff = java.nio.ByteBuffer.allocate(64).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        tiff.put(new byte[] {'I', 'I', 42, 0}).putInt(8);
        tiff.putShort((short) 1).putShort((short) 0x8769).putShort((short) 4).putInt(1).putInt(26).putInt(0);
        tiff.putShort((short) 1).putShort((short) 0x9003).putShort((short) 2).putInt(20).putInt(44).putInt(0);
        // The date text is written in ASCII with a NUL at its end: the 19 characters of
        // "2012:05:01 10:00:00" plus the NUL take 20 bytes.
        tiff.put((taken + "\0").getBytes("US-ASCII"));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 72});
        out.write("Exif\0\0".getBytes("US-ASCII"));
        out.write(tiff.array());
        // Appends the encoded image, skipping its first two bytes, since the output already begins
        // with its own.
        out.write(jpeg.toByteArray(), 2, jpeg.size() - 2);
        Files.write(file.toPath(), out.toByteArray());
    }

    @SuppressWarnings("unchecked")
    private List<MediaFile> browse(UPnPFragment upnp, ServerInfo server, Service directory, String id)
            throws Exception {
        // A key for each id lets this browse's result event be found by that action; the browse
        // runs on the fragment's control point.
        final String key = "browse." + id;
        upnp.upnpService.getControlPoint().execute(new UpnpFileBrowse(server, directory, id,
                BrowseFlag.DIRECT_CHILDREN, key));
        assertTrue(host.runUntil(() -> host.first(key) != null));
        return new ArrayList<MediaFile>((List<MediaFile>) host.first(key).getData());
    }

    @Test
    public void sambaSharesAreListedThenChanged() throws Exception {
        // Samba serves a fresh temporary directory.
        try (Samba samba = new Samba(Files.createTempDirectory("share").toFile())) {
            host = new AppHost();
            ServerInfo nas = new ServerInfo(null, "NAS", null, null, "127.0.0.1", samba.port, null, "smb",
                    null, null, 0, null, null);
            // NAS is stored as an smb source before the page opens; its source path shows no port.
            ApiFactory.getServerManager(app).save(nas);
            // The page is built again from the intent of the one openServerPage opened, and its
            // controller is kept to pause and resume it.
            ActivityController<FragmentDialogActivity> controller = Robolectric.buildActivity(
                    FragmentDialogActivity.class, openServerPage().getIntent());
            FragmentDialogActivity page = controller.setup().get();
            assertEquals("smb://127.0.0.1/", sourcePath(page, "NAS"));
            page.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_item_samba));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            final ListView list = (ListView) page.findViewById(R.id.samba_list);
            // The Samba list holds one share, named media, whose path carries the port.
            assertTrue(host.runUntil(() -> list.getCount() == 1));
            Map<?, ?> share = (Map<?, ?>) list.getItemAtPosition(0);
            assertEquals("media", share.get(SambaManager.KEY_NAME));
            assertEquals("smb://127.0.0.1:" + samba.port + "/media/", share.get(SambaManager.KEY_PATH));

            // With every smb server removed, a pause and resume makes the page reload: the list
            // empties and its empty view shows.
            ApiFactory.getServerManager(app).removeType("smb");
            controller.pause().resume();
            assertTrue(host.runUntil(() -> list.getCount() == 0));
            assertEquals(View.VISIBLE, page.findViewById(R.id.samba_empty).getVisibility());
        }
    }

    @Test
    public void serverFoldersOpenAndAFileIsHandedBackInFolderOrder() throws Exception {
        // Mixed holds two folders and four one-byte files, one of them a .txt file.
        File media = Files.createTempDirectory("folders").toFile();
        File mixed = new File(media, "Mixed");
        new File(mixed, "Sub").mkdirs();
        new File(mixed, "Another").mkdirs();
        for (String name : new String[] {"b.mkv", "a.avi", "disc.iso", "notes.txt"}) {
            Files.write(new File(mixed, name).toPath(), new byte[] {1});
        }
        try (VmsStandIn vms = new VmsStandIn("Library", media)) {
            host = new AppHost();
            AppSession.getInstance().setServer(vms.server());
            AppSession.getInstance().setSelectedIndex(1);
            FragmentDialogActivity page = openServerPage();
            page.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_item_folders));
            Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
            final FragmentDialogActivity folders = Robolectric.buildActivity(FragmentDialogActivity.class,
                    intent).setup().get();
            final GridView grid = (GridView) folders.findViewById(R.id.folder_grid);
            // The grid first shows one entry; tapping it lists Mixed's six, its two folders and
            // four files.
            assertTrue(host.runUntil(() -> grid.getCount() == 1));
            grid.performItemClick(null, 0, 0);
            assertTrue(host.runUntil(() -> grid.getCount() == 6));
            int file = position(grid, "a.avi");
            grid.performItemClick(null, file, file);
            assertTrue(host.runUntil(() -> folders.isFinishing()));
            // Tapping a file finishes the folders page with result code 4 and the chosen
            // ServerItem under filelocation, in the videos category.
            assertEquals(4, shadowOf(folders).getResultCode());
            ServerItem chosen = (ServerItem) shadowOf(folders).getResultIntent().getSerializableExtra("filelocation");
            assertEquals("videos", chosen.getCategory());
            assertEquals(((ServerItem) grid.getItemAtPosition(file)).getPath(), chosen.getPath());

            // The page plays the file chosen from the current server, as a movie tapped.
            shadowOf(page).receiveResult(intent, 4, shadowOf(folders).getResultIntent());
            Intent play = shadowOf(page).getNextStartedActivity();
            assertEquals(CorePlayerActivity.class.getName(), play.getComponent().getClassName());
            // The player's URL serves the file: its first byte reads back as 1, the byte written.
            assertEquals(1, new java.net.URL(play.getStringExtra(CorePlayerActivity.EXTRA_URL)).openStream().read());

            // The folder listing: folders, disc images, then videos, each sorted; other files left out.
            final PlayManager manager = PlayManagerThread.getManager(app, null);
            final BackgroundTask<List<MediaFile>> listed = new BackgroundTask<List<MediaFile>>();
            // listFolder fills listed.result, which the wait below polls for.
            manager.listFolder(listed, "Mixed", 0, 0, vms.server());
            assertTrue(host.runUntil(() -> listed.result != null));
            List<String> names = new ArrayList<String>();
            for (MediaFile item : listed.result) {
                names.add(item.getName());
            }
            // Folders Another and Sub, then the disc image disc.iso, then the videos a.avi and
            // b.mkv; notes.txt is left out.
            assertEquals(java.util.Arrays.asList("Another", "Sub", "disc.iso", "a.avi", "b.mkv"), names);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void noAnswerWithinThreeSecondsToastsAndOnlyTheConnectedServerIsMarked() throws Exception {
        try (VmsStandIn study = new VmsStandIn("Study")) {
            host = new AppHost();
            // Three media sources, and none kept by the tests before.
            for (String type : new String[] {"SelveVel", "smb", "upnp"}) {
                ApiFactory.getServerManager(app).removeType(type);
            }
            for (int i = 1; i <= 3; i++) {
                ApiFactory.getServerManager(app).save(new ServerInfo(null, "NAS " + i, null, null, "127.0.0.1", i,
                        null, "smb", null, null, 0, null, null));
            }
            // The current server, Away, gives no answer within the wait, so the page shows the
            // server_over toast and marks no row.
            AppSession.getInstance().setServer(new ServerInfo(null, "Away", null, null, "127.0.0.1", 9, null,
                    null, null, null, 0, "away", "1"));
            AppSession.getInstance().setSelectedIndex(0);
            FragmentDialogActivity page = openServerPage();
            assertTrue(host.runUntil(() -> app.getString(R.string.server_over).equals(ShadowToast.getTextOfLatestToast())));
            ListView list = (ListView) page.findViewById(R.id.server_list_view);
            assertEquals(new ArrayList<String>(), marked(list));

            // A server added becomes the session's, and the mark moves to it.
            page.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_item_add));
            // The add form's result is given directly: code 1 with a SelveVel ServerInfo for Study
            // under extra.server.
            shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, 1, new Intent()
                    .putExtra("extra.server", new ServerInfo(null, study.name, null, null, "localhost", study.port,
                            null, "SelveVel", null, null, 0, null, null)));
            // The mark moves to Study once it becomes the session's server.
            assertTrue(host.runUntil(() -> java.util.Arrays.asList("Study").equals(marked(list))));

            // Each list shows its rows whole; 3 s after the page opens and after a pull, the header
            // has slid away.
            assertTrue(whole(list));
            assertTrue(whole((ListView) page.findViewById(R.id.source_list_view)));
            assertFalse(headerShows(list));
            pull(list);
            assertTrue(headerShows(list));
            // Idling 4 s on the main looper covers the 3 s after the pull.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
            assertFalse(headerShows(list));
            assertTrue(whole(list));
        }
    }

    @Test
    public void aServerAddedByHandReachesTheServerPage() throws Exception {
        try (VmsStandIn study = new VmsStandIn("Study")) {
            host = new AppHost();
            AppSession.getInstance().setServer(null);
            FragmentDialogActivity page = openServerPage();
            // Without a server the page tells what a server is, on the web.
            assertEquals(View.VISIBLE, page.findViewById(R.id.server_empty_view).getVisibility());
            // Tapping the about text starts an ACTION_VIEW intent for a web page.
            page.findViewById(R.id.tv_server_about).performClick();
            Intent about = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, about.getAction());
            assertEquals("http://vendor.example/server.htm?from=slearnb", about.getDataString());
            page.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_item_add));
            Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
            assertEquals("action.selvevel.server", intent.getAction());
            final FragmentDialogActivity form = Robolectric.buildActivity(FragmentDialogActivity.class, intent)
                    .setup().get();
            fill(form, "Study", "127.0.0.1", study.port);
            // The name at index 3 is the one the encoding dialog picks below; the stored encoding
            // becomes ISO-8859-1.
            String western = app.getResources().getStringArray(R.array.language_name)[3];
            form.findViewById(R.id.server_encoding).performClick();
            shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
            form.findViewById(R.id.server_save).performClick();
            assertTrue(host.runUntil(() -> form.isFinishing()));
            // Saving a new server finishes the form with result 1 and a server with an id
            // assigned.
            assertEquals(1, shadowOf(form).getResultCode());
            Intent result = shadowOf(form).getResultIntent();
            ServerInfo added = (ServerInfo) result.getSerializableExtra("extra.server");
            assertNotNull(added.getId());
            assertEquals("ISO-8859-1", ApiFactory.getServerManager(app).getById(added.getId()).getEncoding());

            // The fed-back result adds the server to the adapter's items, reached through the
            // HeaderViewListAdapter wrapper.
            shadowOf(page).receiveResult(intent, 1, result);
            ListView list = (ListView) page.findViewById(R.id.server_list_view);
            List<?> rows = ((renterix.me.player.api.adapter.ServerAdapter) ((android.widget.HeaderViewListAdapter)
                    list.getAdapter()).getWrappedAdapter()).getItems();
            assertTrue(rows.contains(added));

            // A long press opens the form on the server, which removes it.
            int position = list.getHeaderViewsCount() + rows.indexOf(added);
            list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
            Intent edit = shadowOf(page).getNextStartedActivityForResult().intent;
            assertEquals(added, edit.getSerializableExtra("extra.server"));
            final FragmentDialogActivity editor = Robolectric.buildActivity(FragmentDialogActivity.class, edit)
                    .setup().get();
            assertEquals("Study", ((TextView) editor.findViewById(R.id.server_name)).getText().toString());
            // The encoding field shows the language name picked, not the charset.
            assertEquals(western, ((TextView) editor.findViewById(R.id.server_encoding)).getText().toString());
            editor.findViewById(R.id.server_remove).performClick();
            assertTrue(host.runUntil(() -> editor.isFinishing()));
            assertEquals(2, shadowOf(editor).getResultCode());
            assertEquals(added, shadowOf(editor).getResultIntent().getSerializableExtra("extra.server"));
            assertEquals(null, ApiFactory.getServerManager(app).getById(added.getId()));
            // Fed back with code 2, the Remove result, as the page receives it from the form.
            shadowOf(page).receiveResult(edit, 2, shadowOf(editor).getResultIntent());
        }
    }

    @Test
    public void theFormRefusesAnEmptyNameAndSelectsAStoredServer() throws Exception {
        try (VmsStandIn study = new VmsStandIn("Study"); VmsStandIn den = new VmsStandIn("Den")) {
            host = new AppHost();
            AppSession.getInstance().setServer(den.server());
            // The runner is flushed before the page opens and again once the form is up, so queued
            // server tasks have run before saving.
            TaskRunner runner = ServerServiceFactory.getServerService(app, null);
            flush(runner);
            ServerInfo stored = new ServerInfo(null, "Study", null, null, "127.0.0.1", study.port, null,
                    "SelveVel", null, null, 0, null, null);
            ApiFactory.getServerManager(app).save(stored);
            FragmentDialogActivity page = openServerPage();
            page.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_item_add));
            Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
            final FragmentDialogActivity form = Robolectric.buildActivity(FragmentDialogActivity.class, intent)
                    .setup().get();
            flush(runner);
            // An empty name shows the error_server_name_void toast and keeps the form open.
            fill(form, "", "127.0.0.1", study.port);
            form.findViewById(R.id.server_save).performClick();
            assertEquals(app.getString(R.string.error_server_name_void), ShadowToast.getTextOfLatestToast());
            assertFalse(form.isFinishing());

            // Name, host and port matching the stored server finish the form with result 3 and
            // return a server equal to the stored one, with an id.
            fill(form, "Study", "127.0.0.1", study.port);
            form.findViewById(R.id.server_save).performClick();
            assertTrue(host.runUntil(() -> form.isFinishing()));
            assertEquals(3, shadowOf(form).getResultCode());
            ServerInfo selected = (ServerInfo) shadowOf(form).getResultIntent().getSerializableExtra("extra.server");
            assertEquals(stored, selected);
            assertNotNull(selected.getId());

            // The server picked becomes the current one, as a tap on it does.
            shadowOf(page).receiveResult(intent, 3, shadowOf(form).getResultIntent());
            // Result 3 makes the selected server the session's current one.
            assertTrue(host.runUntil(() -> selected.equals(AppSession.getInstance().getServer())));
        }
    }
}
