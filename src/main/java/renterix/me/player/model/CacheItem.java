package renterix.me.player.model;

/**
 * An item whose image BitmapCache stores on disk, under the subfolder of its source type.
 */
public interface CacheItem {
  String getSourceType();

  String getLocalPath();

  String getEncodedLocalPath();

  String getSubtitlePath();

  int getPlayCount();

  int getSizeInt();

  int getBookmark();
}
