/*
 * Casts the playing video to a network receiver from the player screen's action bar, and opens
 * that bar's popups. The constructor takes a Wi-Fi lock. startDiscovery binds the discovery
 * service and creates the finder popup, whose device count turns the cast menu item on or off
 * through addSource and removeSource. Casting, seeking, play-mode changes and teardown each run on
 * a new thread through runnables that share this object's fields, chiefly airPlaySource,
 * airPlayState and stateLock. stopAll and releaseServer block while stateLock reads "true", so
 * local playback resumes and the server is released only once the HTTP stop has finished.
 */
package renterix.me.player.api.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.goland.airplay.client.AirPlayHttpTask;
import cn.goland.airplay.client.AirPlayResponse;
import cn.goland.airplay.client.AirPlaySession;
import cn.goland.airplay.client.SessionManager;
import cn.goland.airplay.protocol.PlayRequest;
import cn.goland.core.model.ActionResult;
import cn.goland.network.model.DeviceInfo;
import cn.goland.player.AirPlayServer;
import cn.goland.player.CorePlayer;

import renterix.me.player.R;
import renterix.me.player.SelvevelApplication;
import renterix.me.player.api.loader.ImageLoader;
import renterix.me.player.util.AppConfig;
import renterix.me.player.util.FileNameUtil;
import renterix.me.player.util.Logger;
import renterix.me.player.view.activity.CorePlayerActivity;
import renterix.me.player.view.dialog.AirPlayLoadingDialog;
import renterix.me.player.view.dialog.AirPlayPasswordDialog;
import renterix.me.player.view.dialog.ConfirmDialog;
import renterix.me.player.view.service.JmDNSService;
import renterix.me.player.widget.fastscroller.AirPlayPopup;
import renterix.me.player.widget.fastscroller.AirPlayPopupListener;
import renterix.me.player.widget.fastscroller.DevicePopup;
import renterix.me.player.widget.fastscroller.DevicePopupListener;
import renterix.me.player.widget.fastscroller.ListPopup;
import renterix.me.player.widget.fastscroller.ListPopupListener;
import renterix.me.player.widget.fastscroller.VideoView;
import renterix.me.player.widget.fastscroller.WifiPopup;
import renterix.me.player.widget.fastscroller.WifiPopupListener;

