package renterix.me.player.exception;

import java.io.IOException;

/**
 * The download folder's disk has no room for the rest of a download.
 */
public class DiskFullException extends IOException {
  private static final long serialVersionUID = 1L;

  public DiskFullException(String message) {
    super(message);
  }
}
