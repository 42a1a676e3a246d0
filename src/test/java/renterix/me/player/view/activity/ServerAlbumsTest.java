/*
 * Drives MainActivity's photo page against a VmsStandIn over the test media. The source menu item
 * fills the page's grid with the server's two albums, and the filter popup then narrows them.
 * Setup clears the static config and the SettingsManager singleton, sets the session's server, and
 * only then builds the activity, so its first load already sees that server. Each asynchronous
 * result is awaited through host.waitFor on a condition before it is asserted.
 */
package renterix.me.player.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import renterix.me.player.AppHost;
import renterix.me.player.R;
import renterix.me.player.VmsStandIn;
import renterix.me.player.api.adapter.CountAdapter;
import renterix.me.player.api.adapter.ImageListAdapter;
import renterix.me.player.model.ImageItem;
import renterix.me.player.util.AppConfig;
import renterix.me.player.util.AppSession;
import renterix.me.player.util.SettingsManager;

/**
 * The server's albums and their filter, against the stand-in serving the sample media's
 * Pictures folder.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerAlbumsTest {
    private VmsStandIn vms;
    private AppHost host;
    private ActivityController<MainActivity> controller;

    @Before
    public void open() throws Exception {
        // A static field outlives each test in the same JVM, so it is reset here and again in
        // close.
        AppConfig.sourceType = 0;
        SettingsManager settings = SettingsManager.getInstance();
        // The singleton keeps these values across tests; clearing them keeps a choice made by an
        // earlier test out of this one's filter.
        settings.setDateMap(null);
        settings.setDevices(null);
        settings.setTypes(null);
        settings.setUuids(null);
        vms = new VmsStandIn("Library", new File("src/test/resources/media"));
        AppSession.getInstance().setServer(vms.server());
        host = new AppHost();
        // setup() runs the activity through create, start and resume, so the pager and its
        // fragments exist when the test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void close() {
        controller.destroy();
        host.close();
        vms.close();
        AppConfig.sourceType = 0;
    }

    private static List<String> titles(ImageListAdapter adapter) {
        List<String> titles = new ArrayList<String>();
        for (ImageItem item : adapter.getItems()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    /**
     * Keeps the rows whose "choose" flag equals chosen, written as name and total, so a row named
     * jpg with total 1 gives "jpg 1". A row without a "choose" entry fails on unboxing.
     */
    private static List<String> rows(ListView list, boolean chosen) {
        List<String> rows = new ArrayList<String>();
        for (Map<String, Object> row : ((CountAdapter) list.getAdapter()).getItems()) {
            if ((Boolean) row.get("choose") == chosen) {
                rows.add(row.get("name") + " " + row.get("total"));
            }
        }
        return rows;
    }

    @Test
    public void theFilterNarrowsTheServersAlbums() throws Exception {
        MainActivity main = controller.get();
        main.viewPager.setCurrentItem(2);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_source));
        GridView grid = (GridView) main.getFragment(2).getView().findViewById(R.id.grid_view);
        final ImageListAdapter albums = (ImageListAdapter) grid.getAdapter();
        // The grid fills off the main thread, so its count is polled before the titles are read,
        // in the adapter's order.
        assertTrue(host.waitFor(() -> albums.getCount() == 2));
        assertEquals(List.of("Family", "Holiday"), titles(albums));

        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View panel = popup.getContentView();
        final ListView types = (ListView) panel.findViewById(R.id.sliding_menu_listview);
        assertTrue(host.waitFor(() -> rows(types, false).contains("Type 4")));
        // Position 1 of the category list opens the types page in the second list of the same
        // panel.
        types.performItemClick(null, 1, 1);
        final ListView values = (ListView) panel.findViewById(R.id.screen_typelist_view);
        assertTrue(host.waitFor(() -> values.getCount() == 3));
        // Of its three rows, only the "All" row starts chosen, with a total of 4.
        assertEquals(List.of("All types 4"), rows(values, true));

        // Choosing jpg unchooses "All types", so a single row stays chosen, and the grid reloads
        // down to Holiday alone.
        values.performItemClick(null, 1, 1);
        assertEquals(List.of("jpg 1"), rows(values, true));
        assertTrue(host.waitFor(() -> albums.getCount() == 1));
        assertEquals(List.of("Holiday"), titles(albums));
        // The chosen row's tick shows inside the panel.
        View tick = values.getChildAt(1).findViewById(R.id.count_check_icon);
        // The tick's left edge in window coordinates plus its width must not pass the panel's
        // width, so its right edge lies inside the panel.
        int[] at = new int[2];
        tick.getLocationInWindow(at);
        assertTrue(at[0] + tick.getWidth() <= panel.getWidth());

        // Another page keeps its own selection: all devices.
        panel.findViewById(R.id.screen_typeback_btn).performClick();
        // Position 2 opens the devices page; its "All devices 3" row is still the only one chosen,
        // so the type choice did not spill over.
        types.performItemClick(null, 2, 2);
        assertTrue(host.waitFor(() -> values.getCount() == 3 && rows(values, true).size() == 1));
        assertEquals(List.of("All devices 3"), rows(values, true));

        panel.findViewById(R.id.screen_typeback_btn).performClick();
        types.performItemClick(null, 1, 1);
        assertTrue(host.waitFor(() -> values.getCount() == 3 && rows(values, true).contains("jpg 1")));
        // Back on the types page jpg is still chosen; position 0, "All types", clears that choice,
        // and both albums return.
        values.performItemClick(null, 0, 0);
        assertEquals(List.of("All types 4"), rows(values, true));
        assertTrue(host.waitFor(() -> albums.getCount() == 2));

        // The filter used, the page still shows its own error, in place of the grid: the server has
        // gone. The error comes on the picture thread once the page has laid out its spinner.
        vms.close();
        // findFirst().get() throws if no thread named PictureServiceFactory has started a looper.
        ShadowLooper pictures = shadowOf(ShadowLooper.getAllLoopers().stream()
                .filter(l -> "PictureServiceFactory".equals(l.getThread().getName())).findFirst().get());
        // Pausing that looper holds the error back until the main looper has idled past the
        // reload, so the error lands after the spinner is laid out.
        pictures.pause();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_items_loading));
        shadowOf(Looper.getMainLooper()).idle();
        pictures.unPause();
        TextView message = (TextView) main.getFragment(2).getView().findViewById(R.id.empty_view);
        assertTrue(host.waitFor(() -> grid.getVisibility() == View.GONE
                && main.getString(R.string.network_error).equals(message.getText().toString())));
    }
}
