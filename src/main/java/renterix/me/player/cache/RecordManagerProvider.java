/*
 * Keeps saved items by category in a static map that every instance shares, while each instance
 * keeps its own controller and last selection. loadSelection must come first on an instance:
 * saveRecord stores that selection only when the title matches it. Every call fills the callback
 * and hands it to the controller at once, on the caller's thread.
 */
package renterix.me.player.cache;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import renterix.me.player.api.controller.MessageCallback;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.task.RecordManager;
import renterix.me.player.model.ServerItem;

/**
 * Keeps the picked items of this process by category. The requests are small and answered at
 * once through the controller.
 */
public final class RecordManagerProvider implements RecordManager {
    /**
     * Static, so records outlive each provider; every access synchronizes on the map itself.
     */
    private static final Map<String, List<ServerItem>> records = new HashMap<String, List<ServerItem>>();
    private final MessageCallback controller;
    /**
     * Unsynchronized and per instance; null until the first loadSelection.
     */
    private ServerItem selection;

    private RecordManagerProvider(MessageCallback controller) {
        this.controller = controller;
    }

    /**
     * A new provider per call, so a selection never carries over between callers.
     */
    public static RecordManager getRecordManager(Activity activity, MessageCallback controller) {
        return new RecordManagerProvider(controller);
    }

    @Override
    public final void loadRecords(BackgroundTask<List<ServerItem>> callback, String category, String path) {
        synchronized (records) {
            List<ServerItem> items = records.get(category);
            // A copy, so changing it leaves the stored list alone; an unknown category gives an
            // empty list.
            callback.result = items == null ? new ArrayList<ServerItem>() : new ArrayList<ServerItem>(items);
        }
        controller.handleResult(callback);
    }

    @Override
    public final void loadSelection(BackgroundTask<ServerItem> callback, String category, String path, String title) {
        selection = new ServerItem(title, path, false, 0);
        selection.setCategory(category);
        callback.result = selection;
        controller.handleResult(callback);
    }

    @Override
    public final void saveRecord(BackgroundTask<Boolean> callback, String title) {
        // A null title throws; a title other than the selection's stores nothing and gives FALSE.
        callback.result = selection != null && title.equals(selection.getTitle());
        if (callback.result) {
            synchronized (records) {
                List<ServerItem> items = records.get(selection.getCategory());
                if (items == null) {
                    items = new ArrayList<ServerItem>();
                    records.put(selection.getCategory(), items);
                }
                // Newest first; saving the same selection twice stores it twice, e.g. [A, A].
                items.add(0, selection);
            }
        }
        controller.handleResult(callback);
    }
}
