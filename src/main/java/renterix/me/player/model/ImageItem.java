package renterix.me.player.model;

import java.io.Serializable;

/**
 * A picture of a server's or the phone's albums. The category is "server_pic" or "local_pic".
 */
public class ImageItem extends ImageInfo implements Serializable {
  private final String path;
  private final String category;

  public ImageItem(String path, String category) {
    this.path = path;
    this.category = category;
  }

  /**
   * The picture's file name.
   */
  public String getTitle() {
    return path.substring(path.lastIndexOf('/') + 1);
  }

  public String getCategory() {
    return category;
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
