/*
 * Lets the user pick one audio stream of the current playback. onCreateView builds the list and
 * title bar, then onActivityCreated reads the stream count, each stream's name and the active
 * index from the audio-track controller of the application's playback session, and shows them as a
 * single-selection list. A tap marks the row, switches the stream on both the track controller and
 * the session, and finishes the hosting activity. The back button only pops the fragment back
 * stack. Page start and end are reported to Umeng analytics on resume and pause.
 */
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

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import renterix.me.player.R;
import renterix.me.player.SelvevelApplication;
import renterix.me.player.api.adapter.TextListAdapter;
import renterix.me.player.api.controller.AudioTrackController;
import renterix.me.player.api.controller.PlaybackSession;

public class TrackFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageButton backButton;
    private TextView titleView;
    private ListView listView;
    private PlaybackSession controller;
    private AudioTrackController trackController;
    private TextListAdapter adapter;

    /**
     * Page name for analytics; onPageStart and onPageEnd must get the same string so the two calls
     * pair up.
     */
    private final String tag = "TrackFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.audiotrack, container, false);
        listView = (ListView) view.findViewById(R.id.atrack_list);
        backButton = (ImageButton) view.findViewById(R.id.btn_left);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        // Nothing loads on this screen, so the shared title bar's progress bar is hidden but still
        // keeps its space (INVISIBLE, not GONE).
        view.findViewById(R.id.pb_progressbar).setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(this);
        titleView.setText(R.string.text_audio_track);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        controller = SelvevelApplication.getInstance().getController();
        trackController = controller.getAudioTrackController();
        int size = trackController.getAudioStreamCount();
        int selected = trackController.getAudioStream();
        List<String> names = new ArrayList<String>();
        // Names are added in stream-index order, so list row i is stream i; a count of 0 gives an
        // empty list.
        for (int i = 0; i < size; i++) {
            names.add(trackController.getAudioStreamName(i));
        }
        adapter = new TextListAdapter(getActivity());
        adapter.setItems(names, false);
        // Highlights the stream now playing, e.g. selected 1 marks the second row.
        adapter.setSelection(selected);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is redrawn at once, before the stream is switched and the activity closes.
        adapter.setSelection(position);
        adapter.notifyDataSetChanged();
        if (trackController != null) {
            trackController.setAudioStream(position);
        }

        // The adapter holds the names built in onActivityCreated, so this position is the same
        // index passed to setAudioStream above.
        final String name = adapter.getItems().get(position);
        if (controller != null) {
            // The label joins index and name, e.g. position 2 and name "English" gives
            // "2:English".
            controller.selectAudioTrack(position, position + ":" + name);
        }
        // Finishing the activity, rather than popping the fragment, returns the user straight to
        // playback.
        getActivity().finish();
    }

}
