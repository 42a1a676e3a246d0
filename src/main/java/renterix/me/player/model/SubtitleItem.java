package renterix.me.player.model;

/**
 * A row of the subtitle pickers: a subtitle stream of the video (name only), a subtitle file of
 * the phone (path) or one the media server lists for the video (path on the server, url to read it
 * from). Two rows with the same name are the same subtitle.
 */
public class SubtitleItem {
  private String name;
  private String path;
  private String info;
  private String url;
  private boolean local;
  private boolean available = true;
  private boolean online;

  public SubtitleItem() {
  }

  public SubtitleItem(String name, String path, String url, boolean available, boolean online) {
    this.name = name;
    this.path = path;
    this.url = url;
    this.available = available;
    this.online = online;
  }

  public final String getName() {
    return name;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final String getPath() {
    return path;
  }

  public final void setPath(String path) {
    this.path = path;
  }

  /**
   * A second line under the name, such as the file an external stream was read from.
   */
  public final String getInfo() {
    return info;
  }

  public final void setInfo(String info) {
    this.info = info;
  }

  public final void setLocal(boolean local) {
    this.local = local;
  }

  /**
   * Whether the server can give this stream of the video.
   */
  public final boolean isAvailable() {
    return available;
  }

  /**
   * Whether the subtitle is read from its url rather than by its path.
   */
  public final boolean isOnline() {
    return online;
  }

  public final String getUrl() {
    return url;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof SubtitleItem && name != null && name.equals(((SubtitleItem) o).name);
  }

  @Override
  public int hashCode() {
    return name == null ? 0 : name.hashCode();
  }
}
