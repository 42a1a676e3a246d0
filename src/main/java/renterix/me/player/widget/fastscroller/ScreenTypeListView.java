/*
 * A titled value list for one criterion. setTitle records which criterion it is, and setListItem
 * fills the adapter and keeps the same items so ScreenTypeItemClickListener can read the tapped
 * row by position. The back button and row taps go to the ScreenSelectListener set here, and each
 * tap reports titleType.
 */
package renterix.me.player.widget.fastscroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import renterix.me.player.R;
import renterix.me.player.api.adapter.ScreenTypeAdapter;

/**
 * Sub-list for one screen criterion; titleType records which one. The fields are package-private
 * because the listeners receive this view and read them.
 */
public class ScreenTypeListView extends LinearLayout {
	/**
	 * The criterion number passed back with each choice; it is 0 until setTitle runs.
	 */
	int titleType;
	ScreenSelectListener selectListener;
	private ScreenTypeAdapter adapter;
	List<Map<String,Object>> listItems;
	private TextView titleView;
	private ImageButton backButton;
	private ListView listView;
	public ScreenTypeListView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(
				R.layout.screen_typelist, this, true);
			titleView = (TextView)findViewById(R.id.screen_typelist_title);
			// Clears any text the layout put in the title until setTitle supplies one.
			titleView.setText(null);
			backButton = (ImageButton)findViewById(R.id.screen_typeback_btn);
			backButton.setOnClickListener(new ScreenTypeBackListener(this));
			//设置当前的list数据
			listItems = null;
			listView = (ListView)findViewById(R.id.screen_typelist_view);
			adapter = new ScreenTypeAdapter(context);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ScreenTypeItemClickListener(this));
	}
	
	public void setTitle(int type,String title,String subtitle) {
		titleView.setText(title);
		// Later taps report this number, so setTitle must run before the list is shown for another
		// criterion.
		titleType = type;
	}
	
	public void setListItem(List<Map<String,Object>> itemList) {
		listItems = itemList;
		adapter.setItems(listItems,true);
	}
	//这是我们自己的监听器
	public void setScreenSelectListener(ScreenSelectListener listener) {
		selectListener = listener;
	}
}
