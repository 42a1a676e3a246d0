package renterix.me.player.cache;

import android.app.Activity;

import renterix.me.player.api.controller.MessageCallback;
import renterix.me.player.api.task.DownloadApi;

/**
 * The screens' APIs, one each for the process; the latest screen to ask gets the results.
 */
public final class ApiCache {
    private static DownloadApi downloadApi;

    private ApiCache() {
    }

    public static synchronized DownloadApi getDownloadApi(Activity activity, MessageCallback callback) {
        if (downloadApi == null) {
            downloadApi = new DownloadApi(activity.getApplicationContext());
        }
        downloadApi.setCallback(callback);
        return downloadApi;
    }
}
