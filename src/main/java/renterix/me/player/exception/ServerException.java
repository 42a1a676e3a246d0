package renterix.me.player.exception;

/**
 * A server cannot be reached: the phone has no network, or no server is usable.
 */
public class ServerException extends Exception {
  public ServerException(String message) {
    super(message);
  }
}
