package renterix.me.player.model;

/**
 * An image to load that has no item of its own, named by its category and path.
 */
public final class CacheKey extends ImageInfo {
  private final String category;
  private final String path;

  /**
   * The int is not read by the caches.
   */
  public CacheKey(String category, String path, int index) {
    this.category = category;
    this.path = path;
  }

  @Override
  public String getFilePath() {
    return path;
  }

  @Override
  public String getSourceType() {
    return category;
  }
}
