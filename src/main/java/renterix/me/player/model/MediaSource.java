package renterix.me.player.model;

import java.io.Serializable;

/**
 * The file a media item plays from.
 */
public final class MediaSource implements Serializable {
  private static final long serialVersionUID = 1L;

  private final String path;

  public MediaSource(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }
}
