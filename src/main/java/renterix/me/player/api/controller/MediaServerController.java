/*
 * Drives the server picker screen, a pull-to-refresh list of media servers beside a web view
 * showing the current server's page. refresh puts the session's server in the list and binds the
 * search service. When no server is connected yet, refresh also opens a wait dialog with a 3 s
 * timeout. Servers reported by the service, onServerFound and onResult events are merged into the
 * adapter's list by uuid, name or host. Taps and connect run a ConnectTask on the requester, and
 * the callbacks and the timeout move the session's selected index between 0 and 1. initViews and
 * setupAdapter must run before refresh; onDestroy undoes the bind and the posted tasks.
 */
package renterix.me.player.api.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

import renterix.me.player.R;
import renterix.me.player.SelvevelApplication;
import renterix.me.player.api.adapter.ServerAdapter;
import renterix.me.player.api.adapter.ServerViewHolder;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.task.TaskRunner;
import renterix.me.player.cache.TaskRunnerFactory;
import renterix.me.player.exception.ServerException;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.util.AppSession;
import renterix.me.player.util.Logger;
import renterix.me.player.util.RefreshEvent;
import renterix.me.player.util.ResultListener;
import renterix.me.player.util.ServerDialogHelper;
import renterix.me.player.view.dialog.LoadingDialog;
import renterix.me.player.view.service.SearchVmsService;
import renterix.me.player.widget.zoomview.OnRefreshListener;
import renterix.me.player.widget.zoomview.PullToRefreshListView;

