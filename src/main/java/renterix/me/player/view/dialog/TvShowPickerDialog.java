/*
 * Single app-wide filter dialog for TV shows, built on TypeDialogBase with a TvShowController.
 * Construction gives the controller device entries from mount_status without its first string, and
 * one filter entry for each tv_filter string, tagged tvshow. Both the instance and the controller
 * are static. release clears only the instance, while reload and onClose connect the current
 * controller to its dataSource and disconnect it.
 */
package renterix.me.player.view.dialog;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import renterix.me.player.R;
import renterix.me.player.api.controller.TvShowController;

public final class TvShowPickerDialog extends TypeDialogBase {

    private static TvShowPickerDialog instance;
    /**
     * getInstance builds the dialog from the first Activity passed in and returns it until
     * release.
     */
    private static TvShowController controller;
    private Handler handler = new Handler();

    private TvShowPickerDialog(Activity context) {
        super(context);
        controller = new TvShowController(context, handler);
        setController(controller);
        loadTypeItems();
        loadTvShowTypes();
    }

    public static TvShowPickerDialog getInstance(Activity context) {
        if (instance == null) {
            instance = new TvShowPickerDialog(context);
        }
        return instance;
    }

    public static TvShowPickerDialog peekInstance() {
        return instance;
    }

    private void loadTypeItems() {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        Map<String, Object> item;
        String[] names = context.getResources().getStringArray(R.array.mount_status);

        // Skips the first mount_status string: four names give three entries, names 1 to 3. An
        // empty array gives none, because the bound is -1.
        for (int i = 0; i < names.length - 1; i++) {
            item = new HashMap<String, Object>();
            item.put("name", names[i + 1]);
            item.put("type", context.getResources().getString(R.string.device));
            items.add(item);
        }
        controller.setDeviceItems(items);
    }

    private void loadTvShowTypes() {
        String[] tvShowTypes = context.getResources().getStringArray(
                R.array.tv_filter);

        List<Map<String, Object>> typeItems = new ArrayList<Map<String, Object>>();
        Map<String, Object> typeItem;
        for (int i = 0; i < tvShowTypes.length; i++) {
            typeItem = new HashMap<String, Object>();
            typeItem.put("name", tvShowTypes[i]);
            typeItem.put("choose", -1);
            typeItems.add(typeItem);
        }
        controller.setFilterItems(typeItems, "tvshow");
    }

    public static void release() {
        instance = null;
    }

    /**
     * Does nothing until a dialog has been built once. release leaves the controller set, so this
     * still reaches the last one built.
     */
    public static void reload() {
        if (controller != null) {
            TvShowController current = controller;
            if (current.dataSource != null) {
                current.dataSource.setController(current);
            }
        }
    }

    @Override
    protected final void onClose() {
        if (controller != null) {
            TvShowController current = controller;
            if (current.dataSource != null) {
                current.dataSource.setController(null);
            }
        }
    }
}
