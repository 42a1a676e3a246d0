package renterix.me.player.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import renterix.me.player.R;
import renterix.me.player.SelvevelApplication;
import renterix.me.player.api.adapter.SubtitleListAdapter;
import renterix.me.player.api.controller.PlaybackSession;
import renterix.me.player.model.SubtitleItem;
import renterix.me.player.util.FileNameUtil;

/**
 * Lists the subtitle files beside a video of the phone and shows the one tapped.
 */
public class FindSubtitleFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView subtitleList;
	private TextView emptyView;
	private SubtitleListAdapter subtitleAdapter;
	private PlaybackSession controller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.subtitle, null);
		subtitleList = (ListView) view.findViewById(R.id.subtitleList);
		ImageButton backButton = (ImageButton) view.findViewById(R.id.btn_left);
		((TextView) view.findViewById(R.id.tv_title)).setText(R.string.text_subtitle_via_ext);
		emptyView = (TextView) view.findViewById(R.id.txt_emptyview);
		view.findViewById(R.id.pb_progressbar).setVisibility(View.INVISIBLE);
		backButton.setOnClickListener(this);
		subtitleList.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		controller = SelvevelApplication.getInstance().getController();
		List<SubtitleItem> items = new ArrayList<SubtitleItem>();
		File[] files = controller == null || controller.getCurrentPath() == null ? null
				: new File(controller.getCurrentPath()).getAbsoluteFile().getParentFile().listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				if (f.isFile() && FileNameUtil.isSubtitle(f.getName())) {
					SubtitleItem item = new SubtitleItem();
					item.setName(f.getName());
					item.setPath(f.getAbsolutePath());
					item.setLocal(true);
					items.add(item);
				}
			}
		}
		emptyView.setText(R.string.text_no_subtitle);
		emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
		subtitleAdapter = new SubtitleListAdapter(getActivity());
		subtitleAdapter.setItems(items, false);
		subtitleList.setAdapter(subtitleAdapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			getActivity().getSupportFragmentManager().popBackStack();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SubtitleItem item = subtitleAdapter.getItems().get(position);
		// a player released behind the picker reads it once prepared again
		controller.getAudioTrackController().setSubFilePath(item.getPath());
		controller.selectSubtitle(position, item.getName());
		controller.setSubtitlePath(item.getPath());
		controller.applySubtitle();
		getActivity().finish();
	}
}
