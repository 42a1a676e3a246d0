package renterix.me.player.util;

import java.util.Comparator;
import java.util.Locale;

import renterix.me.player.model.MediaFile;

/**
 * Orders media rows by a field (0 name, 1 date, 2 size) and a direction (0 ascending,
 * 1 descending). Equal values fall back to the name; names compare without case.
 */
public final class FileSortComparator implements Comparator<MediaFile> {
  private int sortField;
  private int sortType;

  public final void setSortField(int sortField) {
    this.sortField = sortField;
  }

  public final void setSortType(int sortType) {
    this.sortType = sortType;
  }

  @Override
  public final int compare(MediaFile a, MediaFile b) {
    int result = 0;
    if (sortField == 1) {
      result = Long.compare(a.getDate(), b.getDate());
    } else if (sortField == 2) {
      result = Long.compare(a.getSize(), b.getSize());
    }
    if (result == 0) {
      result = name(a).compareTo(name(b));
    }
    return sortType == 1 ? -result : result;
  }

  private static String name(MediaFile item) {
    return item.getName() == null ? "" : item.getName().toLowerCase(Locale.ROOT);
  }
}
