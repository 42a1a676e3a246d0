/*
 * Controls a server picker whose activity ends with a result. The constructor starts loading the
 * list into serverList. editServer and connectServer show a loading dialog, remember
 * selectedServer and start loaderService.checkServer. The check reports to deleteCallback when the
 * flag is 1 or to updateCallback when it is 0, and those callbacks select or add the server,
 * finishing with code 3 or 1. removeServer finishes with code 2. If the dialog is dismissed while
 * pendingSave is still set, onDismiss replaces the loader manager; onStart and onStop attach and
 * detach both services.
 */
package renterix.me.player.api.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.List;

import renterix.me.player.R;
import renterix.me.player.SelvevelApplication;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.service.ServerService;
import renterix.me.player.cache.InfoManager;
import renterix.me.player.cache.InfoManagerThread;
import renterix.me.player.cache.ServerServiceFactory;
import renterix.me.player.exception.ApiException;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.util.FileNameUtil;
import renterix.me.player.util.TimeFormat;
import renterix.me.player.view.dialog.LoadingDialog;

/**
 * 服务器列表的控制器
 */
public final class ServerPickController extends BaseServerController implements DialogInterface.OnDismissListener {
	
	ServerService serverService;
	private InfoManager loaderService;
	/**
	 * Kept for RemoveServerCallback, which clears the flag of upnp servers through it.
	 */
	SelvevelApplication app;
	/**
	 * Null until ServerListCallback runs; compared with ServerInfo.equals in selectOrAdd and
	 * UpdateServerCallback.
	 */
	List<ServerInfo> serverList;
	/**
	 * Set by editServer, connectServer and removeServer, and read by the callbacks only when their
	 * task completes. A new call before that changes which server they act on.
	 */
	ServerInfo selectedServer;
	boolean pendingSave = false; // 后台任务是否在进行中
	
	public ServerPickController(Activity activity, Handler h, String type) {
		super.init(activity, h);
		serverService = ServerServiceFactory.getServerService(this.activity, this);
		loaderService = InfoManagerThread.getManager(this.activity, this);
		app = SelvevelApplication.getInstance();
		// type is passed straight to the service to choose which servers are loaded.
		serverService.loadServers(new ServerListCallback(this), type);
	}
	
	public static void reset() {
		
	}

	/**
	 * 返回选中的Server
	 * @param server 待返回的Server
	 */
	void returnSelected(final ServerInfo server) {
		// Completion goes to ServerSelectedCallback, which finishes with result code 3.
		serverService.selectServer(new ServerSelectedCallback(this), server);
	}
	
	/**
	 * 返回添加的Server
	 * @param server 待返回的Server
	 */
	void returnAdded(final ServerInfo server) {
		// Completion goes to ServerAddedCallback, which finishes with result code 1.
		serverService.addServer(new ServerAddedCallback(this), server);
	}
	
	/** 后台存储gui的callback函数 */
	private BackgroundTask<Boolean> updateCallback = new UpdateServerCallback(this);
	/** 后台删除server callback函数 */
	private BackgroundTask<Boolean> deleteCallback = new DeleteServerCallback(this);
	/** 后台移除server callback函数 */
	private BackgroundTask<Boolean> removeCallback = new RemoveServerCallback(this);
	
	/**
	 * 修改Server。
	 * @param selectedServer the server to edit
	 * @param which 1 或 0，决定后台任务完成后的回调
	 */
	public final void editServer(ServerInfo selectedServer, int which) {
		
		this.selectedServer = selectedServer;
		
		// The dialog can be cancelled with back but not by touching outside. Its dismissal always
		// reaches onDismiss.
		final LoadingDialog dialog = showDialog();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(R.string.restore_cache_config);
		dialog.setOnDismissListener(this);
		
		if (selectedServer == null) {
			// A null server closes the dialog at once and starts no check.
			dismissDialog();
		} else {
			String language = encodingView.getText().toString();
			String key = "UTF-8";
			if (language != null) {
				language = language.trim();
				// Display names map to charsets by index, so language_name and
				// FileNameUtil.charsets must stay in the same order. If no name matches, key stays
				// UTF-8 and that is stored as the encoding.
				String[] names = activity.getResources().getStringArray(R.array.language_name);
				final int length = names.length;
				for (int i = 0; i < length; i++) {
					if (language != null && language.equals(names[i])) {
						key = FileNameUtil.charsets[i];
						break;
					}
				}
			} else {
				key = "UTF-8";
			}
			
			// The encoding is written onto the server before the check, so the check and the later
			// update both see it.
			selectedServer.setEncoding(key);
			
			if (which == 1) {
				loaderService.checkServer(deleteCallback, this.selectedServer);
			} else if (which == 0) {
				loaderService.checkServer(updateCallback, this.selectedServer);
			}
			// Set after the check starts. UpdateServerCallback clears it, and onDismiss clears it
			// when the dialog closes first.
			pendingSave = true;
		}
		
	}
	
