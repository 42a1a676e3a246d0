/*
 * Shows ServerItems as an icon and a name, with a highlight background for highlighted items. The
 * icon comes from the ImageLoader cache or from an ItemImageCallback load, and the loader must be
 * set before binding.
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
import renterix.me.player.model.ServerItem;

public final class ItemImageAdapter extends ItemListAdapter<ServerItem>  {

	private ImageLoader imageLoader;

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public ItemImageAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemImageHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.protocol_item, null);

			holder = new ItemImageHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.protocol_icon);
			holder.title = (TextView) convertView.findViewById(R.id.text_text);
			convertView.setTag(holder);
		} else {
			holder = (ItemImageHolder) convertView.getTag();
			holder.image.setImageBitmap(null);
		}
        // Every bind starts from the placeholder, so a missing or failed bitmap leaves the
        // placeholder showing.
        holder.image.setImageResource(R.drawable.collection_no_icon);
		ServerItem item = items.get(position);
		// A load still pending for the row's earlier item sees another tag and leaves the icon.
		holder.image.setTag(item);
        if(item.isHighlighted()){
			holder.image.setBackgroundResource(R.drawable.capture_normal_focus_icon);
		} else {
			// Resource 0 clears the background, so a recycled row does not keep a previous item's
			// highlight.
			holder.image.setBackgroundResource(0);
		}
		if (imageLoader.isCached(item)) {
			Bitmap bmp = imageLoader.getBitmap(item);
			if (bmp != null) {
				holder.image.setImageBitmap(bmp);
			}
		} else {
			// No load starts while the inherited busy flag is set. The callback receives the item
			// itself and compares it with the tag set above.
			if (!busy && !imageLoader.isCached(item)) {
				ItemImageCallback callback = new ItemImageCallback(this, holder, item);
				imageLoader.loadBitmap(callback, item, context, item.getCategory());
			}
		}

		holder.title.setText(item.getName());
		return convertView;
	}

}
