/*
 * Lists files with a three-state icon that tells whether the path store holds the file's own path,
 * a path below it, or neither, for the storage type given at construction. Each row keeps a
 * FileHolder in its tag, and its icon gets a FileClickListener built with the file and the holder.
 */
package renterix.me.player.api.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import renterix.me.player.R;
import renterix.me.player.db.dao.PathStore;
import renterix.me.player.util.MediaManager;

public final class FileListAdapter extends ItemListAdapter<File> {


	int storageType;
	PathStore pathStore;

	public FileListAdapter(Context context, int storageType) {
		super(context);
		this.storageType = storageType;
		pathStore = MediaManager.getPathStore(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.file_item, null);
			holder = new FileHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.file_name);
			holder.stateIcon = (ImageView) convertView.findViewById(R.id.image_icon);
			convertView.setTag(holder);
		} else {
			holder = (FileHolder) convertView.getTag();
		}
		File file = items.get(position);
		// A null file or name returns the row without binding it.
		if (file == null || file.getName() == null) return convertView;
		holder.nameView.setText(file.getName());
		// The icon's tag carries the STATE_ value alongside its drawable; both are reset here
		// before the stored paths are checked.
		holder.stateIcon.setTag(STATE_NONE);
		holder.stateIcon.setOnClickListener(new FileClickListener(this, file, holder));
		holder.stateIcon.setImageResource(R.drawable.icon_browse_none);
		
		// The store is queried on every bind; a null list leaves the row at STATE_NONE.
		List<String> paths = pathStore.getPathsByType(storageType);
		if (paths == null) {
			return convertView;
		}
		// An exact match marks the file as selected, a stored path below it as partly selected
		for (String path : paths) {
			if (path.equals(file.getPath())) {
				holder.stateIcon.setTag(STATE_SELECTED);
				holder.stateIcon.setImageResource(R.drawable.icon_browse_true);
				break;
			}
			// Appending "/" keeps siblings apart: for file "/mnt/usb", a stored "/mnt/usb/music"
			// gives STATE_PARTIAL, but "/mnt/usb2" matches nothing. The first matching path in
			// list order decides the state.
			if (path.startsWith(file.getPath() + "/")) {
				holder.stateIcon.setTag(STATE_PARTIAL);
				holder.stateIcon.setImageResource(R.drawable.icon_browse_part);
				break;
			}
		}
		
		return convertView;
	}


	int STATE_NONE = 0x0000;
	int STATE_PARTIAL = 0x0001;
	int STATE_SELECTED = 0x0002;
	
}
