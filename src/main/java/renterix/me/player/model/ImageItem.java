package renterix.me.player.model;

import java.io.Serializable;

/**
 * A picture of a server's or the phone's albums.
 */
public class ImageItem implements Serializable {
  private static final long serialVersionUID = 1L;
}
