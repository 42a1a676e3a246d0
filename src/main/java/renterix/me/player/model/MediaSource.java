package renterix.me.player.model;

import java.io.Serializable;

/**
 * The file a media item plays from.
 */
public final class MediaSource implements Serializable {
  private String path;

  public String getPath() {
    return path;
  }
}
