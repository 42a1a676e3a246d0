/*
 * Completes a record selection. For a non-null item, it saves a record of the title unless the
 * category is pictures, tags the item with the category, and returns it to the calling activity
 * with result code 4 before finishing it.
 */
package renterix.me.player.api.controller;

import android.content.Intent;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.ServerItem;

final class SelectItemCallback extends BackgroundTask<ServerItem> {

	final MediaListController controller;
	
	SelectItemCallback(MediaListController presenter) {
		controller = presenter;
	}
	
	@Override
	public final void run() {
		if (this.result != null) {
            String title = this.result.getTitle();
            if (!controller.category.equals("pictures")) {
            	// The save uses a bare task whose result is not read here.
            	controller.recordManager.saveRecord(new BackgroundTask<Boolean>(), title);
            }
	        final Intent intent = new Intent();
	        this.result.setCategory(controller.category);
	        intent.putExtra("filelocation", this.result);
	        controller.activity.setResult(4, intent);
	        controller.activity.finish();
        }
	}
}
