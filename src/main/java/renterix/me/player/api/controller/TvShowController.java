package renterix.me.player.api.controller;

import android.app.Activity;
import android.os.Handler;

/**
 * Controller of the TV show picker: criteria genre and year.
 */
public final class TvShowController extends PickerController {

	public TvShowController(Activity activity, Handler handler) {
		super(activity, handler, "refresh.selvevel.tvshow.fliter.data", 1, 3);
	}
}
