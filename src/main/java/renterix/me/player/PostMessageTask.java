package renterix.me.player;

import android.widget.Toast;

/**
 * Posted by postMessage, so the toast is shown on the main thread.
 */
final class PostMessageTask implements Runnable {
    final SelvevelApplication application;
    final String message;

    PostMessageTask(SelvevelApplication application, String message) {
        this.application = application;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(application, message, Toast.LENGTH_SHORT).show();
    }
}
