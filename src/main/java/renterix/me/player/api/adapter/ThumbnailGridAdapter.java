/*
 * Base for grid adapters. bindThumbnail fills a cell by turning a thumbnail path into a server
 * image URL and handing it to the Universal Image Loader with shared display options. obtainFooter
 * builds a FootView footer once and resets its status on each call. setGridView must come before
 * the first obtainFooter call, because that call reads the grid's width.
 */
package renterix.me.player.api.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import renterix.me.player.R;
import renterix.me.player.api.loader.ImageLoader;
import renterix.me.player.util.ServerConfig;
import renterix.me.player.util.UrlEncoder;
import renterix.me.player.widget.fastscroller.FootView;

public abstract class ThumbnailGridAdapter<T> extends ItemListAdapter<T> {

	private GridView gridView;
	protected ImageLoader imageLoader;
	protected boolean enabled = true;

	private FootView footView;

	public final void setGridView(GridView gridView) {
		this.gridView = gridView;
	}

	public final void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	// 图片加载参数
	protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.resetViewBeforeLoading(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565).build();


	public ThumbnailGridAdapter(Context context) {
		super(context);
	}

	public final View bindThumbnail(View convertView, String title, String thumbUrl) {
		GridItemHolder holder = null;
		// The footer carries no GridItemHolder tag, so when it comes back as convertView a fresh
		// cell is inflated instead.
		if (convertView == null || (convertView != null && convertView == footView)) {
			convertView = inflater.inflate(R.layout.thumbnail_grid_item, null);

			holder = new GridItemHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.video_thumbnail);
			holder.title = (TextView) convertView.findViewById(R.id.video_title);
			convertView.setTag(holder);
		} else {
			holder = (GridItemHolder) convertView.getTag();
		}
		holder.title.setText(title);
		// The image is cleared before the request, so a reused cell shows no old thumbnail.
		holder.image.setImageBitmap(null);
		// Paths that are not image:// URLs are wrapped as thumbnail transforms
		String url =  thumbUrl;
		if (url.startsWith("image://")) {
			url = UrlEncoder.encode(url, "UTF-8");
		} else url = UrlEncoder.encode("image://" + UrlEncoder.encode(url, "UTF-8") + "/transform" +  "?size=thumb", "UTF-8");

		String requestUrl = ServerConfig.getInstance().getBaseUrl() + "/image/" + url;
		// The Universal Image Loader does the fetching, caching and display, as set out by
		// displayOptions.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(requestUrl, holder.image,
				displayOptions);


		return convertView;
	}

	/**
	 * 获取footView
	 *
	 */
	public final View obtainFooter(View view) {
		if (footView == null) {
			// The footer is created once, with the grid's current width, so gridView must already
			// be set; later calls return the same footer.
			footView = new FootView(view.getContext());
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					gridView.getWidth(), AbsListView.LayoutParams.WRAP_CONTENT);
			footView.setLayoutParams(lp);
		}

		// Each call resets the footer to status 0.
		setFooterStatus(0);
		return footView;
	}

	/**
	 * 更改footView状态
	 */
	public final void setFooterStatus(int status) {
		// Before a footer exists, this does nothing.
		if (footView != null)
			footView.setStatus(status);
	}

	public final FootView getFooter() {
		return footView;
	}


}
