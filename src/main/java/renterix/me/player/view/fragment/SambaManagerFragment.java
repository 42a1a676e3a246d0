/*
 * Lists SMB shares in a SimpleAdapter bound to the shares list, which the SambaManagerListener
 * runnables fill. The SambaManager is created once the activity exists and is asked to scan on
 * every resume. Results come back through the listener, which reaches shares, adapter and
 * emptyView through package-private fields.
 */
package renterix.me.player.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import renterix.me.player.R;
import renterix.me.player.util.SambaManager;

/**
 * The shares of the SMB servers kept as media sources, found again each time the page shows.
 */
public class SambaManagerFragment extends Fragment {

    Handler handler;
    /**
     * The adapter holds this same list, so the list is changed in place and never replaced, and
     * each change must be followed by notifyDataSetChanged.
     */
    final List<Map<String, String>> shares = new ArrayList<Map<String, String>>();
    SimpleAdapter adapter;
    TextView emptyView;
    private SambaManager sambaManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.samba, container, false);
        ListView listView = (ListView) view.findViewById(R.id.samba_list);
        emptyView = (TextView) view.findViewById(R.id.samba_empty);
        // Each map's KEY_NAME and KEY_PATH values fill the row's name and path text views.
        adapter = new SimpleAdapter(getActivity(), shares, R.layout.samba_item, new String[] {
                SambaManager.KEY_NAME, SambaManager.KEY_PATH }, new int[] { R.id.samba_name, R.id.samba_path });
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new Handler();
        // Created here rather than in onCreateView because it needs the activity; onResume, which
        // follows, relies on it already being set.
        sambaManager = new SambaManager(getActivity(), new SambaManagerListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        sambaManager.scan();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler = null;
    }
}
