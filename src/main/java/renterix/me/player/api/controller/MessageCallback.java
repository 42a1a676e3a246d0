package renterix.me.player.api.controller;

import renterix.me.player.api.manager.BackgroundTask;

/**
 * Where a manager hands its results and errors. Implementations run them on their own thread, as
 * AbstractController does on its Handler.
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
	 * Receives a finished task, to run it on the implementation's thread.
	 */
	void handleResult(BackgroundTask<?> task);

	/**
	 * Receives an error on the implementation's thread.
	 */
	void handleError(Exception e);
}
