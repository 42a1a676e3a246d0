package renterix.me.player.exception;

import java.io.IOException;

/**
 * The download folder's disk has no room for the rest of a download.
 */
public class DiskFullException extends IOException {
  public DiskFullException(String message) {
    super(message);
  }
}
