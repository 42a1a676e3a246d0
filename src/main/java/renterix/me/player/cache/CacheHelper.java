package renterix.me.player.cache;

import android.app.Activity;

import renterix.me.player.api.controller.MessageCallback;
import renterix.me.player.api.data.SubtitleModel;

/**
 * The subtitle screens' model, one for the process; the latest screen to ask gets the results.
 */
public final class CacheHelper {
    private static SubtitleModel model;

    private CacheHelper() {
    }

    public static synchronized SubtitleModel getModel(Activity activity, MessageCallback callback) {
        if (model == null) {
            model = new SubtitleModel(activity.getApplicationContext());
        }
        model.setCallback(callback);
        return model;
    }
}
