/*
 * Finishes a folder listing requested by ScanFileDialog.scanDirectory. run puts the inherited
 * result into the dialog's file list and adds a breadcrumb when the folder was entered rather than
 * revisited. It then restores a saved scroll spot. It touches the owner's views directly, so
 * Android requires it to run on the UI thread.
 */
package renterix.me.player.view.dialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import renterix.me.player.api.manager.BackgroundTask;

final class DirectoryScanTask extends BackgroundTask<File[]> {

    final String path;
    final boolean recursive;
    final ScanFileDialog owner;

    DirectoryScanTask(ScanFileDialog owner, String path, boolean recursive) {
        this.owner = owner;
        this.path = path;
        this.recursive = recursive;
    }

    @Override
    public final void run() {
        File f = new File(path);
        // Setting the adapter again puts the list back at its top. Any saved spot is applied
        // further down.
        owner.fileAdapter.setItems(result, false);
        owner.fileList.setAdapter(owner.fileAdapter);

        // recursive is the push flag from ScanFileDialog. It is true for a folder-row tap and
        // false for a breadcrumb tap, whose entry already exists. A path that no longer exists
        // gets no breadcrumb.
        if (f.exists()&&recursive) {
            Map<String, Object> pathItem = new HashMap<String, Object>();
            pathItem.put("path", f.getPath());
            pathItem.put("name", f.getName());
            owner.pathItems.add(pathItem);
            owner.refreshPathBar();
        }

        // Both values stay -1 unless a breadcrumb tap popped a saved spot. For example, position
        // 12 with top -40 shows row 12 shifted 40 pixels up.
        if (owner.selectedPosition != -1 && owner.selectedTop != -1) {
            owner.fileList.setSelectionFromTop(owner.selectedPosition, owner.selectedTop);
        }

    }
}
