/*
 * These Robolectric tests cover the photo page and its folder picker. open() mounts external
 * storage, builds MainActivity and removes every type-1 path from the PathStore. One test chooses
 * a folder through the picker dialog and checks the albums that appear, and the other checks
 * FileListAdapter's folder marks and the paths it stores. row and open find a folder in the
 * dialog's list by its File item.
 */
package renterix.me.player.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import renterix.me.player.AppHost;
import renterix.me.player.Pictures;
import renterix.me.player.R;
import renterix.me.player.api.adapter.FileListAdapter;
import renterix.me.player.api.adapter.ImageListAdapter;
import renterix.me.player.db.dao.PathStore;
import renterix.me.player.util.MediaManager;
import renterix.me.player.model.Album;
import renterix.me.player.model.ImageItem;
import renterix.me.player.util.AppConfig;

/**
 * The phone's albums: folders chosen in the folder picker are scanned and their albums fill
 * the photo page.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPageTest {
    private AppHost host;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private File storage;

    @Before
    public void open() throws Exception {
        // sourceType is static and other tests change it, so the phone source is set again here.
        AppConfig.sourceType = 0;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        storage = Environment.getExternalStorageDirectory();
        host = new AppHost();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The database outlives a test: no folder is chosen at the start.
        PathStore store = MediaManager.getPathStore(main);
        // Type 1 is the kind of path the folder picker stores, as the tests below show.
        for (String path : store.getPathsByType(1)) {
            store.deleteByPathAndType(path, 1);
        }
    }

    @After
    public void close() {
        controller.destroy();
        host.close();
    }

    /**
     * The row of the picker's folder list that shows the folder.
     */
    static View row(Dialog dialog, File folder) {
        // Searches the items for the folder and builds a fresh row for it through the adapter;
        // this is not the row on screen, and the result is null when the folder is absent.
        ListView list = (ListView) dialog.findViewById(R.id.file_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (folder.equals(list.getItemAtPosition(i))) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    /**
     * Clicks every position holding the folder, passing the row built by row() as the clicked
     * view.
     */
    static void open(Dialog dialog, File folder) {
        ListView list = (ListView) dialog.findViewById(R.id.file_list);
        View row = row(dialog, folder);
        for (int i = 0; i < list.getCount(); i++) {
            if (folder.equals(list.getItemAtPosition(i))) {
                list.performItemClick(row, i, i);
            }
        }
    }

    private static List<String> titles(List<ImageItem> items) {
        List<String> titles = new ArrayList<String>();
        for (ImageItem item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void chosenFoldersBecomeAlbums() throws Exception {
        File camera = new File(storage, "DCIM/Camera");
        Pictures.write(camera, "b.png");
        // a.png is written after b.png, yet it is the file the Camera album reports.
        Pictures.write(camera, "a.png");
        Pictures.write(new File(storage, "DCIM/Trip"), "x.png");
        // Music holds no pictures and so must yield no album.
        new File(storage, "Music").mkdirs();

        // Page 2 is the photo page; the folders menu opens the picker dialog.
        main.viewPager.setCurrentItem(2);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_folders));
        final Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The storage root is opened, the test waits for the DCIM row, then DCIM's icon is clicked
        // to choose it.
        open(picker, storage);
        final File dcim = new File(storage, "DCIM");
        assertTrue(host.waitFor(() -> row(picker, dcim) != null));
        row(picker, dcim).findViewById(R.id.image_icon).performClick();
        picker.dismiss();

        final GridView grid = (GridView) main.getFragment(2).getView().findViewById(R.id.grid_view);
        // Camera and Trip, both below DCIM, become the two albums.
        assertTrue(host.runUntil(() -> grid.getCount() == 2));
        ImageListAdapter adapter = (ImageListAdapter) grid.getAdapter();
        assertEquals(List.of("Camera", "Trip"), titles(adapter.getItems()));
        Album camera0 = (Album) adapter.getItem(0);
        assertEquals(new File(camera, "a.png").getPath(), camera0.getFilePath());
        assertEquals("local_pic", camera0.getType());
    }

    /**
     * Reads the tag on the icon of a freshly built row.
     */
    private static Object mark(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.image_icon).getTag();
    }

    @Test
    public void aFolderIsMarkedByTheFoldersChosenInAndBelowIt() throws Exception {
        File dcim = new File(storage, "DCIM");
        File trip = new File(dcim, "Trip");
        trip.mkdirs();
        new File(storage, "Music").mkdirs();
        PathStore store = MediaManager.getPathStore(main);
        // Trip is stored as already chosen.
        store.insertWithType(trip.getPath(), 1);

        ListView list = new ListView(main);
        FileListAdapter adapter = new FileListAdapter(main, 1);
        adapter.setItems(new File[] {dcim, trip, new File(storage, "Music")}, true);
        list.setAdapter(adapter);
        // Expected marks: 1 for DCIM, which has a chosen folder below it, 2 for Trip, which is
        // chosen, and 0 for Music.
        assertEquals(List.of(1, 2, 0), List.of(mark(list, 0), mark(list, 1), mark(list, 2)));
        // Choosing a partly chosen folder stores it in place of the folders below it.
        list.getAdapter().getView(0, null, list).findViewById(R.id.image_icon).performClick();
        // After this click only DCIM is stored, Trip's entry is gone, and the marks become 2 and
        // 0.
        assertEquals(List.of(dcim.getPath()), store.getPathsByType(1));
        assertEquals(List.of(2, 0), List.of(mark(list, 0), mark(list, 1)));
        // A second click unchooses DCIM, leaving the store empty and its mark at 0.
        list.getAdapter().getView(0, null, list).findViewById(R.id.image_icon).performClick();
        assertTrue(store.getPathsByType(1).isEmpty());
        assertEquals(0, mark(list, 0));
    }
}
