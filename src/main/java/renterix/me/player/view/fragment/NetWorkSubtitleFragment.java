/*
 * Subtitle search page backed by a WebView. It loads the configured subtitle site with the current
 * video's name, extension removed, as the query. The WebView client, download listener, download
 * dialog listener and progress runnable all receive this fragment and share its package-level
 * fields, such as the byte counters, the dialog, the target file and subtitleDir. The static
 * helpers show the download dialog, unpack archives in a directory, and apply the first subtitle
 * file found to the playback session. Navigation buttons move through the WebView history, and the
 * back button leaves the page.
 */
package renterix.me.player.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.goland.player.CoreUtils;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

import renterix.me.player.R;
import renterix.me.player.SelvevelApplication;
import renterix.me.player.api.controller.AudioTrackController;
import renterix.me.player.api.controller.PlaybackSession;
import renterix.me.player.util.BitmapCache;
import renterix.me.player.util.FileNameUtil;
import renterix.me.player.util.Logger;
import renterix.me.player.view.dialog.DownloadDialog;

/**
 * 网络字幕列表
 */
@SuppressLint("SetJavaScriptEnabled")
public class NetWorkSubtitleFragment extends Fragment implements
		View.OnClickListener {
	private final String TAG = "NetWorkSubtitleFragment";
	ProgressBar progressBar;
	private WebView webView;
	private ImageButton goBackButton, goForwardButton, backButton;
	private TextView titleView;
	File subtitleDir;
	DownloadDialog downloadDialog;
	PlaybackSession playerConfig;
	File downloadFile;
	SubtitleDownloadTask downloadTask;
	/**
	 * Progress counters for the current download; both are reset to 0 whenever showDownloadDialog
	 * opens a new dialog.
	 */
	long contentLength = 0;
	long bytesRead = 0;
	private AudioTrackController subtitleController;
	String currentPath;
	Handler handler = new Handler();
	NetWorkSubtitleController observer;
	int type = 0;
	/**
	 * The handler is created when the fragment is constructed, so it is tied to the thread that
	 * constructs it.
	 */
	Runnable showProgress = new NetWorkSubtitleRunnable(this);

	// 解压目录中的压缩包，并删除压缩包和txt文件
	static void extractArchives(String dirString) {
		if (dirString != null) {
			File[] files = new File(dirString).listFiles();
			for (File f : files) {
				String path = f.getAbsolutePath();
				if (f.isFile()) {
					if (path.toLowerCase(Locale.getDefault()).endsWith(".zip")) {
						CoreUtils.zipExtractToPath(path, dirString);
					} else if (path.toLowerCase(Locale.getDefault()).endsWith(
							".rar")) {
						CoreUtils.rarExtractToPath(path, dirString);
						f.delete();
					} else if (path.toLowerCase(Locale.getDefault()).endsWith(
							".txt")) {
						f.delete();
					}
				}
			}
			for (File f : files) {
				String name = f.getName();
				if (name.toLowerCase(Locale.getDefault()).endsWith(".zip")
						|| name.toLowerCase(Locale.getDefault()).endsWith(
								".rar")) {
					f.delete();
				}
			}
		}
	}

	// A new download counts its bytes from zero; its progress shows in the dialog.
	static void showDownloadDialog(NetWorkSubtitleFragment fragment) {
		fragment.contentLength = 0;
		fragment.bytesRead = 0;
		fragment.downloadDialog = new DownloadDialog(fragment.getActivity(),
				new DownloadDialogListener(fragment));
		// The dialog can't be closed by back or by an outside touch; its listener is the only way
		// out. It is shown only while the activity is alive and not finishing.
		fragment.downloadDialog.setCancelable(false);
		fragment.downloadDialog.setCanceledOnTouchOutside(false);
		if (fragment.getActivity() != null
				&& !fragment.getActivity().isFinishing()) {
			fragment.downloadDialog.show();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		observer = new NetWorkSubtitleController(this, getActivity(),
				new Handler());
		// The type forwarded from ManageDownSubFragment.
		type = getArguments().getInt("type");
		Logger.log(TAG, "type=====" + type);
		// Zoom, wide viewport and overview mode together let a desktop-width page fit the screen.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		playerConfig = SelvevelApplication.getInstance().getController();
		subtitleController = playerConfig.getAudioTrackController();
		String videoName = playerConfig.getVideoName();
		currentPath = playerConfig.getCurrentPath();
		// Only video file names are trimmed at the last dot, so "movie.part1.mkv" becomes
		// "movie.part1"; other names and names without a dot are kept whole.
		if (videoName != null && FileNameUtil.isVideoFile(videoName)) {
			int idx = videoName.lastIndexOf(".");
			if (idx != -1) {
				videoName = videoName.substring(0, idx);
			}
		}
		// The subtitle site is the setting "subtitle.site", the given site by default.
		webView.loadUrl(getActivity().getSharedPreferences("renterix.me.pre", Context.MODE_PRIVATE)
				.getString("subtitle.site", "http://shooter.cn/search2/")
				+ (videoName == null ? "" : Uri.encode(videoName)));
		webView.setWebViewClient(new NetWorkSubtitleWebViewClient(this));
		webView.setDownloadListener(new NetWorkSubtitleDownloadListener(this));
		// If the directory can't be created, subtitleDir stays null.
		try {
			subtitleDir = BitmapCache.getOrCreateDir("/subtitles", true);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_network, null);
		backButton = (ImageButton) view.findViewById(R.id.btn_back);
		titleView = (TextView) view.findViewById(R.id.tv_title);
		titleView.setText(R.string.media_player_update_subtitles_online);
		progressBar = (ProgressBar) view.findViewById(R.id.loading_progress);
		webView = (WebView) view.findViewById(R.id.webView);
		goBackButton = (ImageButton) view.findViewById(R.id.nav_back);
		goForwardButton = (ImageButton) view.findViewById(R.id.nav_forward);
		backButton.setOnClickListener(this);
		goBackButton.setOnClickListener(this);
		goForwardButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		if (observer != null) {
			observer.unregister();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		if (observer != null) {
			observer.register();
		}
	}

	@Override
	public void onClick(View v) {
		// Pending page loads are stopped before the page is popped.
		if (v.getId() == R.id.btn_back) {
			if (webView != null)
				webView.stopLoading();
			getActivity().getSupportFragmentManager().popBackStack();
		} else if (v.getId() == R.id.nav_back) {
			if (webView != null)
				webView.goBack();
			// Runs right after the history move so the buttons reflect where the WebView now is.
			updateNavButtons();
		} else if (v.getId() == R.id.nav_forward) {
			if (webView != null)
				webView.goForward();
			updateNavButtons();
		}
	}

	/**
	 * A direction with no history is disabled and shown with its "pressed" icon; a direction with
	 * history is enabled with its normal icon.
	 */
	final void updateNavButtons() {
		if (webView == null) {
			return;
		}
		if (webView.canGoForward()) {
			goForwardButton.setEnabled(true);
			goForwardButton.setImageResource(R.drawable.ic_webbrowser_forward);
		} else {
			goForwardButton.setEnabled(false);
			goForwardButton
					.setImageResource(R.drawable.ic_webbrowser_forward_pressed);
		}

		if (webView.canGoBack()) {
			goBackButton.setEnabled(true);
			goBackButton.setImageResource(R.drawable.ic_webbrowser_back);
		} else {
			goBackButton.setEnabled(false);
			goBackButton
					.setImageResource(R.drawable.ic_webbrowser_back_pressed);
		}
	}

	/**
	 * Searches depth first in NetWorkSubtitleFileComparator order and skips ".zip" and ".rar"
	 * names. The first plain file at a level is applied to both the track controller and the
	 * session, and then that level's loop stops. After a subdirectory's search returns, the outer
	 * loop goes on, so a later file at the outer level is also applied, and the last one applied
	 * is what the session keeps.
	 */
	final void selectSubtitleFile(String dirString) {
		if (dirString == null) {
			return;
		}
		File dir = new File(dirString);
		File[] files = dir.listFiles();
		if (files != null) {
			Arrays.sort(files, new NetWorkSubtitleFileComparator(this));
			for (File f : files) {
				String name = f.getName();
				if (name.endsWith(".zip") || name.endsWith(".rar")) {
					continue;
				}
				if (f.isFile()) {
					if (subtitleController != null) {
						subtitleController.setSubFilePath(f.getAbsolutePath());
					}
					if (playerConfig != null) {
						playerConfig.setSubtitleShown(true);
						playerConfig.setSubtitleName(f.getName());
						playerConfig.setSubtitlePath(f.getAbsolutePath());
						playerConfig.applySubtitle();
					}
					break;
				} else if (f.isDirectory()) {
					selectSubtitleFile(f.getAbsolutePath());
				}
			}
		}
	}

}
