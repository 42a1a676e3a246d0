package renterix.me.player.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import renterix.me.player.R;
import renterix.me.player.api.controller.MediaListController;
import renterix.me.player.model.ServerItem;

/**
 * The folders of the current server (FragmentDialogActivity, action.selvevel.folders): a folder
 * opens, a file is chosen and handed back with result 4 under "filelocation".
 */
public class ServerFolderFragment extends Fragment implements AdapterView.OnItemClickListener {

    private MediaListController controller;
    private GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.server_folders, container, false);
        gridView = (GridView) view.findViewById(R.id.folder_grid);
        gridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.server_folders);
        Handler handler = new Handler();
        controller = new MediaListController();
        controller.initRecordManager(getActivity(), handler);
        controller.initManager(getActivity(), handler);
        controller.bindGridView(gridView);
        controller.loadVideos("");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ServerItem item = controller.getImageAdapter().getItem(position);
        if (item.isDirectory()) {
            controller.loadVideos(item.getPath());
        } else {
            controller.loadSelection("videos", item.getPath(), item.getTitle());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.cancelLoad();
        }
    }
}
