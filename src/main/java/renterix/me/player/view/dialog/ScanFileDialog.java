/*
 * Folder picker for video files (type 0) or albums that browses the storage roots and shows a
 * breadcrumb bar. onCreate starts a background load of the scan paths, lists the roots and adds
 * the root breadcrumb. Tapping a folder saves the scroll spot and asks the MediaListController for
 * the folder's contents, which DirectoryScanTask displays. Tapping a breadcrumb trims the bar back
 * to it, pops the saved spots and lists that folder again. ScrollTracker, DirectoryScanTask and
 * ScanResultCallback share this dialog's package-private fields.
 */
package renterix.me.player.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import renterix.me.player.R;
import renterix.me.player.api.adapter.FileListAdapter;
import renterix.me.player.api.adapter.StorageListAdapter;
import renterix.me.player.api.controller.MediaListController;
import renterix.me.player.util.FileNameUtil;
import renterix.me.player.util.Logger;
import renterix.me.player.widget.fastscroller.FastScrollerListener;

public final class ScanFileDialog extends ListDialogBase implements AdapterView.OnItemClickListener {
    FileListAdapter fileAdapter;
    private StorageListAdapter pathAdapter;
    ListView fileList;
    private ListView pathList;
    List<String> scanResult;
    private int type;
    private String typeName;
    private MediaListController scanner;
    /**
     * Breadcrumb entries stored as maps with path and name keys, root first. The last entry is the
     * folder currently shown.
     */
    List<Map<String, Object>> pathItems = new ArrayList<Map<String, Object>>();
    private List<String> rootPaths;
    /**
     * Stacks of scroll spots, newest first: one first-visible row and one pixel offset for each
     * folder level entered.
     */
    private LinkedList<Integer> savedPositions = new LinkedList<Integer>();
    private LinkedList<Integer> savedOffsets = new LinkedList<Integer>();
    /**
     * The spot for DirectoryScanTask to restore. A value of -1 in either field means there is
     * none.
     */
    int selectedPosition = -1;
    int firstVisiblePos = 0;
    int scrollTop = 0;
    int selectedTop = -1;
    private FastScrollerListener fastScroller;
    private Activity activity;

    public ScanFileDialog(Activity activity, int type, FastScrollerListener fastScroller) {
        super(activity);
        this.type = type;
        typeName = (type == 0 ? "video" : "album");
        this.fastScroller = fastScroller;
        this.activity = activity;
        Logger.debug("ScanFileDialog", "type" + type);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.folder_picker);
        setCanceledOnTouchOutside(true);
        fileList = (ListView) findViewById(R.id.file_list);
        fileList.setOnItemClickListener(this);
        pathList = (ListView) findViewById(R.id.path);
        pathList.setOnItemClickListener(this);

        fileAdapter = new FileListAdapter(activity, type);
        fileList.setAdapter(fileAdapter);

        scanner = new MediaListController();
        scanner.initManager(activity, new Handler());
        // The scan paths arrive later through ScanResultCallback and are kept in scanResult for
        // onClose.
        scanner.loadScanPaths(new ScanResultCallback(this), type);

        boolean externalStorageAvailable = FileNameUtil.isExternalStorageAvailable();

        rootPaths = FileNameUtil.getStoragePaths(activity);
        if (externalStorageAvailable) {
            // /mnt/sdcard/ 放到最后的位置
            String defaultPath = FileNameUtil.getExternalStoragePath();
            if (rootPaths == null) {
                rootPaths = new ArrayList<String>();
            }
            rootPaths.add(defaultPath);
            // Without external storage, neither the root breadcrumb nor the root list is built, so
            // both lists stay empty.
            showPath("/");
        }else{
        	Toast.makeText(context, R.string.scan_file_nosd, Toast.LENGTH_SHORT).show();
        }

