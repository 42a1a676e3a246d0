/*
 * Shows media sources as a name, a path line and an icon. What the path line holds depends on the
 * item's net media type. The icon comes from the ImageLoader cache or from a background load
 * through MediaSourceImageCallback. Row views live in a MediaSourceHolder kept as the row's tag.
 */
package renterix.me.player.api.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import renterix.me.player.R;
import renterix.me.player.api.loader.ImageLoader;
import renterix.me.player.model.MediaItem;

public final class MediaSourceAdapter extends ItemListAdapter<MediaItem>  {

	private ImageLoader imageLoader;

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}
	
	public MediaSourceAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MediaSourceHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.library_source_item, null);

			holder = new MediaSourceHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.pathView = (TextView) convertView.findViewById(R.id.path);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			holder = (MediaSourceHolder) convertView.getTag();
		}

        MediaItem item = items.get(position);
        final String uri = item.getOriginalPath();
        String path = item.getNetMediaPath();

		holder.nameView.setText(item.getNetMediaName());
		// The icon is tagged with the original path and reset to the default source icon on every
		// bind, so a recycled row starts from the placeholder.
		holder.icon.setTag(uri);
		holder.icon.setImageResource(R.drawable.library_source_icon);
		// The path line is hidden first, so "Other" and any type matched by no branch below show
		// no path line.
		holder.pathView.setVisibility(View.GONE);
		String type = item.getNetMediaType();
		if ("ftp".equals(type)) {
			Uri realUri = Uri.parse(uri);
			String ip = realUri.getHost();
			holder.pathView.setText("ftp://" + ip + path);
			holder.pathView.setVisibility(View.VISIBLE);
		}
		else if ("smb".equals(type)) {
			Uri realUri = Uri.parse(uri);
			String ip = realUri.getHost();
			holder.pathView.setText("smb://" + ip + path);
			holder.pathView.setVisibility(View.VISIBLE);
		} else if ("Other".equals(type)) {
			holder.pathView.setVisibility(View.GONE);
		} else if ("upnp".equals(type)) {
			// UPnP sources show the whole original path, while SelveVel sources below show only
			// the item's path.
			holder.pathView.setVisibility(View.VISIBLE);
			holder.pathView.setText(uri);
			
		} else if ("SelveVel".equals(type)) {
			holder.pathView.setVisibility(View.VISIBLE);
			holder.pathView.setText(path);
		}
		// A cached bitmap is applied right away. Otherwise the callback writes to this holder once
		// loading ends. A null cached bitmap, or no image loader, leaves the placeholder icon.
		if (imageLoader != null && imageLoader.isCached(item)) {
			Bitmap bmp = imageLoader.getBitmap(item);
			if (bmp != null) {
				holder.icon.setImageBitmap(bmp);
			}
		} else {
			if (imageLoader != null && !imageLoader.isCached(item)) {
				MediaSourceImageCallback callback = new MediaSourceImageCallback(this, holder);
				imageLoader.loadBitmap(callback, item, context, item.getCategory());
			}
		}
		return convertView;
	}

}
