package renterix.me.player.api.controller;

import java.util.List;

/**
 * What the picture filter's lists ask of their controller. The sets: All the dates
 * ("year.month"), Last the picture types, LastBackup the device names, LastBackupUuid the devices'
 * uuids. The lists returned are the live selections.
 */
public interface FilterListener {
	void addAllFilter(String name);

	void removeAllFilter(String name);

	void clearAllFilters();

	int getAllFilterCount();

	List<String> getAllFilters();

	void addLastFilter(String name);

	void removeLastFilter(String name);

	void clearLastFilters();

	int getLastFilterCount();

	List<String> getLastFilters();

	void addLastBackupFilter(String name);

	void removeLastBackupFilter(String name);

	void clearLastBackupFilters();

	int getLastBackupFilterCount();

	List<String> getLastBackupFilters();

	void addLastBackupFilterUuid(String uuid);

	void removeLastBackupFilterUuid(String uuid);

	/**
	 * Back from a filter page (0 dates, 1 types, 2 devices) to the type list.
	 */
	void showFilter(int which);

	void showFilterPage(int which);

	/**
	 * Tells the photo page that the filter changed.
	 */
	void refreshFilter();
}
