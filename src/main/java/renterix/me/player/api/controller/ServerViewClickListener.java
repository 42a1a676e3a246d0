/*
 * Click handler for the server screen. The server operation button opens the server form activity
 * for a result after a connection check. The about text logs an analytics event and opens the
 * server info page in whatever app handles the link.
 */
package renterix.me.player.api.controller;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import renterix.me.player.R;
import renterix.me.player.exception.ServerException;
import renterix.me.player.util.ServerDialogHelper;
import renterix.me.player.view.activity.FragmentDialogActivity;

final class ServerViewClickListener implements View.OnClickListener {
	final MediaServerController controller;

	ServerViewClickListener(MediaServerController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.server_operation) {
			try {
				ServerDialogHelper.checkConnection(controller.activity);

				Intent intent = new Intent(controller.activity, FragmentDialogActivity.class);
				intent.setAction("action.selvevel.server");

				controller.activity.startActivityForResult(intent, 0);
			} catch (ServerException e) {
				// A failed connection check shows the error dialog instead of opening the form.
				ServerDialogHelper.showError(controller.activity);
			}
		} else if (view.getId() == R.id.tv_server_about) {
			try {
				MobclickAgent.onEvent(controller.activity, "server_vms_detail");

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setData(Uri.parse("http://vendor.example/server.htm?from=slearnb"));
				// Any exception here, such as no app able to view the page, is caught and ignored,
				// so the click does nothing.
				controller.activity.startActivity(intent);
			} catch (Exception e) {
			}
		}
	}
}
