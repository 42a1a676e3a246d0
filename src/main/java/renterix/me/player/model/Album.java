package renterix.me.player.model;

/**
 * A folder of pictures: on the phone (type "local_pic", path its folder) or on the media server
 * (type "server_pic", path the server's album path). Its image is its cover, its first picture.
 */
public class Album extends ImageItem {
  private final String title;
  private final String path;

  public Album(String title, String path, String type, String coverPath) {
    super(coverPath, type);
    this.title = title;
    this.path = path;
  }

  @Override
  public final String getTitle() {
    return title;
  }

  public final String getPath() {
    return path;
  }

  public final String getType() {
    return getCategory();
  }
}
