/*
 * Shows ImageItems as a title plus a picture, which comes from the ImageLoader cache or is loaded
 * in the background through an ImageListCallback. The loader must be set before the first bind,
 * because it is used without a null check.
 */
package renterix.me.player.api.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import renterix.me.player.R;
import renterix.me.player.api.loader.ImageLoader;
import renterix.me.player.model.ImageItem;

public final class ImageListAdapter extends ItemListAdapter<ImageItem>  {

	private ImageLoader imageLoader;

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public ImageListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.image_list_item, null);

			holder = new ImageHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.image_title);
			convertView.setTag(holder);
		} else {
			holder = (ImageHolder) convertView.getTag();
			// A recycled row drops its old picture at once, so it never shows another item's
			// bitmap while loading.
			holder.image.setImageBitmap(null);
		}

		ImageItem item = items.get(position);
		// The row's item, so that a load started for an earlier item no longer sets its picture.
		holder.image.setTag(item);
		holder.title.setText(item.getTitle());
		if (imageLoader.isCached(item)) {
			Bitmap bmp = imageLoader.getBitmap(item);
			if (bmp != null) {
				holder.image.setImageBitmap(bmp);
			}
		} else {
			// While the inherited busy flag is set, no load starts, and the row stays empty until
			// a later bind.
			if (!busy && !imageLoader.isCached(item)) {
				holder.image.setImageBitmap(null);
				// The callback reads the image tag when it is built, so the tag must already hold
				// this item.
				ImageListCallback callback = new ImageListCallback(this, holder);
				imageLoader.loadBitmap(callback, item, context, item.getCategory());
			}
		}
		return convertView;
	}

}
