package renterix.me.player.api.controller;

import android.app.Activity;
import android.os.Handler;

/**
 * Controller of the movie picker: criteria device, genre and year.
 */
public final class MovieController extends PickerController {

	public MovieController(Activity activity, Handler handler) {
		super(activity, handler, "refresh.selvevel.flter.data", 0, 0);
	}
}
