/*
 * Opens FragmentDialogActivity for the tapped album, passing the adapter's item at that position
 * as the "extra.album" extra under the action "action.selvevel.album".
 */
package renterix.me.player.api.controller;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import renterix.me.player.view.activity.FragmentDialogActivity;

/**
 * A tap on an album opens its pictures.
 */
final class AlbumClickListener implements AdapterView.OnItemClickListener {
	final PhotoController controller;

	AlbumClickListener(PhotoController controller) {
		this.controller = controller;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The intent starts from the controller's activity, so the controller must be initialized
		// before any tap.
		Intent intent = new Intent(controller.activity, FragmentDialogActivity.class);
		intent.setAction("action.selvevel.album");
		intent.putExtra("extra.album", controller.adapter.getItem(position));
		controller.activity.startActivity(intent);
	}
}