public final class ActionBarController implements
		DialogInterface.OnDismissListener, AirPlaySeekListener {

	Activity activity;
	CorePlayerController controller;
	private String videoPath;
	private String videoTitle;
	DeviceInfo airPlaySource;
	String videoUrl;
	/**
	 * Last known duration and position. handleResult overwrites both from receiver reports and
	 * setSourceInfo sets the position. sendPlayRequest turns them into a start fraction, and
	 * stopAll reloads the local video at currentPosition.
	 */
	long duration, currentPosition;
	String airPlayUrl;

	AirPlayPopup airPlayFinder;
	VideoView videoView;
	private TextView subtitleView;
	private ImageView logoView;

	private MenuItem menuItem;

	private String sourceQuality = "sd";
	private ListPopup listPopup;
	private WifiPopup wifiPopup;
	private WifiManager.WifiLock wifiLock;
	private DevicePopup devicePopup;
	AirPlayHttpTask httpTask;
	int decodeMode;
	/**
	 * Flips between 1 and 0 in togglePlayMode and is passed to the controller's play icon.
	 */
	int playMode = 1;
	AirPlayLoadingDialog loadingDialog;
	boolean loadingShown = false;// 是否在显示loading
	boolean airPlayActive = false;
	TextView titleView;
	/**
	 * A one-element array used both as the monitor and as the "HTTP stop in progress" flag.
	 * stopHttpServer sets it to "true" before starting its thread. A waiter in stopAll or
	 * releaseServer leaves its loop only after it is woken by a notify on this array and then
	 * finds a value other than "true".
	 */
	String[] stateLock = { "false" };
	/**
	 * 0 means not casting, which is what isAirPlaying reports. runStopAirPlay acts only when the
	 * value is nonzero, and stopHttpServer only when it is above 1. stopAirPlay, continuePlay and
	 * onDismiss reset it to 0.
	 */
	int airPlayState = 0;
	private ServiceConnection serviceConnection = new AirPlayServiceConnection(this);
	WifiInfo wifiInfo;

	// 从 WWW-Authenticate 头中解析 nonce 和 realm，然后弹出密码对话框
	void showPasswordDialog(AirPlayResponse response) {
		// Example: for Digest realm="r", nonce="abc", the text after nonce= gives abc once quotes
		// are removed, and the text before it, split on realm= with quotes and commas removed,
		// gives r. If the header lacks either key, the index 1 lookup throws.
		String[] parts = response.getHeaders().get("WWW-Authenticate").split("nonce=");
		String nonce = parts[1].replaceAll("\"", "").trim();
		String realm = parts[0].split("realm=")[1].replaceAll("\"", "").replaceAll(",", "").trim();
		Logger.log("ActionBarController", "nonce " + nonce + " realm " + realm);
		if (airPlaySource != null) {
			airPlaySource.setNonce(nonce);
			airPlaySource.setRealm(realm);
		}
		new AirPlayPasswordDialog(activity, new PasswordDialogCallback(this)).show();
	}

	// 起始位置按已播放的比例发送
	void sendPlayRequest(String url, DeviceInfo device) {
		// If the device has no session, nothing is sent.
		AirPlaySession session = SessionManager.getSession(device);
		if (session != null) {
			// The listener is set before sending so that the reply to this request reaches the
			// callback.
			session.setListener(new AirPlaySessionCallback(this, session, device));
			PlayRequest request = new PlayRequest(url,
					duration != 0L ? (double) currentPosition / duration : 0.0, device);
			// The body is the request's plist XML, converted to binary form by the server helper.
			request.setBody(AirPlayServer.plistXmltobin(request.toPlistXml()));
			if (session != null) {
				session.send(request);
			}
		}
	}

	public ActionBarController(Activity hostActivity, String url, String title,
			VideoView overlay, TextView subtitle, ImageView logo) {
		this.activity = hostActivity;
		this.videoPath = url;
		this.videoTitle = title;
		this.videoView = overlay;
		this.subtitleView = subtitle;
		this.logoView = logo;
		// The host layout must contain R.id.title_name, because stopAll hides this view without a
		// null check.
		titleView = (TextView) hostActivity.findViewById(R.id.title_name);

		wifiInfo = ((WifiManager) activity
				.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		wifiLock = ((WifiManager) activity
				.getSystemService(Context.WIFI_SERVICE))
				.createWifiLock("mediaplayer");
		// The only release of this lock in this class is in releaseServer.
		wifiLock.acquire();
	}

	public final void setMenuItem(MenuItem item) {
		this.menuItem = item;
	}

	public final void setSourceInfo(String url, long position) {
		this.videoUrl = url;
		this.currentPosition = position;
	}

	/**
	 * Registers this object, so the controller's seek and play-mode requests call seekAirPlay and
	 * togglePlayMode here.
	 */
	public final void setController(CorePlayerController presenter) {
		this.controller = presenter;
		controller.setAirPlaySeekListener(this);
	}

	public final void startDiscovery() {
		// The finder must exist before the service is bound. showFinder and stopAll dereference it
		// without a null check, so they need startDiscovery to have run first.
		airPlayFinder = new AirPlayPopup(activity);
		airPlayFinder.init();
		airPlayFinder.setListener(finderListener);
		Intent i = new Intent(activity, JmDNSService.class);
		i.setAction("action.find.airplay");
		// The service is created on demand. releaseServer unbinds only when serviceBound is set.
		activity.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	JmDNSService mDnsService;

	public final void updateMenuState() {
		if (airPlayFinder != null) {
			int size = airPlayFinder.getDeviceCount();
			// The cast item is enabled only when more than one device is listed; counts of 0 or 1
			// leave it as it was; only removeSource disables it again.
			if (menuItem != null && size > 1) {
				menuItem.setEnabled(true);
				menuItem.setIcon(R.drawable.lockscreen_cast_selector);
			}
		}
	}

	public final void stopDiscovery() {
		if (airPlayFinder != null) {
			airPlayFinder.stop();
		}
	}

	public final void showWifiMenu() {
		wifiPopup = new WifiPopup(activity);
		wifiPopup.init();
	}

	public final void startDevicePopup(ImageLoader manager) {
		devicePopup = new DevicePopup(activity, manager, 1, null);
		devicePopup.init();
	}

	public final void showHelpPopup() {
		listPopup = new ListPopup(activity);
		listPopup.init();
	}

	public final void showFinder() {
		airPlayFinder.show(activity.getWindow().getDecorView());
	}

	public final void addSource(DeviceInfo source) {
		if (airPlayFinder != null) {
			airPlayFinder.addDevice(source);
			int size = airPlayFinder.getDeviceCount();
			if (menuItem != null && size > 1) {
				menuItem.setEnabled(true);
				menuItem.setIcon(R.drawable.lockscreen_cast_selector);
			}
		}
	}

	public final void removeSource(DeviceInfo source) {
		if (airPlayFinder != null) {
			airPlayFinder.removeDevice(source);
			int size = airPlayFinder.getDeviceCount();
			if (menuItem != null && size > 1) {
				menuItem.setEnabled(true);
				menuItem.setIcon(R.drawable.lockscreen_cast_selector);
			} else if (menuItem != null) {
				menuItem.setEnabled(false);
			}
		}
	}

	public final void showWifiPopup(View anchor, int width, int height) {
		SelvevelApplication app = SelvevelApplication.getInstance();
		wifiPopup.setData(app.getEpisodes(), width, height);
		// Action bar height from the theme attribute, or 0 if the theme does not define it.
		TypedArray a = activity.obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
		int h = (int) a.getDimension(0, 0);
		a.recycle();

		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);

		// The popup's height is the screen's less this: frame top, action bar height, seek bar
		// height, top margin and 2 dp. With 50, 112, 60, 20 and density 2.5 it is 247, so a 1920
		// px screen gives the popup 1673 px.
		int yOffset = frame.top + h
				+ (int) activity.getResources().getDimension(R.dimen.player_seekbar_height)
				+ (int) activity.getResources().getDimension(R.dimen.video_player_margin_top)
				+ (int) (2.0F * AppConfig.getDensity(activity));

		// The popup's top sits just below the status bar and the action bar. showWifiMenu must
		// have created wifiPopup first.
		wifiPopup.show(anchor, frame.top + h, AppConfig.getScreenHeight(activity)
				- yOffset);
		wifiPopup.setOnHideListener(new WifiPopupHideListener(this));
	}

	public final void setWifiPopupListener(WifiPopupListener listener) {
		wifiPopup.setItemListener(listener);
	}

	/**
	 * Uses the same height calculation as showWifiPopup, anchored top-right at full width.
	 * startDevicePopup must have run first.
	 */
	public final void showDevicePopup(View anchor,int orientation, String id) {
		SelvevelApplication app = SelvevelApplication.getInstance();
		devicePopup.setData(app.getPlaylists(), id);
		TypedArray a = activity.obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
		int h = (int) a.getDimension(0, 0);
		a.recycle();

		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);

		int yOffset = frame.top + h
				+ (int) activity.getResources().getDimension(R.dimen.player_seekbar_height)
				+ (int) activity.getResources().getDimension(R.dimen.video_player_margin_top)
				+ (int) (2.0F * AppConfig.getDensity(activity));

		devicePopup.show(anchor,0, frame.top + h, ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.getScreenHeight(activity)
				- yOffset, Gravity.TOP | Gravity.RIGHT, orientation);
		devicePopup.setOnHideListener(new DevicePopupHideListener(this));
	}

	public final void setDevicePopupListener(DevicePopupListener listener) {
		devicePopup.setItemListener(listener);
	}

	public final void showListPopup(View anchor) {
		// Does nothing until showHelpPopup has created the list popup. The current quality, "sd"
		// by default, is passed so the popup can show it.
		if (listPopup != null) {
			TypedArray a = activity.obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
			float h = a.getDimension(0, 0);
			a.recycle();
			Rect frame = new Rect();
			activity.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			listPopup.show(anchor, this.sourceQuality, frame.top
					+ (int) h);
			listPopup.setOnHideListener(new ListPopupHideListener(this));
		}
	}

	public final void setListPopupListener(ListPopupListener listener) {
		if (listPopup != null) {
			listPopup.setItemListener(listener);
		}
	}

	private AirPlayPopupListener finderListener = new AirPlayPopupCallback(this);

	public final void setSourceQuality(String quality) {
		this.sourceQuality = quality;
	}

	final void startAirPlayThread(final DeviceInfo source) {
		// A null source starts nothing.
		if (source != null) {
			new Thread(new StartAirPlayRunnable(this, source)).start();
		}
	}

	public final void stopAirPlay() {
		airPlayActive = false;
		Logger.log("ActionBarController", "stop airplayState" + airPlayState);
		if (videoView != null) {
			videoView.setIsAirPlay(false);
		}
		// These two calls read airPlayState, so it is reset to 0 only after them. Resetting it
		// first would keep either stop thread from starting.
		runStopAirPlay(airPlaySource, true);
		stopHttpServer(true);
		if (httpTask != null) {
			httpTask.stop();
		}
		airPlayState = 0;
	}

	private void runStopAirPlay(final DeviceInfo source,
			final boolean withCallback) {
		if (airPlayState != 0) {
			new Thread(new StopAirPlayRunnable(this, source, withCallback)).start();
		}
	}

	public final void startHttpServer() {
		// A new task starts only when a source is chosen and no task is running, so repeated calls
		// never run two tasks.
		if (airPlaySource != null
				&& (httpTask == null || !httpTask.isRunning())) {
			httpTask = new AirPlayHttpTask();
			httpTask.setDevice(airPlaySource);
			httpTask.start();
		}
	}

	/**
	 * What the receiver reports: the position the local player resumes at, shown on the control bar.
	 */
	static void handleResult(ActionBarController actionBar, ActionResult result) {
		// Both values are stored, so a later play request or a local resume starts from the
		// reported point.
		actionBar.currentPosition = result.getPosition();
		actionBar.duration = result.getDuration();
		if (actionBar.controller != null) {
			actionBar.controller.updateProgress(result.getPosition(), result.getDuration());
		}
	}

	public final long getDuration() {
		return duration;
	}

	public final long getPosition() {
		return currentPosition;
	}

	@Override
	public final void togglePlayMode() {
		final DeviceInfo source = airPlaySource;
		// The new mode is stored and sent only when a source is set. Without one, the icon is
		// refreshed with the unchanged mode.
		final int newMode = playMode == 1 ? 0 : 1;
		if (source != null) {
			playMode = newMode;
			new Thread(new PlayModeRunnable(this, source, newMode)).start();
		}
		if (controller != null) {
			controller.setPlayingIcon(playMode);
		}
	}

	@Override
	public final void seekAirPlay(final long position) {
		// The position goes to the runnable, which uses it on its own thread.
		new Thread(new ReportResponseRunnable(this, position)).start();
	}

	public final void startSearch() {
		new Thread(
				new SearchRunnable(this)).start();
	}

	boolean serviceBound = false;

	public final void releaseServer() {
		// 等待正在停止的 http 服务结束后再释放
		synchronized (stateLock) {
			while ("true".equals(stateLock[0])) {
				try {
					Logger.log("ActionBarController", "releaseHttpServer wait");
					CorePlayer.ntLogOutPut("releaseHttpServer wait");
					stateLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			AirPlayServer.releaseServer();
			Logger.log("ActionBarController", "releaseServer ");
			CorePlayer.ntLogOutPut("releaseHttpServer end");
		}
		if (wifiLock != null && wifiLock.isHeld()) {
			wifiLock.release();
		}
		if (serviceBound) {
			if (mDnsService != null) {
				// Discovery is stopped on the service before the service is unbound.
				mDnsService.stopDiscovery();
			}
			activity.unbindService(serviceConnection);
			serviceBound = false;
			Logger.log("ActionBarController", "unbindService ");
		}
	}

	// 停止http服务
	public final void stopHttpServer(final boolean withCallback) {

		Logger.log("ActionBarController", "stopHttpServer " + airPlayState);
		// With state 0 or 1, nothing starts and the flag is left untouched. Setting the flag
		// before the thread starts makes a stopAll or releaseServer called right after wait for
		// this stop.
		if (airPlayState > 1) {
			stateLock[0] = "true";
			new Thread(new StopHttpServerRunnable(this,
					withCallback)).start();
		}
	}

	public final boolean isAirPlaying() {
		return airPlayState != 0;
	}

	public final void showLoading() {
		loadingDialog = new AirPlayLoadingDialog(activity);
		if (loadingDialog != null) {
			loadingShown = true;
			// The back key can cancel the dialog but a touch outside cannot, and a cancel leads to
			// onDismiss tearing the cast down.
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setOnDismissListener(this);
			loadingDialog.show();
			Logger.log("ActionBarController", "showAirPlayLoading");
		}
	}

	public final void hideLoading() {
		if (loadingDialog != null && activity != null
				&& !activity.isFinishing()) {
			// Cleared before dismiss, so the resulting onDismiss sees a programmatic hide and does
			// nothing. When the activity is finishing, the whole block is skipped and the flag
			// stays set.
			loadingShown = false;
			loadingDialog.dismiss();
			loadingDialog = null;
			Logger.log("ActionBarController", "hideAirPlayloading");
		}
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		Logger.log("ActionBarController", "onDismiss start");
		// Only a dismissal while the loader was marked shown, such as a back-key cancel, triggers
		// teardown.
		if (loadingShown) {
			loadingDialog = null;
			loadingShown = false;
			if (airPlayState != 0) {
				// The session listener is removed before the session closes, so no late reply
				// reaches the callbacks during stopAirPlay.
				AirPlaySession session = SessionManager.getSession(airPlaySource);
				if (session != null) {
					session.setListener(null);
				}
				SessionManager.closeSession(airPlaySource);
				stopAirPlay();
				Logger.log("ActionBarController", "onDismiss stop httpServer");
				CorePlayer.ntLogOutPut("onDismiss stop httpServer");
			}
			stopAll();
			airPlayState = 0;
			Logger.log("ActionBarController", "onDismiss" + airPlayState);
		}
	}

	public final void hideSubtitles() {
		videoView.setSubtitleVisible(false);
		logoView.setVisibility(View.GONE);
		subtitleView.setVisibility(View.GONE);
	}

	public final void stopIfActive() {
		if (loadingShown || isAirPlaying()) {
			stopAirPlay();
			stopAll();
		}
	}

	final void stopAll() {
		airPlayActive = false;
		// Resets the cast UI first, then waits for the HTTP stop before touching the video view.
		// The host must be a CorePlayerActivity for the cast below.
		titleView.setVisibility(View.GONE);
		airPlayFinder.clearSelection();
		hideLoading();
		((CorePlayerActivity) activity).setAirPlaying(false);
		if (controller != null) {
			controller.enableControls();
		}
		if (videoView != null) {
			videoView.showOverlay();
		}
		// 等待 http 服务停止后再恢复本地播放
		synchronized (stateLock) {
			while ("true".equals(stateLock[0])) {
				try {
					Logger.log("ActionBarController", "stopHttpServer wait");
					CorePlayer.ntLogOutPut("stopHttpServer wait");
					stateLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// A visible view only resumes. A hidden view is reloaded from videoUrl at
			// currentPosition.
			if (videoView.getVisibility() == View.VISIBLE) {
				if (videoView != null) {
					videoView.setIsAirPlay(false);
					videoView.start();
				}
			} else {
				if (videoView != null) {
					videoView.setIsAirPlay(false);
					SharedPreferences prefs = activity.getSharedPreferences("renterix.me.pre", Context.MODE_PRIVATE);
					// The charset comes from FileNameUtil.charsets at the stored "wifi.char"
					// index, which defaults to 0. The "gpu" value may be null.
					videoView.setVideoPath(activity, videoUrl, currentPosition, prefs.getString("gpu", null),
							FileNameUtil.charsets[prefs.getInt("wifi.char", 0)], false);
					videoView.setVideoDecode(decodeMode);
					videoView.setVisibility(View.VISIBLE);
				}
			}
			Logger.log("ActionBarController", "start");
		}
	}

	// 显示重试dialog
	public final void showRetryDialog() {
		ConfirmDialog dialog = new ConfirmDialog(
				activity, R.string.airplay_retry,
				new RetryDialogListener(
						this),
				false);
		// The dialog is built in any case, but it is shown only while the activity is not
		// finishing.
		if (activity != null && !activity.isFinishing()) {
			dialog.setCancelable(true);
			dialog.show();
		}
	}

	public final void showErrorDialog() {
		String template = activity.getResources().getString(
				R.string.airplay_retry_message);
		String message = template;
		if (airPlaySource != null) {
			// Every "|" in the template is replaced by the device name, copied as it is.
			message = template.replace("|", airPlaySource.getName());
		}
		ConfirmDialog dialog = new ConfirmDialog(
				activity, message, -1,
				new ErrorDialogListener(
						this),true);
		if (activity != null && !activity.isFinishing()) {
			dialog.show();
		}
	}

	public final void continuePlay() {
		Logger.log("ActionBarController", "continePlay start");
		videoView.cancelHide();
		showLoading();
		// Restarts casting to the same source. The receiver and the HTTP task are stopped without
		// callbacks, and the state is reset after those stop calls because they read it. The
		// loader is shown first, so the user can cancel the retry.
		airPlayActive = false;
		runStopAirPlay(airPlaySource, false);
		stopHttpServer(false);
		airPlayState = 0;
		startAirPlayThread(airPlaySource);
	}
}
