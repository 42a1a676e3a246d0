package renterix.me.player.api.manager;

/**
 * The result of a background request. The request stores its result here, then the task runs on
 * the caller's thread; subclasses override run to use the result.
 */
public class BackgroundTask<T> implements Runnable {
	public T result;

	@Override
	public void run() {
	}
}
