/*
 * Carries a criterion row's index through the server call, then hands that row's names to
 * showValues.
 */
package renterix.me.player.api.controller;

import java.util.List;

import renterix.me.player.api.manager.BackgroundTask;

/**
 * The server's values of one picker criterion.
 */
final class NamesCallback extends BackgroundTask<List<String>> {
	final PickerController controller;
	final int index;

	NamesCallback(PickerController controller, int index) {
		this.controller = controller;
		this.index = index;
	}

	@Override
	public final void run() {
		// A null result still shows the list, with only its "all" row.
		controller.showValues(index, result);
	}
}
