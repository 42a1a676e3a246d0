package renterix.me.player.api.task;

import renterix.me.player.api.controller.MessageCallback;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.ServerInfo;

/**
 * Runs the server page's work off the main thread: connecting to a server and storing it. Each
 * callback gets its result and then runs on the registered controller's thread.
 */
public interface TaskRunner {

	/**
	 * Runs the task on the runner's thread for the named client.
	 */
	void execute(BackgroundTask<Boolean> task, String clientName);

	/**
	 * Checks that the server answers, stores it and gives the stored server.
	 */
	void connect(BackgroundTask<ServerInfo> callback, ServerInfo server);

	/**
	 * Stores the server and gives the stored server.
	 */
	void save(BackgroundTask<ServerInfo> callback, ServerInfo server);

	void register(MessageCallback controller);
}
