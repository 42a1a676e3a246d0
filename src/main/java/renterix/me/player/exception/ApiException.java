package renterix.me.player.exception;

/**
 * The server answered a request with an error.
 */
public class ApiException extends Exception {
  private static final long serialVersionUID = 1L;

  public ApiException(String message) {
    super(message);
  }
}