        fileList.setOnScrollListener(new ScrollTracker(this));
    }

    @Override
    protected final void onStart() {
        super.onStart();
        if (scanner != null) {
            scanner.attach();
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();
    }

    private void showPath(String path) {
        // Only "/" is ever passed here, which adds the root breadcrumb that later taps trim back
        // to.
        if ("/".equals(path)) {
            Map<String, Object> pathItem = new HashMap<String, Object>();
            pathItem.put("path", "/");
            pathItem.put("name", "/");
            pathItems.add(pathItem);
        }
        if (rootPaths != null) {
            List<File> files = new ArrayList<File>();
            for (String rootPath : rootPaths) {
                files.add(new File(rootPath));
            }
            fileAdapter.setItems(files, true);
        }
        refreshPathBar();

    }

    private void scanDirectory(String path, boolean push) {
        if (scanner != null) {
            scanner.loadFiles(new DirectoryScanTask(this, path, push), typeName, path);
        }
    }

    final void refreshPathBar() {
        pathAdapter = new StorageListAdapter(context, pathItems, new String[] {
            "name"
        }, new int[] {
            R.id.path_text
        });
        // A new adapter is built on every call, with the last breadcrumb highlighted.
        pathAdapter.addSelection(pathItems.size() - 1);
        pathList.setAdapter(pathAdapter);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener, so the tapped row's view id tells a file row apart from
        // a breadcrumb.
        int vid = view.getId();
        if (vid == R.id.folder_item) {
            File file = fileAdapter.getItem(position);
            String path = file.getPath();
            // Plain files are ignored. The current spot is pushed and any pending restore is
            // cleared, so the new folder opens at its top.
            if (file.isDirectory()) {
                savedPositions.addFirst(firstVisiblePos);
                savedOffsets.addFirst(scrollTop);
                selectedTop = -1;
                selectedPosition = -1;

                scanDirectory(path, true);
            }
        } else if (vid == R.id.path_item) {// 如果是最后一项并且只有一项就不响应
            // Tapping the only breadcrumb does nothing. Tapping the last of several breadcrumbs
            // lists that folder again with no restore.
            if (!(position == pathItems.size() - 1 && pathItems.size() <= 1)) {

                // 读取保存的位置: one saved spot per level left, the last one the tapped folder's
                selectedPosition = -1;
                selectedTop = -1;
                // Example: with breadcrumbs /, sdcard, Movies and 2020, the stacks hold the spots
                // saved in Movies, sdcard and /, newest first. Tapping sdcard at position 1 pops
                // twice, first Movies then sdcard, which leaves sdcard's spot to restore.
                for (int i = position + 1; i < pathItems.size() && savedPositions.size() > 0; i++) {
                    selectedPosition = savedPositions.removeFirst();
                    selectedTop = savedOffsets.removeFirst();
                }

                String path = (String) pathItems.get(position).get("path");

                // 将所有已显示的比position所在路径实体大的实体全部移除。
                List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
                // Every entry after the tapped one is dropped, so the tapped folder becomes the
                // last breadcrumb.
                for (int i = position + 1; i < pathItems.size(); i++) {
                    mapList.add(pathItems.get(i));
                }
                pathItems.removeAll(mapList);

                // For the root, the storage roots are listed directly. DirectoryScanTask does not
                // run, so the popped spot is not applied.
                if ("/".equals(path)) {// 点中的路径若是根目录，则显示SD根目录内容。
                    List<File> files = new ArrayList<File>();
                    if (rootPaths != null) {
                        int size = rootPaths.size();
                        String rootPath;
                        for (int i = 0; i < size; i++) {
                            rootPath = rootPaths.get(i);
                            files.add(new File(rootPath));
                        }
                    }

                    fileAdapter.setItems(files, true);
                } else {
                    // push is false because the tapped breadcrumb already exists, so
                    // DirectoryScanTask adds none.
                    scanDirectory(path, false);
                }
                // The existing adapter is reused and only its highlight moves.
                pathAdapter.addSelection(position);
                pathAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected final void onClose() {
        // scanResult is still null if loading the scan paths has not finished.
        if (fastScroller != null) {
            fastScroller.onPathsChanged(scanResult);
        }
        if (scanner != null) {
            scanner.detach();
        }
    }
}
