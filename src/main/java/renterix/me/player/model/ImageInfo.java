package renterix.me.player.model;

import renterix.me.player.util.HashUtils;

/**
 * An item with an image that the image loader fetches and caches. getSourceType is the image's
 * category (server_pic, local_pic, poster, selvevel_playlist, ...), which picks the disk cache
 * folder; getFilePath is the path the image belongs to.
 */
public abstract class ImageInfo implements CacheItem {

  public abstract String getFilePath();

  @Override
  public String getLocalPath() {
    return getFilePath();
  }

  /**
   * The disk cache file name: the MD5 of the file path.
   */
  @Override
  public String getEncodedLocalPath() {
    return HashUtils.hash(getFilePath());
  }

  @Override
  public String getSubtitlePath() {
    return null;
  }

  @Override
  public int getPlayCount() {
    return 0;
  }

  @Override
  public int getSizeInt() {
    return 0;
  }

  @Override
  public int getBookmark() {
    return 0;
  }
}
