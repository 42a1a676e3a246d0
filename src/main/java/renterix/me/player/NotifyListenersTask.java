/*
 * Delivers one RefreshEvent to every listener registered on SelvevelApplication, on the main
 * handler's thread, in HashSet iteration order, which is unspecified.
 */
package renterix.me.player;

import java.util.Iterator;

import renterix.me.player.util.RefreshEvent;
import renterix.me.player.util.ResultListener;

final class NotifyListenersTask implements Runnable {
    final SelvevelApplication application;
    final RefreshEvent event;

    NotifyListenersTask(SelvevelApplication application, RefreshEvent event) {
        this.application = application;
        this.event = event;
    }

    @Override
    public final void run() {
        Iterator<ResultListener> iterator = application.listeners.iterator();
        while (iterator.hasNext()) {
            // onResult must not add or remove listeners, because the HashSet iterator is fail-fast
            // and would throw ConcurrentModificationException.
            iterator.next().onResult(event);
        }
    }
}
