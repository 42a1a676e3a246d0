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
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.VideoModel.PrivVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import renterix.me.player.AppHost;
import renterix.me.player.R;
import renterix.me.player.SelvevelApplication;
import renterix.me.player.VmsStandIn;
import renterix.me.player.api.adapter.VideoGridAdapter;
import renterix.me.player.util.AppConfig;
import renterix.me.player.util.AppSession;
import renterix.me.player.util.RefreshEvent;
import renterix.me.player.util.SettingsManager;
import renterix.me.player.view.dialog.MoviePickerDialog;
import renterix.me.player.view.dialog.TvShowPickerDialog;
import renterix.me.player.view.fragment.PhotoFragment;
import renterix.me.player.view.fragment.TvShowFragment;

/**
 * The main screen, the movies page and the TV shows page, against the stand-in serving
 * the sample media.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private VmsStandIn vms;
    private AppHost host;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Every test must call this first, since close() uses the fields it sets.
     */
    private void open(File media) throws IOException {
        vms = new VmsStandIn("Library", media);
        AppSession.getInstance().setServer(vms.server());
        host = new AppHost();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /**
     * SettingsManager and the two picker dialogs are static instances that outlive a test, so
     * saved state, sorts and pickers are cleared before each one.
     */
    @Before
    public void forgetChoices() {
        SettingsManager settings = SettingsManager.getInstance();
        settings.setState(null);
        settings.resetState(null);
        settings.setMovieSort(null);
        settings.setTvShowSort(null);
        MoviePickerDialog.release();
        TvShowPickerDialog.release();
    }

    @After
    public void close() {
        // This assumes open() ran; a test that never called it would fail here on null fields.
        controller.destroy();
        host.close();
        vms.close();
    }

    private GridView grid(int page) {
        return (GridView) main.getFragment(page).getView().findViewById(R.id.grid_view);
    }

    /**
     * The titles on a page once its grid holds count rows.
     */
    private List<String> titles(int page, int count) throws Exception {
        final VideoGridAdapter adapter = (VideoGridAdapter) grid(page).getAdapter();
        // The items are read only once the count matches, so a partial load is never compared.
        assertTrue(host.waitFor(() -> adapter.getItems().size() == count));
        List<String> titles = new ArrayList<String>();
        for (PrivVideo video : adapter.getItems()) {
            titles.add(video.title);
        }
        return titles;
    }

    /**
     * The row is clicked with an id equal to its position.
     */
    private static void click(View root, int listId, int position) {
        ListView list = (ListView) root.findViewById(listId);
        list.performItemClick(null, position, position);
    }

    private static String shownText(View root, int listId, int position) {
        ListView list = (ListView) root.findViewById(listId);
        // The child index is the position minus the first visible one; null means the row is not
        // laid out yet, so callers retry inside waitFor.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return row == null ? null : ((TextView) row.findViewById(R.id.screen_item_type)).getText().toString();
    }

    @Test
    public void moviesAndShowsOfTheServerFillThePages() throws Exception {
        open(new File("src/test/resources/media"));
        // Three pages; showing page 1 switches the application mode to 1.
        assertEquals(3, main.viewPager.getAdapter().getCount());
        // Titles come back sorted and without the years that appear in the file names.
        assertEquals(List.of("Another Story", "Other Film", "Some Film"), titles(0, 3));
        main.viewPager.setCurrentItem(1);
        assertEquals(1, SelvevelApplication.getInstance().getMode());
        assertEquals(List.of("Long Road", "Some Show"), titles(1, 2));
    }

    @Test
    public void noNetworkBeforeAPageHasItsListIsIgnored() throws Exception {
        open(new File("src/test/resources/media"));
        // sourceType 2 is set before two fragments are created without views, so neither has its
        // list; the refresh event is then sent under its name as it stands and the looper idled,
        // and the test passes if nothing throws.
        AppConfig.sourceType = 2;
        TvShowFragment shows = new TvShowFragment();
        PhotoFragment photos = new PhotoFragment();
        try {
            shows.onCreate(null);
            photos.onCreate(null);
            SelvevelApplication.getInstance().notifyListeners(new RefreshEvent("resfresh.not.networK", null));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            SelvevelApplication.getInstance().removeListener(shows);
            SelvevelApplication.getInstance().removeListener(photos);
            AppConfig.sourceType = 0;
        }
    }

    @Test
    public void thePickerFiltersAndSortsTheMovies() throws Exception {
        open(new File("src/test/resources/media"));
        // The full grid must load before the picker opens.
        titles(0, 3);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.vmovie_fliter_menu));
        final PopupWindow picker = MoviePickerDialog.peekInstance();
        assertTrue(picker.isShowing());
        View panel = picker.getContentView();
        // Row 1 opens a type list, which the test waits on until it has three entries.
        click(panel, R.id.screen_list_listView, 1);
        assertTrue(host.waitFor(() -> picker.getContentView().findViewById(R.id.screen_typelist_view) != null
                && ((ListView) picker.getContentView().findViewById(R.id.screen_typelist_view)).getCount() == 3));
        // Entry 2 is chosen, after which row 1 of the first list shows Drama.
        click(panel, R.id.screen_typelist_view, 2);
        assertTrue(host.waitFor(() -> "Drama".equals(shownText(picker.getContentView(), R.id.screen_list_listView, 1))));
        // The same row is clicked twice before confirming, after which only Another Story and
        // Other Film remain.
        click(panel, R.id.type_list_listView, 2);
        click(panel, R.id.type_list_listView, 2);
        panel.findViewById(R.id.screen_button).performClick();
        assertTrue(!picker.isShowing());
        assertEquals(List.of("Another Story", "Other Film"), titles(0, 2));
    }

    @Test
    public void theEndOfTheGridLoadsMore() throws Exception {
        // Thirty empty mkv files in a fresh media folder, more than one load returns.
        File media = java.nio.file.Files.createTempDirectory("media").toFile();
        File movies = new File(media, "Movies");
        movies.mkdirs();
        for (int i = 0; i < 30; i++) {
            new File(movies, String.format("Film %02d.mkv", i)).createNewFile();
        }
        open(media);
        final GridView grid = grid(0);
        final VideoGridAdapter adapter = (VideoGridAdapter) grid.getAdapter();
        // The first load gives 24 items while the adapter counts 25; once all 30 are loaded, the
        // two counts agree.
        assertEquals(24, titles(0, 24).size());
        assertEquals(25, adapter.getCount());
        // Selecting position 24 reaches the end of the grid, which starts the next load.
        grid.setSelection(24);
        assertTrue(host.waitFor(() -> adapter.getItems().size() == 30));
        assertEquals(30, adapter.getCount());
    }
}
