package renterix.me.player.api.adapter;

import android.view.View;

import java.io.File;

/**
 * A tap on a row's mark: a chosen folder is let go, any other is chosen in place of the folders
 * chosen below it. The store keeps the chosen folders only; the marks are drawn from it again.
 */
final class FileClickListener implements View.OnClickListener {

	final FileListAdapter owner;
	final File file;
	final FileHolder holder;

	FileClickListener(FileListAdapter owner, File file, FileHolder holder) {
		this.owner = owner;
		this.file = file;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		String path = file.getPath();
		if (Integer.valueOf(owner.STATE_SELECTED).equals(holder.stateIcon.getTag())) {
			owner.pathStore.deleteByPathAndType(path, owner.storageType);
		} else {
			for (String stored : owner.pathStore.getPathsByType(owner.storageType)) {
				if (stored.startsWith(path + "/")) {
					owner.pathStore.deleteByPathAndType(stored, owner.storageType);
				}
			}
			owner.pathStore.insertWithType(path, owner.storageType);
		}
		owner.notifyDataSetChanged();
	}
}
