package renterix.me.player.api.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The apps a picture can be shared with, one label a row. The popup is as wide as the screen's
 * half and as tall as its rows.
 */
public final class ShareAppAdapter extends ItemListAdapter<ResolveInfo> {
	private static final int ROW_DP = 48;
	private final Activity activity;
	private final PackageManager packageManager;

	public ShareAppAdapter(Activity activity, PackageManager packageManager) {
		super(activity);
		this.activity = activity;
		this.packageManager = packageManager;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView).setText(items.get(position).loadLabel(packageManager));
		return convertView;
	}

	public final int getPopupWidth() {
		return activity.getResources().getDisplayMetrics().widthPixels / 2;
	}

	public final int getPopupHeight() {
		return (int) (Math.max(1, items.size()) * ROW_DP * activity.getResources().getDisplayMetrics().density);
	}
}
