/*
 * Lists external subtitle files for the current video and applies the one the user picks.
 * onActivityCreated reads the local-mode flag, current path and subtitle map from the
 * application's playback session, then lists the map's "outer" entries and highlights the one
 * matching the session's selected subtitle path. In local mode a pick is applied at once through
 * the track controller and the session and the activity closes. Otherwise the progress bar is
 * shown and the pick goes to a SubtitleLoader with an online or a local callback. The loader is
 * started on resume and stopped on pause, alongside Umeng page tracking.
 */
package renterix.me.player.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import renterix.me.player.R;
import renterix.me.player.SelvevelApplication;
import renterix.me.player.api.adapter.SubtitleListAdapter;
import renterix.me.player.api.controller.AudioTrackController;
import renterix.me.player.api.controller.PlaybackSession;
import renterix.me.player.model.SubtitleItem;
import renterix.me.player.util.Logger;

public class VExtSubtitleFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener {

    private ImageButton backButton;
    private TextView titleView;
    private ListView subtitleList;
    PlaybackSession controller;
    AudioTrackController trackController;
    SubtitleListAdapter subtitleAdapter;
    private TextView emptyView;
    ProgressBar progressBar;
    String currentPath;
    private SubtitleLoader subtitleLoader;

    private final String tag = "VExtSubtitleFragment";
    private boolean isLocal = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With a null parent, the root's XML layout parameters are not resolved against any
        // container.
        View view = inflater.inflate(R.layout.subtitle, null);
        subtitleList = (ListView) view.findViewById(R.id.subtitleList);
        backButton = (ImageButton) view.findViewById(R.id.btn_left);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText(R.string.text_subtitle_via_ext);
        emptyView = (TextView) view.findViewById(R.id.txt_emptyview);
        emptyView.setVisibility(View.GONE);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_progressbar);
        progressBar.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(this);
        // The empty text has this click listener too, but onClick only acts on the back button id.
        emptyView.setOnClickListener(this);
        subtitleList.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        controller = SelvevelApplication.getInstance().getController();
        isLocal=controller.isLocalMode();
        currentPath=controller.getCurrentPath();
        // Created before the early return below, so onResume and onPause can always start and stop
        // the loader even when no subtitles are listed.
        subtitleLoader = new SubtitleLoader(this, getActivity(), new Handler());
        trackController = controller.getAudioTrackController();
        Map<String,List<SubtitleItem>> map=controller.getSubtitleMap();
        // A null or empty map shows the "no subtitle" text and leaves the list with no adapter, so
        // no row can be tapped.
        if(map==null||map.size()==0){
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.text_no_subtitle);
            return;
        }
        // Only the "outer" entries are shown on this screen.
        List<SubtitleItem> externalList = map.get("outer");
        if(externalList==null||externalList.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.text_no_subtitle);
        }else{
            subtitleAdapter = new SubtitleListAdapter(getActivity());
            final int size = externalList.size();
            for (int i = 0; i < size; i++) {
                SubtitleItem item = externalList.get(i);
                String path = item.getPath();
                // A null or empty selected path marks no row; if several items share the path, the
                // last one wins, e.g. matches at rows 1 and 3 leave row 3 selected.
                String selectedTrackPath = controller.getSelectedSubtitlePath();
                if (!TextUtils.isEmpty(selectedTrackPath)&&selectedTrackPath.equals(path)) {
                    subtitleAdapter.setSelection(i);
                }
            }
            subtitleAdapter.setItems(externalList, false);
            subtitleList.setAdapter(subtitleAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        if (subtitleLoader != null) {
            subtitleLoader.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        if (subtitleLoader != null) {
            subtitleLoader.start();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SubtitleListAdapter adapter = subtitleAdapter;
        // A tap on the row already selected closes the activity unless a load is still running
        // (progress bar visible); then the tap does nothing.
        if (adapter.getSelected() == position) {
            if (progressBar.getVisibility() == View.VISIBLE) {

            } else {
                getActivity().finish();
            }
        } else {
            adapter.setSelection(position);
            adapter.notifyDataSetChanged();
            SubtitleItem item = adapter.getItems().get(position);
            progressBar.setVisibility(View.VISIBLE);
            // Outside local mode the subtitle goes through the loader and the progress bar stays
            // visible while it runs.
            if(!isLocal){
                if(item.isOnline()){
                    String path = item.getPath();
                    String url = item.getUrl();
                    // Online items pass "0" as the load argument and keep their path and URL in
                    // the callback; local items pass their own path and keep the row position.
                    subtitleLoader.load(new OnlineSubtitleCallback(this, path, url), "0");
                }else{
                    String path = item.getPath();
                    subtitleLoader.load(new LocalSubtitleCallback(this, position), path);
                }
            }
            else{
                String path = item.getPath();
                // Local mode: the file is set on the track controller, applied, marked shown and
                // recorded as the session's subtitle path, then the activity closes.
                trackController.setSubFilePath(path);
                controller.applySubtitle();
                controller.setSubtitleShown(true);
                controller.setSubtitlePath(path);
                Logger.log(tag, "extsubpath" + path);
                getActivity().finish();
            }
        }
    }
}
