/*
 * Holds the picture filter selections: date names as "year.month", devices, types and uuids. The
 * constructor loads them from SettingsManager, and the add, remove and clear callbacks from the
 * filter views keep them in step. attachViews builds a type list and a filter list inside a
 * container. showFilterPage asks FilterService for dates, types or devices; the matching callback
 * refills pageItems and calls fillFilterList, which turns the rows into maps with a choose flag
 * for filterListView. attachViews must run before setTypes, showFilter, showFilterPage or
 * fillFilterList, because those use the views without a null check.
 */
package renterix.me.player.api.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import renterix.me.player.R;
import renterix.me.player.api.service.FilterService;
import renterix.me.player.cache.PictureServiceFactory;
import renterix.me.player.util.FilterItem;
import renterix.me.player.util.SettingsManager;
import renterix.me.player.widget.fastscroller.PictureFilterListView;
import renterix.me.player.widget.fastscroller.PictureTypeListView;

/**
 *
 * 过滤栏目的 controller
 */
public final class PictureFilterController extends AbstractController implements FilterListener {
	/**
	 * Created in attachViews and hidden until showFilterPage shows it.
	 */
	PictureFilterListView filterListView;
	PictureTypeListView typeListView;
	private FilterService service;
	/**
	 * Shared with the date and device callbacks in this package, which clear it and refill it with
	 * one page of rows.
	 */
	List<FilterItem> pageItems = new ArrayList<FilterItem>();
	/**
	 * Entries look like "year.month". addAllFilter and removeAllFilter keep it in step with
	 * filterMap.
	 */
	private List<String> selectedNames;
	/**
	 * Maps a year to its selected months, the same selection that selectedNames holds in joined
	 * form.
	 */
	private Map<String, List<String>> filterMap;
	private List<String> selectedDevices;
	private List<String> selectedTypes;
	private List<String> selectedUuids;
	/**
	 * Built lazily by fillFilterList and reused for each page, so the list view always receives
	 * this same list object.
	 */
	private List<Map<String, Object>> filterItems;
	private FrameLayout container;
	/**
	 * Never filled here; it goes out empty with every refresh message.
	 */
	private Bundle bundle = new Bundle();
	
	public PictureFilterController(Activity activity, Handler h) {
		super.init(activity, h);
		
		// The service is created with this controller, whose handleError reports failed requests.
		service = PictureServiceFactory.getFilterService(activity, this);
		
		selectedNames = new ArrayList<String>();
		selectedDevices = new ArrayList<String>();
		selectedTypes = new ArrayList<String>();
		selectedUuids = new ArrayList<String>();
		
		// Selections are loaded before any view exists, so the first fillFilterList already marks
		// saved choices.
		this.loadFilters();
	}

	public void attachViews(FrameLayout container) {
		this.container = container;

		typeListView = new PictureTypeListView(activity, this);
		this.container.addView(typeListView);
		
		typeListView.setFilterListener(this);
		
		filterListView = new PictureFilterListView(activity);
		this.container.addView(filterListView);
		filterListView.setFilterListener(this);
		
		// 默认不显示，要显示就通过typeListView根据不同选择来显示
		filterListView.setVisibility(View.GONE);
	}
	
	/**
	 * Rebuilds the joined names from the stored date map. For example, a year "2019" with months
	 * "3" and "4" adds "2019.3" and "2019.4". Devices, types and uuids are copied as they are.
	 */
	private void loadFilters() {
		filterMap = SettingsManager.getInstance().getDateMap();
		// A missing date map is replaced by an empty one, which is also stored, so addAllFilter
		// and removeAllFilter always have a map to work on.
		if (filterMap == null) {
			filterMap = new HashMap<String, List<String>>();
			SettingsManager.getInstance().setDateMap(filterMap);
		}
		
		if (filterMap != null && filterMap.size() > 0) {
			Set<String> keySet = filterMap.keySet();
			for (String key : keySet) {
				List<String> values = filterMap.get(key);
				for (String value : values) {
					selectedNames.add(key + "." + value);
				}
			}
		}
		
		List<String> devices = SettingsManager.getInstance().getDevices();
		if (devices != null && devices.size() > 0) {
			selectedDevices.addAll(devices);
		}
		
		List<String> types = SettingsManager.getInstance().getTypes();
		if (types != null && types.size() > 0) {
			selectedTypes.addAll(types);
		}
		
		List<String> uuids = SettingsManager.getInstance().getUuids();
		if (uuids != null && uuids.size() > 0) {
			selectedUuids.addAll(uuids);
		}
	}
	
	public void refreshStatus() {
		// Safe to call before attachViews; the status is simply not applied then.
		if (typeListView != null) {
			typeListView.setStatus(SettingsManager.getInstance().getStatus());
		}
	}

