/*
 * Lists the subtitle files kept under the app's "/subtitles" directory and applies the tapped one
 * to playback. onCreateView binds the views, and onActivityCreated then scans the directory,
 * highlights the entry whose path matches the session's selected subtitle, and fills the adapter.
 * A tap pushes the file to the audio track controller and the playback session. What happens next
 * depends on the "type" argument: either the controller is asked for data or the activity
 * finishes. The download button swaps in NetWorkSubtitleFragment and forwards the same type. The
 * controller is registered on resume and unregistered on pause.
 */
package renterix.me.player.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import renterix.me.player.R;
import renterix.me.player.SelvevelApplication;
import renterix.me.player.api.adapter.SubtitleListAdapter;
import renterix.me.player.api.controller.AudioTrackController;
import renterix.me.player.api.controller.PlaybackSession;
import renterix.me.player.model.SubtitleItem;
import renterix.me.player.util.BitmapCache;
import renterix.me.player.util.Logger;

/**
 * 字幕文件管理
 */
public class ManageDownSubFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private final String tag = "ManageDownSubFragment";
	private PlaybackSession playerConfig;
	private SubtitleListAdapter adapter;
	private ManageDownSubController mediaObserver;
	private ListView subtitleList;
	/**
	 * Filled by scanSubtitleFiles and handed to the adapter, so the adapter's positions match this
	 * list.
	 */
	private List<SubtitleItem> subtitleItems = new ArrayList<SubtitleItem>();
	private ImageButton networkButton, backButton;
	private File subtitleDir;
	AudioTrackController subtitleController;
	String currentPath;
	/**
	 * Compared against type; a tap in TYPE_SELECT mode stays in the activity, and any other value
	 * finishes it.
	 */
	public static int TYPE_FINISH = 0;
	public static int TYPE_SELECT = 1;

	/**
	 * Read from the "type" argument in onActivityCreated; stays 0 (TYPE_FINISH) when the key is
	 * missing.
	 */
	private int type = 0;

	public ManageDownSubFragment() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mediaObserver = new ManageDownSubController(this, getActivity(),
				new Handler());
		// getArguments() must be non-null here, so the fragment has to be created with a Bundle.
		type = getArguments().getInt("type");
		Logger.log(tag, "type=====" + type);
		playerConfig = SelvevelApplication.getInstance().getController();
		subtitleController = playerConfig.getAudioTrackController();
		String subtitlePath = playerConfig.getSelectedSubtitlePath();
		adapter = new SubtitleListAdapter(getActivity());
		currentPath = playerConfig.getCurrentPath();
		subtitleList.setAdapter(adapter);
		// If the directory can't be created, subtitleDir stays null and the whole list setup below
		// is skipped, leaving the adapter empty.
		try {
			subtitleDir = BitmapCache.getOrCreateDir("/subtitles", true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Cleared first so that running onActivityCreated again does not add every file a second
		// time.
		subtitleItems.clear();
		if (subtitleDir != null) {
			scanSubtitleFiles(subtitleDir.getAbsolutePath());
			// Marks the first item whose path equals the selected one; a null subtitlePath selects
			// nothing.
			for (int i = 0; i < subtitleItems.size(); i++) {
				String path = subtitleItems.get(i).getPath();

				if (subtitlePath != null && subtitlePath.equals(path)) {
					adapter.setSelection(i);
					break;
				}
			}
			// When the scan finds no files, one placeholder item is shown with the "empty" text
			// and no path, and the list is disabled so it can't be tapped.
			if (subtitleItems == null || subtitleItems.size() == 0) {
				SubtitleItem item = new SubtitleItem();
				item.setName(getActivity().getResources().getString(
						R.string.media_player_subtitle_empty));
				item.setLocal(true);
				subtitleItems.add(item);
				subtitleList.setEnabled(false);
			} else {
				subtitleList.setEnabled(true);
			}
			adapter.setItems(subtitleItems, true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_managedownsub, null);
		subtitleList = (ListView) view.findViewById(R.id.listView);
		subtitleList.setOnItemClickListener(this);
		backButton = (ImageButton) view.findViewById(R.id.btn_back);
		networkButton = (ImageButton) view.findViewById(R.id.btn_down);
		backButton.setOnClickListener(this);
		networkButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter is notified so the highlight moves to the tapped row right away.
		adapter.setSelection(position);
		adapter.notifyDataSetChanged();
		SubtitleItem item = adapter.getItems().get(position);
		String title = item.getName();
		String path = item.getPath();
		if (subtitleController != null) {
			subtitleController.setSubFilePath(path);
		}
		if (playerConfig != null) {
			playerConfig.setSubtitleShown(true);
			playerConfig.selectSubtitle(position, title);
			playerConfig.setSubtitlePath(path);
			playerConfig.applySubtitle();
		}
		// With TYPE_SELECT, the controller is asked for data and passed a callback bound to this
		// fragment; otherwise the hosting activity closes.
		if (type == TYPE_SELECT) {
			mediaObserver.requestData(new SubtitleSelectedCallback(this), "0");
		} else {
			getActivity().finish();
		}
		Logger.log(tag, position + "+position");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		if (mediaObserver != null) {
			mediaObserver.unregister();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		if (mediaObserver != null) {
			mediaObserver.register();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			getActivity().getSupportFragmentManager().popBackStack();
		} else if (v.getId() == R.id.btn_down) {
			// Uses replace plus addToBackStack, so the back button on the next page pops back to
			// this list.
			Fragment fragment = Fragment
					.instantiate(getActivity(), NetWorkSubtitleFragment.class
							.getName());
			Bundle b = new Bundle();
			b.putInt("type", type);
			fragment.setArguments(b);
			getActivity().getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.layout_content, fragment)
					.addToBackStack(null).commit();
		}
	}

	/**
	 * Walks the directory depth first, sorting each level with SubtitleFileComparator. A
	 * subdirectory's files are appended at the point where that directory falls in the sorted
	 * order. ".nomedia" and names ending in ".zip" or ".rar" are skipped, with case-sensitive
	 * checks. listFiles returning null adds nothing.
	 */
	private void scanSubtitleFiles(String dirString) {
		File dir = new File(dirString);
		File[] files = dir.listFiles();
		if (files != null) {
			Arrays.sort(files, new SubtitleFileComparator(this));
			Logger.log(tag, "path=====" + dirString);
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				String name = f.getName();
				String path = f.getAbsolutePath();
				if (".nomedia".equals(name) || name.endsWith(".zip")
						|| name.endsWith(".rar")) {
					continue;
				}
				if (f.isFile()) {
					SubtitleItem item = new SubtitleItem();
					item.setName(name);
					item.setLocal(true);
					item.setPath(path);
					subtitleItems.add(item);
					Logger.log(tag, "path=====" + path);
				} else if (f.isDirectory()) {
					scanSubtitleFiles(path);
				}
			}
		}
	}
}
