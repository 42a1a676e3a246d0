package renterix.me.player.util;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * In-memory filter and sort state of the photo, movie and TV show screens, one instance per
 * process. SortSettings is the same object under the name SplashActivity uses. The lists and the
 * map are handed out live, so callers edit them in place.
 */
public class SettingsManager {
  private static SortSettings instance;
  private Map<String, List<String>> dateMap;
  /**
   * The photo filter's picture-type names (PictureFilterController's "devices").
   */
  private List<String> devices;
  /**
   * The photo filter's device uuids (PictureFilterController's "types").
   */
  private List<String> types;
  /**
   * The photo filter's device names (PictureFilterController's "uuids").
   */
  private List<String> uuids;
  private int pictureTypeIndex;
  private Bundle movieFilter;
  private Bundle tvShowFilter;
  private Bundle movieSort;
  private Bundle tvShowSort;

  SettingsManager() {
  }

  public static SettingsManager getInstance() {
    return shared();
  }

  static synchronized SortSettings shared() {
    if (instance == null) {
      instance = new SortSettings();
    }
    return instance;
  }

  /**
   * Photo dates by year, e.g. "2013" with ["5","7"].
   */
  public final Map<String, List<String>> getDateMap() {
    return dateMap;
  }

  public final void setDateMap(Map<String, List<String>> dateMap) {
    this.dateMap = dateMap;
  }

  public final List<String> getDevices() {
    return devices;
  }

  public final void setDevices(List<String> devices) {
    this.devices = devices;
  }

  public final List<String> getTypes() {
    return types;
  }

  public final void setTypes(List<String> types) {
    this.types = types;
  }

  public final List<String> getUuids() {
    return uuids;
  }

  public final void setUuids(List<String> uuids) {
    this.uuids = uuids;
  }

  /**
   * The same list as getUuids: the chosen device names.
   */
  public final List<String> getFilterNames() {
    return uuids;
  }

  /**
   * The same list as getDevices: the chosen picture-type names.
   */
  public final List<String> getFilterTags() {
    return devices;
  }

  /**
   * The same map as getDateMap.
   */
  public final Map<String, List<String>> getFilterGroups() {
    return dateMap;
  }

  /**
   * The chosen row of the photo type list, 0 until set.
   */
  public final int getPictureTypeIndex() {
    return pictureTypeIndex;
  }

  public final void setPictureTypeIndex(int pictureTypeIndex) {
    this.pictureTypeIndex = pictureTypeIndex;
  }

  /**
   * The same value as getPictureTypeIndex.
   */
  public final int getStatus() {
    return pictureTypeIndex;
  }

  public final void saveMovieFilter(Bundle filter) {
    movieFilter = filter;
  }

  public final Bundle getMovieFilter() {
    return movieFilter;
  }

  public final void saveTvShowFilter(Bundle filter) {
    tvShowFilter = filter;
  }

  public final Bundle getTvShowFilter() {
    return tvShowFilter;
  }

  /**
   * The same as saveMovieFilter; null clears the movie filter.
   */
  public final void setState(Bundle movieFilter) {
    saveMovieFilter(movieFilter);
  }

  /**
   * The same as saveTvShowFilter; null clears the TV show filter.
   */
  public final void resetState(Bundle tvShowFilter) {
    saveTvShowFilter(tvShowFilter);
  }

  /**
   * Holds ints "sort" (the chosen sort row) and "order".
   */
  public final Bundle getMovieSort() {
    return movieSort;
  }

  public final void setMovieSort(Bundle sort) {
    movieSort = sort;
  }

  public final Bundle getTvShowSort() {
    return tvShowSort;
  }

  public final void setTvShowSort(Bundle sort) {
    tvShowSort = sort;
  }

  /**
   * Load arguments from a saved filter and a saved sort; the sort wins where both hold one.
   */
  public final Bundle buildArgs(Bundle filter, Bundle sort) {
    Bundle args = new Bundle();
    if (filter != null) {
      args.putAll(filter);
    }
    if (sort != null) {
      args.putAll(sort);
    }
    return args;
  }
}
