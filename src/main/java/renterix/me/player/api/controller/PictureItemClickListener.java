/*
 * When a grid item is tapped, this stores the grid's whole picture list on the application
 * singleton and opens SlideActivity. The intent carries the tapped position, the grid title and
 * album type 0.
 */
package renterix.me.player.api.controller;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import renterix.me.player.SelvevelApplication;
import renterix.me.player.view.activity.SlideActivity;

final class PictureItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final PictureGridController controller;
	PictureItemClickListener(PictureGridController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The full list is stored before the activity starts; position is an index into that list.
		SelvevelApplication.getInstance().setPictures(controller.getPictures());
		Intent intent = new Intent(controller.activity, SlideActivity.class);
		// The extra keys are used exactly as written, misspelling included.
		intent.putExtra("pic.posotion", position);
		intent.putExtra("pic.name", controller.title);
		intent.putExtra("renterix.me.album.type", 0);
		controller.activity.startActivity(intent);
	}
}
