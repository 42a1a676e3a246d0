/*
 * A side menu with a list of picture types and three grids that show the values in a
 * FilterListener's all, last and last-backup sets. Each grid shows a copy of its set, and an empty
 * set gets a hint string instead; the constructor and the refresh methods build those copies the
 * same way. setTypeList builds the type rows, each a map with "name", "choose" and "total", and
 * attaches the click listeners. reloadSelection and the total setters then change those rows in
 * place and notify the adapter.
 */
package renterix.me.player.widget.fastscroller;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import renterix.me.player.R;
import renterix.me.player.api.adapter.CountAdapter;
import renterix.me.player.api.controller.FilterListener;
import renterix.me.player.util.SettingsManager;
import renterix.me.player.widget.zoomview.NoScrollGrideView;
import renterix.me.player.widget.zoomview.NoScrollListView;

public class PictureTypeListView extends LinearLayout {
	private Activity activity;
	private NoScrollListView typeListView;
	/**
	 * Index of the row marked chosen. setStatus changes only this value; the rows follow it at the
	 * next setTypeList or reloadSelection.
	 */
	private int selectedIndex = 0;
	CountAdapter adapter;
	List<Map<String,Object>> typeItems;
	FilterListener filterController;
	
	private TextView allPictureButton;
	private TextView lastPictureButton;
	private TextView lastBackupPictureButton;
	
	LinearLayout container;
	LinearLayout gridContainer;
	private NoScrollGrideView allGrid;
	private List<String> allItems;
	private ArrayAdapter<String> allAdapter;
	private NoScrollGrideView lastGrid;
	private List<String> lastItems;
	private ArrayAdapter<String> lastAdapter;
	private NoScrollGrideView lastBackupGrid;
	private List<String> lastBackupItems;
	private ArrayAdapter<String> lastBackupAdapter;
	
	public PictureTypeListView(Activity context,FilterListener listener) {
		super(context,null);
		activity = context;
		filterController = listener;
		
		LayoutInflater.from(context).inflate(R.layout.sliding_menu,this,true);
		
		container = (LinearLayout)findViewById(R.id.sliding_menu_container);
		container.setOnTouchListener(new PictureTypeTouchListener(this));
		typeListView = (NoScrollListView) findViewById(R.id.sliding_menu_listview);
		gridContainer = (LinearLayout) findViewById(R.id.sliding_all_picture_container);
		allGrid = (NoScrollGrideView) findViewById(R.id.sliding_all_picture_noscrollgridview);
		// An empty set gets a hint string so its grid is not blank. The grids show copies of the
		// sets, so the hints stay out of the selection.
		allItems = new ArrayList<String>(filterController.getAllFilters());
		// Uses the controller's count, not the list size, to decide on the hint, so a count of 0
		// leaves the grid with exactly one hint row.
		if(filterController.getAllFilterCount() == 0) {
			allItems.add(getResources().getString(R.string.push_to_phone));
		}
		// The adapter holds allItems itself, and refreshAll changes this same list, so the field
		// must not be given a new list.
		allAdapter = new ArrayAdapter<String>(activity, R.layout.lists_item, R.id.lists_item_textView, allItems);
		allGrid.setAdapter(allAdapter);
		
		lastGrid = (NoScrollGrideView) findViewById(R.id.sliding_last_picture_noscrollgridview);
		lastItems = new ArrayList<String>(filterController.getLastFilters());
		if(filterController.getLastFilterCount() == 0) {
			lastItems.add(getResources().getString(R.string.take_a_picture_on_the_phone));
		}
		lastAdapter = new ArrayAdapter<String>(activity, R.layout.lists_item, R.id.lists_item_textView, lastItems);
		lastGrid.setAdapter(lastAdapter);
		
		lastBackupGrid = (NoScrollGrideView) findViewById(R.id.sliding_last_backup_picture_noscrollgridview);
		lastBackupItems = new ArrayList<String>(filterController.getLastBackupFilters());
		if(filterController.getLastBackupFilterCount() == 0) {
			lastBackupItems.add(getResources().getString(R.string.theremote_control_to_take_photo));
		}
		lastBackupAdapter = new ArrayAdapter<String>(activity, R.layout.lists_item, R.id.lists_item_textView, lastBackupItems);
		lastBackupGrid.setAdapter(lastBackupAdapter);
	}
	
