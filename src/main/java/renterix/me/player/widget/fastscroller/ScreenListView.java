/*
 * A filter screen with two lists. The screen rows come from setScreenList, and each row's "type"
 * holds its current value. The sort rows come from loadTypeList, and each row's "choose" is -1
 * when the row is not chosen, otherwise an order value. The two titles and the confirm button
 * share ScreenClickListener with code 0. The search box starts hidden. resetChoices puts both
 * lists back to their defaults and tells the ScreenSelectListener.
 */
package renterix.me.player.widget.fastscroller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import renterix.me.player.R;
import renterix.me.player.api.adapter.ChooseStateAdapter;
import renterix.me.player.api.adapter.ScreenListAdapter;
import renterix.me.player.util.SettingsManager;
import renterix.me.player.widget.zoomview.NoScrollListView;

public class ScreenListView extends LinearLayout {
	private Activity activity;
	LinearLayout root;
	private TextView leftTitleView;
	private TextView rightTitleView;
	private  NoScrollListView typeListView;
	EditText searchInput;
	private NoScrollListView screenListView;
	ChooseStateAdapter sortAdapter;
	private ScreenListAdapter screenAdapter;
	List<Map<String,Object>> screenItems;
	List<Map<String,Object>> typeItems;
	ScreenSelectListener selectListener;
	Button confirmButton;
	public ScreenListView(Activity context) {
		super(context, null);
		activity = context;
		LayoutInflater.from(context).inflate(
				R.layout.screen_list, this, true);
			root = (LinearLayout)findViewById(R.id.screen_root);
			root.setOnTouchListener(new ScreenRootTouchListener(this));
			leftTitleView = (TextView)findViewById(R.id.screen_left_title);
			leftTitleView.setOnClickListener(new ScreenClickListener(this,(byte) 0));
			rightTitleView = (TextView)findViewById(R.id.screen_right_title);
			rightTitleView.setOnClickListener(new ScreenClickListener(this,(byte) 0));
			searchInput = (EditText)findViewById(R.id.screen_search_input);
			// Hidden from the start, but the text watcher is still attached, so it reacts once the
			// box is shown.
			searchInput.setVisibility(View.GONE);
			searchInput.addTextChangedListener(new ScreenSearchWatcher(this));
			confirmButton = (Button)findViewById(R.id.screen_button);
			confirmButton.setOnClickListener(new ScreenClickListener(this,(byte) 0));
			screenListView = (NoScrollListView) findViewById(R.id.screen_list_listView);
			typeListView = (NoScrollListView) findViewById(R.id.type_list_listView);
	}
	//重置选择状态
	public final void resetChoices(){
		// Needs setScreenList, loadTypeList and setScreenSelectListener to have run first.
		// Every criterion goes back to the "all" string and row 0 becomes the chosen sort row.
		for (int i = 0; i < screenItems.size();
			i++)
			screenItems.get(i).put("type", getResources().getString(R.string.screentype_all));
			// The loop body is only the put above, so the adapter is notified once, after every
			// row is changed.
			screenAdapter.notifyDataSetChanged();

			for (int j = 0; j < typeItems.size(); j++)
			{
				if (j == 0)
				{
					// For three sort rows this gives "choose" 0, -1, -1.
					typeItems.get(j).put("choose",0);
				}
				else
				{
					typeItems.get(j).put("choose",-1);
				}
			}
			sortAdapter.notifyDataSetChanged();
			selectListener.onResetChoices();
		
	}
	
	public void setType(int index, String type) {
		// The index must be a valid screen row; the list adapter is then told to redraw.
		screenItems.get(index).put("type", type);
		//通知变化
		screenAdapter.notifyDataSetChanged();
	}
	
	public final void loadTypeList(List<Map<String, Object>> sortItems, String tab){
		typeItems = sortItems;
		sortAdapter = new ChooseStateAdapter(activity);
		sortAdapter.setItems(typeItems, false);
		typeListView.setAdapter(sortAdapter);
		typeListView.setOnItemClickListener(new ScreenSortItemClickListener(this));
		int sortIndex = -1;
		int order = 0;
		//现在显示的是电影
		if("movie".equals(tab)){
			//对应的电影
			Bundle movieSort = SettingsManager.getInstance().getMovieSort();
			// Bundle.getInt returns 0 for a missing key. A saved bundle {sort: 2, order: 1} marks
			// row 2 with "choose" 1, and no bundle marks row 0 with 0.
			sortIndex = (movieSort==null) ? 0 : movieSort.getInt("sort");
			
			order = (movieSort==null) ? 0 : movieSort.getInt("order");
			//看现在显示的是电视剧
		}else if("tvshow".equals(tab)){
			Bundle tvshowSort = SettingsManager.getInstance().getTvShowSort();
			sortIndex = (tvshowSort==null) ? 0 : tvshowSort.getInt("sort");
			order = (tvshowSort==null) ? 0 : tvshowSort.getInt("order");
		}
		//上面型的初始化数据是-1
		int defaultIndex = 0;
		// A tab that is neither "movie" nor "tvshow" keeps sortIndex at -1, so row 0 gets order 0.
		if(sortIndex != -1) {
			defaultIndex = sortIndex;
		}
		//设置对应的显示
		Map<String,Object> m = typeItems.get(defaultIndex);
		// Only the chosen row is written; the other rows keep the "choose" values they came in
		// with.
		m.put("choose", order);
	}
	
	public void setScreenList(List<Map<String,Object>> screenItems){
		this.screenItems = screenItems;
		screenAdapter = new ScreenListAdapter(activity);
		screenAdapter.setItems(this.screenItems, false);
		screenListView.setAdapter(screenAdapter);
		screenListView.setOnItemClickListener(new ScreenItemClickListener(this));
	}
	public void setScreenSelectListener(ScreenSelectListener listener) {
		selectListener = listener;
	}
	//隐藏软键盘
	public final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Closes the keyboard for the search box's window and moves focus to root, so the box
		// stops holding focus.
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(),0);
		root.requestFocus();
	}
	
	public void setRequestFocus(){
		if (typeListView != null) {
			typeListView.setFocusable(true);
			typeListView.requestFocus();
		}
	}
	
	public void setRequestScreenFocus(){
		if (typeListView != null) {
			screenListView.setFocusable(true);
			screenListView.requestFocus();
		}
	}
}
