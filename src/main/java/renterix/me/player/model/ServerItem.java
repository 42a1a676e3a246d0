package renterix.me.player.model;

import java.io.Serializable;

/**
 * A file or folder on a media server, as Files.GetDirectory lists it. path is media-relative; the
 * category is the list it was picked from (set when it is handed back as "filelocation").
 */
public class ServerItem extends ImageInfo implements Serializable {
  private final String name;
  private final String path;
  private final boolean directory;
  private final long size;
  private String category;
  private boolean highlighted;

  public ServerItem(String name, String path, boolean directory, long size) {
    this.name = name;
    this.path = path;
    this.directory = directory;
    this.size = size;
  }

  public final String getName() {
    return name;
  }

  public final String getPath() {
    return path;
  }

  public final boolean isDirectory() {
    return directory;
  }

  public final long getSize() {
    return size;
  }

  /**
   * The name without its extension; a folder's title is its whole name.
   */
  public final String getTitle() {
    int dot = name == null ? -1 : name.lastIndexOf('.');
    return directory || dot <= 0 ? name : name.substring(0, dot);
  }

  public final String getCategory() {
    return category;
  }

  public final void setCategory(String category) {
    this.category = category;
  }

  @Override
  public String getFilePath() {
    return path;
  }

  @Override
  public String getSourceType() {
    return category;
  }

  public final boolean isHighlighted() {
    return highlighted;
  }

  public final void setHighlighted(boolean highlighted) {
    this.highlighted = highlighted;
  }
}