	/**
	 * A failed date, type or device request: the message goes to the main thread.
	 */
	@Override
	public void handleError(Exception e) {
		postRunnable(new Runnable() {
			@Override
			public void run() {
				showToast(activity.getString(R.string.network_error));
			}
		});
	}

	public void setTypes(String[] types) {
		typeListView.setTypeList(types);
	}
	
	/**
	 * Rebuilds filterItems from the given rows and hands them to filterListView. type selects the
	 * selection list used for the choose flag: 0 uses selectedNames, 1 uses selectedDevices and 2
	 * uses selectedUuids. Any other type adds an empty map for each row.
	 */
	public void fillFilterList(List<FilterItem> items, final int type) {
		
		if (filterItems == null)
			filterItems = new ArrayList<Map<String, Object>>();
		else
			filterItems.clear();

		for (int i = 0; i < items.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			switch (type) {
			case 0:
				map.put("name", items.get(i).name);
				map.put("total", items.get(i).total);
				
				if (selectedNames.size() > 0) {
					if (selectedNames.contains(items.get(i).name))
						map.put("choose", true);
					else
						map.put("choose", false);
				} else {
					// With nothing selected, only row 0, the "all" row the callbacks put first, is
					// marked chosen.
					if (i == 0)
						map.put("choose", true);
					else
						map.put("choose", false);
				}
				break;
			case 1:
				map.put("name", items.get(i).name);
				map.put("total", items.get(i).total);
				
				if (selectedDevices.size() > 0) {
					if (selectedDevices.contains(items.get(i).name))
						map.put("choose", true);
					else
						map.put("choose", false);
				} else {
					if (i == 0)
						map.put("choose", true);
					else
						map.put("choose", false);
				}
				break;
			case 2:
				map.put("name", items.get(i).name);
				map.put("uuid", items.get(i).uuid);
				map.put("total", items.get(i).total);
				
				// Rows are tested by their name field against selectedUuids.
				if (selectedUuids.size() > 0) {
					if (selectedUuids.contains(items.get(i).name))
						map.put("choose", true);
					else
						map.put("choose", false);
				} else {
					if (i == 0)
						map.put("choose", true);
					else
						map.put("choose", false);
				}
				break;
			default:
				break;
			}

			filterItems.add(map);
		}
		filterListView.setListItem(filterItems);
	}
	
	public void registerListener() {
		if (service != null)
			service.setListener(this);
	}
	
	@Override
	public void showFilter(int which) {
		switch (which) {
		case 0:
			typeListView.refreshAll();
			break;
		case 1:
			typeListView.refreshLast();
			break;
		case 2:
			typeListView.refreshLastBackup();
			break;
		default:
			break;
		}

		typeListView.reloadSelection();
		typeListView.setVisibility(View.VISIBLE);
		filterListView.setVisibility(View.GONE);
	}
	
	@Override
	public void showFilterPage(int which) {
		// pageItems only has entries after fillFilterList ran, so filterItems exists here.
		if (pageItems.size() > 0) {
			// Empties the previous page at once, so old rows do not show while the new request is
			// running.
			pageItems.clear();
			filterItems.clear();
			filterListView.setListItem(filterItems);
		}
		switch (which) {
		case 0:
			// The title is set right after the request starts, so it shows before the callback
			// fills the rows.
			service.requestDates(new PictureDateCallback(this));
			filterListView.setTitle(which, activity.getResources().getString(R.string.picture_date));
			break;
		case 1:
			service.requestTypes(new PictureTypeCallback(this));
			filterListView.setTitle(which, activity.getResources().getString(R.string.picture_type));
			break;
		case 2:
			service.requestDevices(new PictureDeviceCallback(this));
			filterListView.setTitle(which, activity.getResources().getString(R.string.picture_device));
			break;
		default:
			break;
		}

		// The type list and the filter list are never visible together; showFilter reverses this
		// swap.
		typeListView.setVisibility(View.GONE);
		filterListView.setVisibility(View.VISIBLE);
	}

	public void requestTypes() {
		// Only constructs the request object with this controller; the object is not kept.
		new TypeRequest(this);
	}
	
	public void requestDevices() {
		new DeviceRequest(this);
	}
	
	public void requestUuids() {
		new UuidRequest(this);
	}
	
	@Override
	public void addAllFilter(String name) {
		String [] list = name.split("\\.");
		if (list != null && list.length == 2) {
			String key = list[0];
			// The empty-map branch and the missing-key branch below build the same new list.
			if (filterMap.size() == 0) {
				List<String> values = new ArrayList<String>();
				values.add(list[1]);
				filterMap.put(key, values);
			} else {
				if (filterMap.containsKey(key)) {
					filterMap.get(key).add(list[1]);
				} else {
					List<String> values = new ArrayList<String>();
					values.add(list[1]);
					filterMap.put(key, values);
				}
			}
			selectedNames.add(name);
		}
	}
	
