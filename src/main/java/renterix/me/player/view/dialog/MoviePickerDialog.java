/*
 * Single app-wide filter dialog for movies, built on TypeDialogBase with a MovieController.
 * Construction gives the controller one device entry for each mount_status string and one filter
 * entry for each tv_filter string, tagged movie. Both the instance and the controller are static.
 * release clears only the instance, so the next getInstance builds a new dialog and controller.
 * reload and onClose connect the current controller to its dataSource and disconnect it.
 */
package renterix.me.player.view.dialog;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import renterix.me.player.R;
import renterix.me.player.api.controller.MovieController;

public final class MoviePickerDialog extends TypeDialogBase {

    /**
     * getInstance builds the dialog from the first Activity passed in. Later calls with a
     * different Activity return the same dialog until release.
     */
    private static MoviePickerDialog instance;
    private static MovieController controller;
    private Handler handler = new Handler();

    private MoviePickerDialog(Activity context) {
        super(context);
        // The static field is assigned before setController and the two loaders, which all read
        // it.
        controller = new MovieController(context, handler);
        setController(controller);
        loadTypeItems();
        loadMovieTypes();
    }

    public static MoviePickerDialog getInstance(Activity context) {
        if (instance == null) {
            instance = new MoviePickerDialog(context);
        }
        return instance;
    }

    public static MoviePickerDialog peekInstance() {
        return instance;
    }

    private void loadTypeItems() {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        Map<String, Object> item;
        String[] names = context.getResources().getStringArray(R.array.mount_status);

        for (int i = 0; i < names.length; i++) {
            item = new HashMap<String, Object>();
            item.put("name", names[i]);
            // Every entry gets the same device label as its type. All mount_status names are used,
            // whereas the TV show dialog skips the first.
            item.put("type", context.getResources().getString(R.string.device));
            items.add(item);
        }
        controller.setDeviceItems(items);
    }

    private void loadMovieTypes() {
        List<Map<String, Object>> typeItems = new ArrayList<Map<String, Object>>();
        Map<String, Object> typeItem;
        String[] movieTypes = context.getResources().getStringArray(
                R.array.tv_filter);

        for (int i = 0; i < movieTypes.length; i++) {
            typeItem = new HashMap<String, Object>();
            typeItem.put("name", movieTypes[i]);
            typeItem.put("choose", -1);
            typeItems.add(typeItem);
        }
        controller.setFilterItems(typeItems, "movie");
    }

    public static void release() {
        instance = null;
    }

    /**
     * Does nothing until a dialog has been built at least once. After release, the old controller
     * can still be reached here.
     */
    public static void reload() {
        if (controller != null) {
            MovieController current = controller;
            if (current.dataSource != null) {
                current.dataSource.setController(current);
            }
        }
    }

    @Override
    protected final void onClose() {
        if (controller != null) {
            MovieController current = controller;
            if (current.dataSource != null) {
                current.dataSource.setController(null);
            }
        }
    }
}