@SuppressLint("SetJavaScriptEnabled")
public final class MediaServerController extends AbstractController implements DialogInterface.OnDismissListener,
		AdapterView.OnItemClickListener,
		ResultListener, OnRefreshListener {

	/**
	 * Package-visible, like adapter, serverManager and the other unqualified fields, so that the
	 * task and listener classes in this package can use them.
	 */
	PullToRefreshListView listView;
	ServerAdapter adapter;
	private WebView webView;
	private WebSettings webSettings;
	private View emptyView;
	/**
	 * Adapter index of the last tapped row, which is the list position minus the header row.
	 */
	private int selectedPosition = 0;

	/**
	 * Set true by ServerConnection once the service connects; refresh binds only while it is
	 * false, and onDestroy unbinds only when it is true.
	 */
	boolean connected = false;
	/**
	 * Backing list given to the adapter in setupAdapter; each refresh appends the session's server
	 * to it.
	 */
	private List<ServerInfo> servers = new ArrayList<ServerInfo>();
	/**
	 * Session selected index as last read by refresh or the timeout task; finishWithResult
	 * compares it with the session's value to pick the result code.
	 */
	int lastSelectedIndex = 0;

	/**
	 * Serializes the handling of each onResult event.
	 */
	private Object lock = new Object();

	private ServiceConnection serviceConnection = new ServerConnection(this);

	/**
	 * Posted 3 s after a wait dialog opens; it is removed in onItemClick, when updateServerList
	 * finds the current server, and in onDestroy.
	 */
	Runnable timeoutTask = new ServerTimeoutTask(this);

	/**
	 * Runs the ConnectTask and SaveServerTask steps and the direct save in onServerFound.
	 */
	TaskRunner serverRequester;

	AppSession serverManager;

	/**
	 * Read only in the constructor; the connect and save callbacks update the session but not this
	 * field, and onServerFound only rewrites its host.
	 */
	ServerInfo currentServer;

	/**
	 * currentServer takes the session's server here, so a null session server leaves the screen on
	 * its empty view.
	 */
	public MediaServerController(Activity activity, Handler mHandler) {
		super.init(activity, mHandler);
		serverRequester = TaskRunnerFactory.create(this.activity, this);
		serverManager = AppSession.getInstance();
		currentServer = this.serverManager.getServer();

	}

	/**
	 * Registers this controller as a listener with the application object; onDestroy removes it
	 * again.
	 */
	public void onCreate() {
		Logger.info("MediaServerController", "onCreate");
		SelvevelApplication.getInstance().addListener(this);
	}

	public void onDestroy() {
		Logger.info("MediaServerController", "onDestroy");

		SelvevelApplication.getInstance().removeListener(this);

		// The connect timeout and the header's slide, posted for 3 s later, no longer run.
		handler.removeCallbacksAndMessages(null);

		// Unbinding a connection that is not bound throws, so unbinding happens only after
		// onServiceConnected has set the flag.
		if (connected) {
			activity.unbindService(serviceConnection);
			connected = false;
		}

		// The page load is stopped and the child views are removed before the web view is
		// destroyed.
		if (webView != null) {
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
		}
	}

	/**
	 * 刷新页面
	 */
	public void refresh() {
		// When the connection check throws ServerException, the catch resets the pull state and
		// shows the error dialog, and nothing below runs.
		try {
			ServerDialogHelper.checkConnection(activity);

			// Ends the pull gesture at once and queues the header slide for 3 s later.
			listView.onRefreshComplete();
			scheduleRefresh();

			if (currentServer != null) {

				// The session's server is appended to the list given to the adapter in
				// setupAdapter, before the adapter is told to redraw.
				servers.add(currentServer);

				// Index 0 means no server is connected yet. The wait dialog opens, the seen set is
				// cleared and row 0 is marked, and the timeout fires in 3 s unless a scan match or
				// a tap removes it first.
				lastSelectedIndex = serverManager.getSelectedIndex();

				// 如果当前还没有连接上server，显示一下loading
				if (lastSelectedIndex == 0) {
					showWaitDialog();

					AppSession.seenKeys.clear();

					adapter.setSelectedIndex(0);
					adapter.notifyDataSetChanged();
					
					handler.postDelayed(timeoutTask, 3000L);
				} else {
					adapter.notifyDataSetChanged();
				}

				emptyView.setVisibility(View.GONE);
				loadServer(currentServer);

				// BIND_AUTO_CREATE starts the search service if needed; ServerConnection then
				// merges the service's known servers into the list.
				if (!connected) {
					Intent srvIntent = new Intent(activity, SearchVmsService.class);
					activity.bindService(srvIntent, serviceConnection, Context.BIND_AUTO_CREATE);
				}

			} else {
				// With no session server, only the empty view with its about link is shown.
				emptyView.setVisibility(View.VISIBLE);
			}
		} catch (ServerException e) {
			if (listView != null) {
				listView.reset();
			}
			ServerDialogHelper.showError(activity);
		}
	}

	/**
	 * Needs listView from initViews. The adapter starts with the servers list, and this controller
	 * receives the pull events.
	 */
	public void setupAdapter() {
		adapter = new ServerAdapter(activity);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		adapter.setItems(servers, true);
	}

	/**
	 * Finds the list, the web view and the empty view in root and wires them. Script confirms go
	 * to JsDialogChromeClient, long presses on both lists go to ServerEditListener, and the about
	 * text goes to ServerViewClickListener.
	 */
	public void initViews(View root) {
		listView = (PullToRefreshListView) root.findViewById(R.id.server_list_view);
		listView.setPrompt(R.string.ptr_pull_to_refresh);

		webView = (WebView) root.findViewById(R.id.server_web_view);
		webView.setWebChromeClient(new JsDialogChromeClient(this));
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(new ServerEditListener(this));
		((ListView) root.findViewById(R.id.source_list_view)).setOnItemLongClickListener(new ServerEditListener(this));

		emptyView = root.findViewById(R.id.server_empty_view);
		TextView tvAbout = (TextView) emptyView.findViewById(R.id.tv_server_about);
		// The about text is the string resource with a trailing ellipsis.
		tvAbout.setText(activity.getResources().getString(R.string.what_is_server) + "...");
		tvAbout.setOnClickListener(new ServerViewClickListener(this));
	}

	/**
	 * Rows whose status view is tagged true are ignored. A tap on the current server restarts the
	 * wait dialog and timeout only while the session index is still 0. A tap on any other server
	 * marks that row, opens the wait dialog and connects to the server in the background.
	 */
	@Override
	public void onItemClick(AdapterView<?> l, View view, int position, long id) {
		List<ServerInfo> currentServers = adapter.getItems();

		ServerViewHolder holder = (ServerViewHolder) view.getTag();
		Boolean isServer = (Boolean) holder.statusView.getTag();
		int selectedIndex = adapter.getSelectedIndex();

		// the list has a header row
		selectedPosition = position - 1;

		if (!isServer) {
			try {
				ServerDialogHelper.checkConnection(activity);

				// A pending timeout from an earlier wait is dropped before a new wait can post
				// another.
				handler.removeCallbacks(timeoutTask);

				// Example: position 3, the third server below the header, reads
				// currentServers.get(2).
				ServerInfo server = currentServers.get(selectedPosition);

				if (currentServer != null && server.equals(currentServer)) {// 选中的是目前使用的server

					// 如果当前还没有连接上server
					if (serverManager.getSelectedIndex() == 0) {
						// Writes back the adapter's current selection unchanged; only the dialog,
						// the seen set and the timeout restart.
						adapter.setSelectedIndex(selectedIndex);

						AppSession.seenKeys.clear();

						showWaitDialog();
						adapter.notifyDataSetChanged();

						handler.postDelayed(timeoutTask, 3000L);
					}

				} else {// 选中的是其他server
					handler.removeCallbacks(timeoutTask);

					server.setClientName("PlayerApp");

					adapter.setSelectedIndex(selectedPosition);

					showWaitDialog();
					adapter.notifyDataSetChanged();

					// The ConnectTask runs on the requester, and its ConnectCallback later closes
					// the dialog and sets index 1.
					serverRequester.execute(new ConnectTask(this, server), "PlayerApp");

				}
			} catch (ServerException e) {
				ServerDialogHelper.showError(activity);
			}
		}
	}

	/**
	 * The server picked in the server form becomes the current one, as a tap on another server does.
	 */
	public final void connect(ServerInfo server) {
		// Unlike a tap, this removes no pending timeout and leaves the adapter's selection as it
		// is.
		server.setClientName("PlayerApp");
		showWaitDialog();
		serverRequester.execute(new ConnectTask(this, server), "PlayerApp");
	}

	private void showWaitDialog() {

		// The loading dialog is made non-cancelable by back and by outside touch, so dismissDialog
		// in the callbacks or the timeout has to close it.
		LoadingDialog progressDialog = showDialog();
		progressDialog.setMessage(R.string.waitting_connect);
		progressDialog.setOnDismissListener(this);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	public void loadServer(ServerInfo server) {
		if (webView != null) {
			// Each load installs a new client, so the credentials offered always belong to the
			// server being loaded.
			webView.setWebViewClient(new AuthWebViewClient(this, server));
		}

		if (webView != null) {
			webView.clearCache(true);
		}

		if (server != null) {
			String url = "http://" + server.getHost() + ":" + server.getPort();

			// new Handler() binds to the calling thread's looper, so loadServer needs a looper
			// thread such as the main thread.
			new ServerProbeThread(this, url, new Handler(), new ServerErrorDialogTask(this)).start();

			if (webView != null) {
				webView.loadUrl(url);
			}
		} else {
			if (webView != null) {
				webView.loadUrl("");
			}
		}
	}

	/**
	 * Sends one HEAD request and returns its status code, or -1 when the request fails with an I/O
	 * error. The client's connection manager is shut down in both cases.
	 */
	static int probeUrl(String urlString) {
		int statusCode = -1;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpHead request = new HttpHead(urlString);
			HttpResponse response = httpClient.execute(request);
			statusCode = response.getStatusLine().getStatusCode();
		} catch (IOException e) {
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return statusCode;
	}

	@Override
	public void handleError(final Exception ex) {

	}

	/**
	 * Registers this controller with the requester again, but only if a requester was created.
	 */
	public void registerListener() {
		if (serverRequester != null) {
			serverRequester.register(this);
		}
	}

	public static void onPause() {
	}

	/**
	 * Merges a server reported by discovery. If it matches currentServer by uuid, name or host, a
	 * changed host is written, saved and reloaded, and an unchanged host does nothing. Otherwise
	 * the first matching list entry takes the new host, and the reported server is saved and
	 * loaded. A server with no match is appended, saved and loaded.
	 */
	public void onServerFound(ServerInfo server) {
		if (server != null) {
			String host = server.getHost();
			String name = server.getName();
			String uuid = server.getUuid();
			if (currentServer != null) {

				String selectedHost = currentServer.getHost();
				String selectedName = currentServer.getName();
				String selectedUUID = currentServer.getUuid();

				if ((uuid != null && selectedUUID != null && uuid.equals(selectedUUID))
						|| selectedName.equals(name) || selectedHost.equals(host)) {

					if (!selectedHost.equals(host)) {
						currentServer.setHost(host);
						serverRequester.save(new BackgroundTask<>(), currentServer);

						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}

						loadServer(currentServer);
					}

					return;
				}
			}

			// Without an adapter an empty throwaway list is used, so the server is still saved and
			// loaded but shown nowhere.
			List<ServerInfo> storeServers = adapter == null ? null : adapter.getItems();

			if (storeServers == null) {
				storeServers = new ArrayList<ServerInfo>();
			}

			for (ServerInfo storeServer : storeServers) {

				String hostTmp = storeServer.getHost(); // 服务器ip或域名
				String nameTmp = storeServer.getName(); // 服务器名
				String uuidTmp = storeServer.getUuid(); // 服务器的uuid

				if ((uuid != null && uuidTmp != null && uuid.equals(uuidTmp)) || nameTmp.equals(name)
						|| hostTmp.equals(host)) {
					if (!hostTmp.equals(host)) {
						storeServer.setHost(host);
					}

					// The reported server is saved and loaded, not the stored entry whose host was
					// just updated.
					saveServer(server);

					loadServer(server);

					return;
				}
			}

			if (storeServers != null) {
				storeServers.add(server);

				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}

				saveServer(server);

				loadServer(server);
			}
		}
	}

	/**
	 * The save runs as a SaveServerTask, whose callback makes the saved server the session's
	 * current one.
	 */
	private void saveServer(ServerInfo server) {
		serverRequester.execute(new SaveServerTask(this, server), "PlayerApp");
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	/**
	 * Handles four application events under lock. A found server goes to updateServerList. A
	 * removal either marks the current server as lost or drops another server from the list. A
	 * network reconnect puts currentServer back in the list, and a network loss swaps in a new
	 * adapter with no items set.
	 */
	@Override
	public void onResult(RefreshEvent event) {

		if ("refresh.find.vmsserver".equals(event.getAction())) { // 找到server
			synchronized (lock) {
				ServerInfo server = (ServerInfo) event.getData();
				updateServerList(server);
			}

		} else if ("refresh.remote.vmsserver".equals(event.getAction())) { // 删除通知

			synchronized (lock) {

				ServerInfo server = (ServerInfo) event.getData();

				if (currentServer != null) {

					String uuid = server.getUuid(); // 服务器的uuid
					String name = server.getName(); // 服务器名
					String host = server.getHost(); // 服务器ip或域名

					String selectedUUID = currentServer.getUuid(); // 服务器的uuid
					String selectedName = currentServer.getName(); // 服务器名
					String selectedHost = currentServer.getHost(); // 服务器ip或域名

					// Removing the current server, matched by uuid or else by name or host, sets
					// index 0 and shows the server-over toast but keeps the server in the list.
					// Any other server is removed from the list by equals.
					if (uuid != null && selectedUUID != null && uuid.equals(selectedUUID)) {
						Logger.warn("MediaServerController", "当前server over");

						AppSession.seenKeys.clear();

						this.serverManager.setSelectedIndex(0);

						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}

						Toast.makeText(activity, R.string.server_over, Toast.LENGTH_LONG).show();
					} else if (selectedName.equals(name) || selectedHost.equals(host)) {
						Logger.warn("MediaServerController", "当前server over");

						AppSession.seenKeys.clear();

						this.serverManager.setSelectedIndex(0);

						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}

						Toast.makeText(activity, R.string.server_over, Toast.LENGTH_LONG).show();

					} else {
						List<ServerInfo> currentServers = adapter.getItems();

						if (currentServers != null) {

							currentServers.remove(server);

							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}

						}
					}
				} else {
					List<ServerInfo> currentServers = adapter.getItems();

					if (currentServers != null) {

						currentServers.remove(server);

						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}

					}
				}

			}
		} else if ("resfresh.connect.networK".equals(event.getAction())) { // 网络重连

			synchronized (lock) {
				if (currentServer != null) {
					List<ServerInfo> currentServers = adapter.getItems();

					if (currentServers == null) {
						currentServers = new ArrayList<ServerInfo>();
					}

					// contains uses ServerInfo.equals, so currentServer is re-added only when no
					// equal entry is present; setItems then rebinds the list.
					if (!currentServers.contains(currentServer)) {
						currentServers.add(currentServer);

						adapter.setItems(currentServers, true);
					}
				}
			}
		} else if ("resfresh.not.networK".equals(event.getAction())) { // 断网

			synchronized (lock) {

				if (adapter != null) {

					List<ServerInfo> currentServers = adapter.getItems();

					if (currentServers != null && currentServers.size() != 0) {

						// Runs only when the list had items. The new adapter has no items, so the
						// next found server makes updateServerList start a fresh list.
						adapter.release();

						listView.setAdapter(null);

						adapter = new ServerAdapter(activity);
						listView.setAdapter(adapter);
					}
				}
			}
		}
	}

	/**
	 * Checks a discovered server against the adapter's list. If either side lacks a uuid, equal
	 * names or hosts match. If both have one, equal uuids match, and otherwise equal names or
	 * hosts still match. Every matching entry takes the new host, and a match equal to
	 * currentServer ends the wait with the session set to it and index 1. With no match the server
	 * is appended.
	 */
	private synchronized void updateServerList(ServerInfo server) {
		List<ServerInfo> storeServers = adapter.getItems();

		// 判断是否第一次扫描出server
		if (storeServers == null) {
			storeServers = new ArrayList<ServerInfo>();

			storeServers.add(server);

			adapter.setItems(storeServers, true);
		} else {
			boolean isDup = false;

			for (ServerInfo storeServer : storeServers) {

				String uuidTmp = storeServer.getUuid(); // 服务器的uuid
				String nameTmp = storeServer.getName(); // 服务器名
				String hostTmp = storeServer.getHost(); // 服务器ip或域名

				String uuid = server.getUuid(); // 服务器的uuid
				String name = server.getName(); // 服务器名
				String host = server.getHost(); // 服务器ip或域名

				if (uuidTmp == null || uuid == null) {
					if (name.equals(nameTmp) || hostTmp.equals(host)) {

						if (!hostTmp.equals(host)) {
							storeServer.setHost(host);
						}

						// This ends a wait started by refresh or by a tap on the current server,
						// before ServerTimeoutTask can show the server-over toast.
						if (currentServer != null && currentServer.equals(storeServer)) {
							dismissDialog();

							handler.removeCallbacks(timeoutTask);

							serverManager.setServer(storeServer);
							serverManager.clearSeen();

							this.serverManager.setSelectedIndex(1);
						}

						isDup = true;
					}

				} else {
					if (uuidTmp.equals(uuid)) {
						if (!hostTmp.equals(host)) {
							storeServer.setHost(host);
						}

						if (currentServer != null && currentServer.equals(storeServer)) {

							dismissDialog();

							handler.removeCallbacks(timeoutTask);

							serverManager.setServer(storeServer);
							serverManager.clearSeen();

							this.serverManager.setSelectedIndex(1);
						}

						isDup = true;
					} else if (name.equals(nameTmp) || hostTmp.equals(host)) {

						if (!hostTmp.equals(host)) {
							storeServer.setHost(host);
						}

						if (currentServer != null && currentServer.equals(storeServer)) {

							dismissDialog();

							handler.removeCallbacks(timeoutTask);

							serverManager.setServer(storeServer);
							serverManager.clearSeen();

							this.serverManager.setSelectedIndex(1);

						}

						isDup = true;
					}
				}

			}

			if (!isDup) {
				storeServers.add(server);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Each call posts a new HideListAnimationTask 3 s later; earlier posts stay queued, so quick
	 * successive pulls queue several slides.
	 */
	public void scheduleRefresh() {
		handler.postDelayed(new HideListAnimationTask(this), 3000L);
	}

	/**
	 * A pull only reschedules the header slide; it does not reload the servers.
	 */
	@Override
	public void onRefresh() {
		scheduleRefresh();
	}

	/**
	 * Closes the screen with result 1 or 2. If there is no currentServer, or the session server's
	 * host differs from it, the session switches to its server and 1 is returned. Otherwise 2
	 * means the selected index changed since refresh read it, and 1 means it did not.
	 */
	public void finishWithResult() {

		boolean notChange = true;

		AppSession session = AppSession.getInstance();

		ServerInfo storeServer = session.getServer();

		int selectedIndex = session.getSelectedIndex();

		if (currentServer != null) {
			if (storeServer != null && !currentServer.getHost().equals(storeServer.getHost())) {
				notChange = false;
			}
		} else {

			notChange = false;

		}

		if (notChange) {
			// Example: refresh read 0, then a ConnectCallback set 1, so the values differ and the
			// result is 2.
			if (lastSelectedIndex == selectedIndex) {
				activity.setResult(1);
			} else {
				activity.setResult(2);
			}
		} else {

			session.switchServer(storeServer);
			activity.setResult(1);
		}

		activity.finish();
	}
}