	@Override
	public void addLastBackupFilter(String uuid) {
		selectedUuids.add(uuid);
		List<String> uuids = SettingsManager.getInstance().getUuids();
		if (uuids == null) {
			uuids = new ArrayList<String>();
			SettingsManager.getInstance().setUuids(uuids);
		}
		
		if (!activity.getResources().getString(R.string.picture_all_device).equals(uuid)) {
			uuids.add(uuid);
		}
	}

	@Override
	public void addLastBackupFilterUuid(String type) {
		selectedTypes.add(type);
		List<String> types = SettingsManager.getInstance().getTypes();
		if (types == null) {
			types = new ArrayList<String>();
			SettingsManager.getInstance().setTypes(types);
		}
		types.add(type);
	}
	
	@Override
	public void addLastFilter(String device) {
		selectedDevices.add(device);
		List<String> devices = SettingsManager.getInstance().getDevices();
		if (devices == null) {
			devices = new ArrayList<String>();
			SettingsManager.getInstance().setDevices(devices);
		}
		
		if (!activity.getResources().getString(R.string.picture_all_type).equals(device)) {
			devices.add(device);
		}
	}
	
	@Override
	public void removeAllFilter(String name) {
		// Nothing to undo when both structures are empty.
		if (selectedNames.size() == 0 && filterMap.size() == 0)
			return ;
		
		if (selectedNames.contains(name)) {
			String [] list = name.split("\\.");
			if (list != null && list.length == 2) {
				String key = list[0];
				if (filterMap.containsKey(key)) {
					List<String> values = filterMap.get(key);
					// A key holding one month is removed as a whole rather than left with an empty
					// list.
					if (values.size() > 1) {
						values.remove(list[1]);
					} else {
						filterMap.remove(key);
					}
				}
			}
			selectedNames.remove(name);
		}
	}
	
	@Override
	public void removeLastFilter(String device) {
		if (selectedDevices.contains(device)) {
			selectedDevices.remove(device);
		}
		
		List<String> devices = SettingsManager.getInstance().getDevices();
		if (devices != null && devices.contains(device)) {
			devices.remove(device);
		}
	}
	
	@Override
	public void removeLastBackupFilter(String uuid) {
		if (selectedUuids.contains(uuid)) {
			selectedUuids.remove(uuid);
		}
		List<String> uuids = SettingsManager.getInstance().getUuids();
		if (uuids != null && uuids.contains(uuid)) {
			uuids.remove(uuid);
		}
	}
	
	@Override
	public void removeLastBackupFilterUuid(String type) {
		if (selectedTypes.contains(type)) {
			selectedTypes.remove(type);
		}
		
		List<String> types = SettingsManager.getInstance().getTypes();
		if (types != null && types.contains(type)) {
			types.remove(type);
		}
	}
	
	@Override
	public void clearAllFilters() {
		if (selectedNames != null) {
			selectedNames.clear();
			filterMap.clear();
		}
	}
	
	@Override
	public void clearLastFilters() {
		if (selectedDevices != null) {
			selectedDevices.clear();
		}
		
		List<String> devices = SettingsManager.getInstance().getDevices();
		if (devices != null) {
			devices.clear();
		}
	}
	
	@Override
	public void clearLastBackupFilters() {
		if (selectedTypes != null) {
			selectedTypes.clear();
		}
		
		if (selectedUuids != null) {
			selectedUuids.clear();
		}
		
		List<String> types = SettingsManager.getInstance().getTypes();
		if (types != null) {
			types.clear();
		}
		
		List<String> uuids = SettingsManager.getInstance().getUuids();
		if (uuids != null) {
			uuids.clear();
		}
	}
	
	@Override
	public int getAllFilterCount() {
		return selectedNames.size();
	}
	
	@Override
	public int getLastFilterCount() {
		return selectedDevices.size();
	}

	@Override
	public int getLastBackupFilterCount() {
		// Counts uuids only; selectedTypes is not included.
		return selectedUuids.size();
	}
	
	@Override
	public List<String> getAllFilters() {
		// Returns the live list, so callers see later changes and their own edits change the
		// controller's selection.
		return selectedNames;
	}
	
	@Override
	public List<String> getLastFilters() {
		return selectedDevices;
	}

	@Override
	public List<String> getLastBackupFilters() {
		return selectedUuids;
	}
	
	@Override
	public void refreshFilter() {
		// Posts this message key with the shared empty bundle through the controller base.
		sendMessage("refresh.selvevel.pictrue.fliter.data", bundle);
	}

}
