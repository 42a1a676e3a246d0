package renterix.me.player.exception;

/**
 * The server answered a request with an error.
 */
public class ApiException extends Exception {
}