	/**
	 * Replaces any earlier rows and adapter. For example, types {"A","B","C"} with selectedIndex 1
	 * give "choose" false, true, false, each with "total" 0.
	 */
	public void setTypeList(String[] types) {
		typeItems = new ArrayList<Map<String, Object>>();
		for(int i=0; i<types.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", types[i]);
			if(selectedIndex == i) {
				map.put("choose", true);
			} else {
				map.put("choose", false);
			}
			map.put("total", 0);
			typeItems.add(map);
		}
		adapter = new CountAdapter(activity);
		adapter.setItems(typeItems, false);
		typeListView.setAdapter(adapter);
		typeListView.setFocusable(true);
		typeListView.requestFocus();
		// The list keeps focus on its rows rather than on views inside them, which allows key
		// navigation.
		typeListView.setItemsCanFocus(false);
		typeListView.setOnItemClickListener(new PictureTypeItemClickListener(this));
		allPictureButton = (TextView) findViewById(R.id.sliding_all_picture_textView);
		allPictureButton.setOnClickListener(new AllPictureClickListener(this));
		lastPictureButton = (TextView) findViewById(R.id.sliding_last_picture_textView);
		lastPictureButton.setOnClickListener(new LastPictureClickListener(this));
		lastBackupPictureButton = (TextView) findViewById(R.id.sliding_last_backup_picture_textView);
		lastBackupPictureButton.setOnClickListener(new LastBackupPictureClickListener(this));
	}
	
	//没有筛选条件时显示提示文字
	public final synchronized void refreshAll(){
		// Clears and refills the existing list so the adapter built in the constructor sees the
		// change.
		allItems.clear();
		if(filterController.getAllFilterCount() == 0){
			allItems.add(getResources().getString(R.string.push_to_phone));
		}else{
			allItems.addAll(filterController.getAllFilters());
		}
		allAdapter.notifyDataSetChanged();
	}
	
	public final synchronized void refreshLast(){
		lastItems.clear();
		if(filterController.getLastFilterCount() == 0){
			lastItems.add(getResources().getString(R.string.take_a_picture_on_the_phone));
		}else{
			lastItems.addAll(filterController.getLastFilters());
		}
		lastAdapter.notifyDataSetChanged();
	}
	
	public final synchronized void refreshLastBackup(){
		lastBackupItems.clear();
		if(filterController.getLastBackupFilterCount() == 0) {
			lastBackupItems.add(getResources().getString(R.string.theremote_control_to_take_photo));
		}else{
			lastBackupItems.addAll(filterController.getLastBackupFilters());
		}
		lastBackupAdapter.notifyDataSetChanged();
	}
	
	public final synchronized void reloadSelection() {
		// Needs setTypeList to have run with at least three types, because rows 0 to 2 are read
		// directly; a fourth row or any later one is left unchanged.
		selectedIndex = SettingsManager.getInstance().getPictureTypeIndex();
		for(int i=0; i<3; i++) {
			Map<String, Object> map = typeItems.get(i);
			if(selectedIndex == i) {
				map.put("choose", true);
			} else {
				map.put("choose", false);
			}
		}
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	public void setFilterListener(FilterListener listener) {
		this.filterController = listener;
	}
	
	public void setStatus(int index) {
		selectedIndex = index;
	}
	
	public void setAllPictureTotals(int value){
		// Row 0 holds the all total, row 1 the last total and row 2 the last-backup total; before
		// setTypeList the value is ignored.
		if(typeItems != null) {
			typeItems.get(0).put("total", value);
			adapter.notifyDataSetChanged();
		}
	}
	
	public void setLastPictureTotals(int value){
		if(typeItems != null) {
			typeItems.get(1).put("total", value);
			adapter.notifyDataSetChanged();
		}
	}
	
	public void setLastBackupPictureTotals(int value){
		if(typeItems != null) {
			typeItems.get(2).put("total", value);
			adapter.notifyDataSetChanged();
		}
	}
}
