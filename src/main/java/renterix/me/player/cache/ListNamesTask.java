package renterix.me.player.cache;

import java.util.ArrayList;
import java.util.List;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.manager.TaskListener;

/**
 * The session server's names of one type (0 devices, 1 movie genres, 2 movie years, 3 TV show
 * genres, 4 TV show years) through VideoApi. A failed call has been reported to the listener and
 * gives an empty list.
 */
final class ListNamesTask extends ManagerTask<List<String>> {
    final PlayManager manager;
    final int type;
    final BackgroundTask resultCallback;

    ListNamesTask(PlayManager manager, TaskListener loader, BackgroundTask callback, int type,
            BackgroundTask resultCallback) {
        super(loader, callback);
        this.manager = manager;
        this.type = type;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void execute() {
        List<String> names = manager.getVideoApi().getNames(manager, null, type);
        resultCallback.result = names == null ? new ArrayList<String>() : names;
    }
}
