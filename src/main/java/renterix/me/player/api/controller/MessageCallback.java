package renterix.me.player.api.controller;

/**
 * Where a manager or data source hands its results and errors. Implementations run them on their
 * own thread, e.g. AbstractController posts them to its Handler.
 */
public interface MessageCallback {

	/**
	 * Hands an error to the implementation's thread, where handleError receives it.
	 */
	void postError(Exception e);

	/**
	 * Runs the runnable on the implementation's thread.
	 */
	void postRunnable(Runnable runnable);

	/**
	 * Receives an error on the implementation's thread.
	 */
	void handleError(Exception e);

	/**
	 * Receives a finished task. Every BackgroundTask is a Runnable whose run() consumes its result,
	 * so the default posts it like postRunnable.
	 */
	default void handleResult(Runnable task) {
		postRunnable(task);
	}

	/**
	 * A data source that reports to one MessageCallback; null detaches it.
	 */
	interface Source {
		void setMessageCallback(MessageCallback callback);
	}
}
