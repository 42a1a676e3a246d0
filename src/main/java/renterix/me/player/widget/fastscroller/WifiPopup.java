/*
 * A popup list of episodes. init builds the list, setData fills it and sets the size, and show
 * places it at the right edge of the window. A tap closes it and hands that episode to the
 * listener. init must run before setData, and setData before show or any tap.
 */
package renterix.me.player.widget.fastscroller;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;

import renterix.me.player.R;

/**
 * The episodes of the show playing, in a popup under the action bar.
 */
public class WifiPopup extends PopupWindow implements AdapterView.OnItemClickListener {

	private final Activity activity;
	private WifiPopupListener listener;
	private ListView list;
	private List<SelveVelMode.EpisondesData> episodes;

	public WifiPopup(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public final void init() {
		View view = activity.getLayoutInflater().inflate(R.layout.popup_list, null);
		setContentView(view);
		list = (ListView) view.findViewById(R.id.popup_list);
		list.setOnItemClickListener(this);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
	}

	/**
	 * The episodes shown, in a popup of the given size.
	 */
	public final void setData(List<SelveVelMode.EpisondesData> episodes, int width, int height) {
		// Kept so onItemClick can find the tapped episode. It is the same list the adapter shows,
		// and there is no header, so positions match.
		this.episodes = episodes;
		// simple_list_item_1 shows each episode as the text of its toString.
		list.setAdapter(new ArrayAdapter<SelveVelMode.EpisondesData>(activity, android.R.layout.simple_list_item_1,
				episodes));
		setWidth(width);
		setHeight(height);
	}

	public final void show(View anchor, int y, int height) {
		// This height replaces the one setData set, while the width stays.
		setHeight(height);
		showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, 0, y);
	}

	public final void setOnHideListener(PopupWindow.OnDismissListener hideListener) {
		setOnDismissListener(hideListener);
	}

	public final void setItemListener(WifiPopupListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The popup closes before the listener runs.
		dismiss();
		if (listener != null) {
			listener.onEpisodeSelected(episodes.get(position));
		}
	}
}
