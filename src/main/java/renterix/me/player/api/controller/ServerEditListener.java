package renterix.me.player.api.controller;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import renterix.me.player.api.factory.ApiFactory;
import renterix.me.player.model.MediaItem;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.view.activity.FragmentDialogActivity;

/**
 * A long press on a server, or on a media source (its kept server), opens the server form on it,
 * to edit or remove it.
 */
final class ServerEditListener implements AdapterView.OnItemLongClickListener {
	final MediaServerController controller;

	ServerEditListener(MediaServerController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof MediaItem) {
			item = ApiFactory.getServerManager(controller.activity).getById(((MediaItem) item).getIdServer());
		}
		if (item instanceof ServerInfo) {
			Intent intent = new Intent(controller.activity, FragmentDialogActivity.class);
			intent.setAction("action.selvevel.server");
			intent.putExtra("extra.server", (ServerInfo) item);
			controller.activity.startActivityForResult(intent, 0);
			return true;
		}
		return false;
	}
}