	/**
	 * @param clickedServer
	 * @param type 1 或 0，决定后台任务完成后的回调
	 */
	public final void connectServer(ServerInfo clickedServer, int type) {
		// Same flow as editServer but leaves the server's encoding untouched.
		selectedServer = clickedServer;
		
		final LoadingDialog dialog = showDialog();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(R.string.restore_cache_config);
		dialog.setOnDismissListener(this);
		
		if (selectedServer == null) {
			dismissDialog();
		} else {
			if (type == 1) {
				loaderService.checkServer(deleteCallback, selectedServer);
			} else if (type == 0) {
				loaderService.checkServer(updateCallback, selectedServer);
			}
			
			pendingSave = true;
		}
		
	}
	
	/**
	 * 移除Server：从存储中删除后以结果2返回
	 * @param server 待移除的Server
	 */
	public final void removeServer(ServerInfo server) {
		// Shows no dialog. RemoveServerCallback reports success by finishing with result code 2.
		selectedServer = server;
		serverService.removeServer(removeCallback, server);
	}
	
	/**
	 * 查找 ServerInfo
	 * @param name
	 */
	public final ServerInfo findServer(String name) {
		return lookupServer(name);
	}
	
	/**
	 * {@link ApiException} 以外的异常显示提示Toast
	 */
	@Override
	public final void handleError(Exception e) { 
		// ApiException is ignored here. For other errors the toast depends on nameView: an empty
		// name gives the name-void message, illegal characters give the involved-error message,
		// and any other name also gives name-void. Without a nameView, a long involved-error toast
		// is shown.
		if (!(e instanceof ApiException)) {
			if (nameView != null) {
				if (TextUtils.isEmpty(nameView.getText())) {
					Toast.makeText(activity, R.string.error_server_name_void, Toast.LENGTH_SHORT).show();
				} else if (TimeFormat.containsIllegal(nameView.getText().toString())) {
					Toast.makeText(activity, R.string.add_device_involved_error, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, R.string.error_server_name_void, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity, R.string.add_device_involved_error, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * 解除后台回调并隐藏输入法
	 */
	public final void onStop() {
		// Detaches this controller from both services and then hides the soft keyboard from the
		// window.
		if (serverService != null) {
			serverService.setListener(null);
		}
		if (loaderService != null) {
			loaderService.setController(null);				
		}
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}
	
	/**
	 * 重新注册后台回调
	 */
	public final void onStart() {
		if (serverService != null) {
			serverService.setListener(this);
		}
		if (loaderService != null) {			
			loaderService.setController(this);
		}
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Runs only when the dialog closes while a check is still pending, for example when it is
		// cancelled with back. The manager thread is shut down and a new manager is obtained, so
		// later checks use a fresh one.
		if (pendingSave) {
			pendingSave = false;
			
			
			if (loaderService != null) {
				loaderService.setController(null);
				InfoManagerThread.shutdown();
				loaderService = null;
			}
			loaderService = InfoManagerThread.getManager(activity, this);
			
		}
	}
	
	/**
	 * indexOf relies on ServerInfo.equals. A match selects the list's own instance (code 3); no
	 * match, or no list, adds the given server (code 1).
	 */
	public final void selectOrAdd(ServerInfo server) {
		// 检查是否在服务器列表中
		if (serverList != null && serverList.size() > 0) {
			final int index = serverList.indexOf(server);
			if (index >= 0) {
				ServerInfo old = serverList.get(index);
				returnSelected(old);
			} else {
				returnAdded(server);
			}
		} else {
			returnAdded(server);
		}
	}
}
