package renterix.me.player.api.manager;

/**
 * Told when a background request has finished, or has failed.
 */
public interface TaskListener {
	void onFinish(BackgroundTask<?> result);

	void onError(Exception e);
}
