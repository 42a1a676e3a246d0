/*
 * The subtitle picker in the player's settings. onActivityCreated gets the playback session from
 * the application and builds a list with one row per subtitle track of its AudioTrackController,
 * then, in vms mode, adds the available inner subtitles. It marks either the current track or the
 * hide row. Tapping a row switches the track, or loads a file for rows past the track count, then
 * updates the session and closes the activity. The other buttons open other fragments or close the
 * activity with result 3.
 */
package renterix.me.player.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import renterix.me.player.R;
import renterix.me.player.SelvevelApplication;
import renterix.me.player.api.adapter.SubtitleListAdapter;
import renterix.me.player.api.controller.AudioTrackController;
import renterix.me.player.api.controller.PlaybackSession;
import renterix.me.player.model.SubtitleItem;
import renterix.me.player.util.Logger;

public class SubtitleFragment extends Fragment implements OnClickListener,
		OnItemClickListener {
	private ImageButton backButton;
	private TextView titleView;
	private TextView sysSubtitleButton;
	private ListView subtitleList;
	private ImageView selectedIcon;
	private SubtitleListAdapter subtitleAdapter;
	private TextView externalSubtitleButton;
	private TextView downSubtitleButton;
	private TextView extraButton;
	/**
	 * Null when the application has no session; then the list gets no adapter and nothing is
	 * built.
	 */
	private PlaybackSession controller;
	private AudioTrackController trackController;
	/**
	 * Decides whether inner subtitles are added and which page the external subtitle button opens.
	 */
	private boolean vmsMode = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so layout attributes on the layout's root are not applied.
		View view = inflater.inflate(R.layout.layout_subtitle, null);
		sysSubtitleButton = (TextView) view
				.findViewById(R.id.play_sys_subtitle_button);
		subtitleList = (ListView) view.findViewById(R.id.subtitle_list);
		externalSubtitleButton = (TextView) view
				.findViewById(R.id.extenral_subtitle_button);
		backButton = (ImageButton) view.findViewById(R.id.media_mms_button);
		titleView = (TextView) view.findViewById(R.id.media_mms_name);

		extraButton = (TextView) view
				.findViewById(R.id.extenral_subtitle_extra_button);

		TextView bdLocalSubtitle = (TextView) view
				.findViewById(R.id.extenral_subtitle_bd_local_button);

		downSubtitleButton = (TextView) view
				.findViewById(R.id.down_subtitle_button);
		titleView.setText(R.string.subtitle_setting);
		View volumeButton = view
				.findViewById(R.id.title_right_button);
		volumeButton.setVisibility(View.INVISIBLE);

		selectedIcon = (ImageView) view.findViewById(R.id.play_select);
		LinearLayout hideRow = (LinearLayout) view.findViewById(R.id.hide_subtitle);
		hideRow.setOnClickListener(this);

		backButton.setOnClickListener(this);
		externalSubtitleButton.setOnClickListener(this);
		downSubtitleButton.setOnClickListener(this);
		sysSubtitleButton.setOnClickListener(this);

		// Builds a tag such as "zh_CN"; any other language and country hides the download and bd
		// local buttons.
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage() + "_" + locale.getCountry();
		if (!"zh_CN".equals(language)) {
			downSubtitleButton.setVisibility(View.GONE);
			bdLocalSubtitle.setVisibility(View.GONE);
		}
		return view;
	}

	private final String pageName = "SubtitleFragment";
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SelvevelApplication app = SelvevelApplication.getInstance();
		controller = app.getController();
		if (controller != null) {
			vmsMode = controller.isVmsMode();
			trackController = controller.getAudioTrackController();
			int count = trackController.getSubtitleCount();
			// The position the track controller reports as current; it is only used when the
			// session says subtitles are shown.
			int position = trackController.getSubtitle(-1);
			List<SubtitleItem> subtitles = new ArrayList<SubtitleItem>();
			int playMode = trackController.getPlayMode();

			for (int i = 0; i < count; i++) {
				SubtitleItem item = new SubtitleItem();
				String name = trackController.getSubtitleName(i);
				if (TextUtils.isEmpty(name)) {
					// An unnamed track is shown by its 1-based number, so the third unnamed track
					// reads "3".
					item.setName(String.valueOf(i + 1));
				} else {
					item.setName(name);
				}
				item.setInfo(trackController.getExtSubtitlePath(i));
				subtitles.add(item);
			}

			if (vmsMode) {
				List<SubtitleItem> innerSubtitles = controller.getSubtitleMap().get("inner");
				if (innerSubtitles != null) {
					for (SubtitleItem item : innerSubtitles) {
						// contains depends on SubtitleItem's equals. Inner items come after every
						// track, so their rows have positions at or above the track count, which
						// onItemClick relies on.
						if (!subtitles.contains(item) && item.isAvailable()) {
							subtitles.add(item);
						}
					}
				}
			}

			// With no tracks and no inner subtitles a single placeholder row is shown. The list is
			// disabled so it can't be picked, and the hide row gets the check.
			if (subtitles.isEmpty()) {
				subtitleList.setEnabled(false);
				SubtitleItem item = new SubtitleItem();
				item.setName(getActivity().getResources().getString(
						R.string.cannot_find_subtitle));
				subtitles.add(item);
				subtitleAdapter = new SubtitleListAdapter(getActivity());
				subtitleAdapter.setItems(subtitles, false);
				selectedIcon.setVisibility(View.VISIBLE);
			} else {
				subtitleAdapter = new SubtitleListAdapter(getActivity());
				subtitleAdapter.setItems(subtitles, false);
				// If subtitles are shown, the current track is highlighted; otherwise the check on
				// the hide row marks that none is selected.
				if (controller.isSubtitleShown()) {
					subtitleAdapter.setSelection(position);
				} else {
					selectedIcon.setVisibility(View.VISIBLE);
				}
			}
			subtitleList.setAdapter(subtitleAdapter);
			// Runs after setAdapter because it reads the adapter from the list.
			fitListViewHeight(subtitleList);
			subtitleList.setOnItemClickListener(this);
			if (playMode == 3) {
				externalSubtitleButton.setVisibility(View.GONE);
				extraButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		subtitleAdapter.setSelection(position);
		subtitleAdapter.notifyDataSetChanged();

		// The item comes from the adapter's own list, so position indexes the same list built in
		// onActivityCreated.
		SubtitleItem item = subtitleAdapter.getItems().get(position);
		String name = item.getName();
		String path = item.getPath();

		if (null != trackController) {
			// With 2 tracks and 1 inner subtitle, rows 0 and 1 call setSubtitle, and row 2 passes
			// its path to setSubFilePath.
			if (position >= trackController.getSubtitleCount()) {
				trackController.setSubFilePath(path);
			} else {
				trackController.setSubtitle(position);
			}
		}

		selectedIcon.setVisibility(View.GONE);

		// The session is told the subtitle is shown, with its index, name and path, before
		// applySubtitle is called.
		if (controller != null) {
			controller.setSubtitleShown(true);
			controller.selectSubtitle(position, name);
			controller.setSubtitlePath(path);
			controller.applySubtitle();
		}
		// Closes the whole host activity once the choice is stored.
		getActivity().finish();
		Logger.log("SubtitleFragment", position + "+position");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.media_mms_button) {
			getActivity().getSupportFragmentManager().popBackStack();
		} else if (v.getId() == R.id.extenral_subtitle_button) {
			Fragment fragment = null;
			// Outside vms mode the file finder opens; in vms mode VExtSubtitleFragment opens
			// instead.
			if (!vmsMode) {
				MobclickAgent.onEvent(getActivity(), "video_setting",
						"external_subtitle");
				fragment = Fragment.instantiate(getActivity(),
						FindSubtitleFragment.class.getName());
			} else {
				MobclickAgent.onEvent(getActivity(), "video_setting",
						"vms_external_subtitle");
				fragment = Fragment.instantiate(getActivity(),
						VExtSubtitleFragment.class.getName());
			}
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace(R.id.fragment_container, fragment);
			transaction.addToBackStack(null);
			transaction.commit();
		} else if (v.getId() == R.id.hide_subtitle) {
			// Hiding resets the session to no selection (index -1, null name and path), clears the
			// list highlight and closes the activity.
			selectedIcon.setVisibility(View.VISIBLE);
			if (controller != null) {
				controller.hideSubtitle();
				controller.setSubtitleShown(false);
				controller.selectSubtitle(-1, null);
				controller.setSubtitlePath(null);
			}
			if (subtitleAdapter != null) {
				subtitleAdapter.clearSelection();
				subtitleAdapter.notifyDataSetChanged();
			}
			getActivity().finish();

		} else if (v.getId() == R.id.down_subtitle_button) {
			MobclickAgent.onEvent(getActivity(), "video_setting", "down_subtitle");
			Fragment fragment = Fragment.instantiate(getActivity(),
					ManageDownSubFragment.class.getName());
			Bundle bundle = new Bundle();
			bundle.putInt("type",
					ManageDownSubFragment.TYPE_FINISH);
			fragment.setArguments(bundle);
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace(R.id.fragment_container, fragment);
			transaction.addToBackStack(null);
			transaction.commit();
		}else if (v.getId() == R.id.play_sys_subtitle_button) {
			MobclickAgent.onEvent(getActivity(), "video_setting", "sys_subtitle");
			// Result code 3 goes back to whichever activity started this one.
			getActivity().setResult(3);
			getActivity().finish();
		}
	}

	/**
	 * Sums the measured height of every row, each measured with unspecified size, and adds a
	 * divider between each pair of rows. For example, 3 rows of 40 px with 1 px dividers give 122
	 * px. Sizing the list this way makes it show every row without scrolling on its own. A list
	 * with no adapter is left unchanged.
	 */
	private static void fitListViewHeight(ListView list) {
		int height = 0;
		ListAdapter adapter = list.getAdapter();
		if (adapter != null) {
			int size = adapter.getCount();
			for (int i = 0; i < size; i++) {
				View listItem = adapter.getView(i, null, list);
				listItem.measure(0, 0);
				height += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = list.getLayoutParams();
			params.height = height
					+ (list.getDividerHeight() * (adapter.getCount() - 1));
			list.setLayoutParams(params);
		}
	}
}
