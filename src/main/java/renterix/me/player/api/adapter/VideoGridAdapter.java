/*
 * Shows videos in a grid, each cell with a title, a duration and a thumbnail fetched by the
 * Universal Image Loader. While enabled, a FootView footer is added as an extra last cell.
 * getCount and getView share the enabled flag: getCount adds one position, and getView serves the
 * footer there. The grid view must be set before the footer is first shown, because its width
 * sizes the footer.
 */
package renterix.me.player.api.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import jsonrpc.api.call.model.VideoModel.PrivVideo;

import renterix.me.player.R;
import renterix.me.player.api.loader.ImageLoader;
import renterix.me.player.util.ServerConfig;
import renterix.me.player.util.TimeFormat;
import renterix.me.player.util.UrlEncoder;
import renterix.me.player.widget.fastscroller.FootView;

public class VideoGridAdapter extends ItemListAdapter<PrivVideo> {

	public static final String LOG_TAG = VideoGridAdapter.class.getSimpleName();

	private GridView gridView;
	private ImageLoader imageLoader;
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
            .bitmapConfig(Bitmap.Config.RGB_565).build();


	public VideoGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        VideoGridHolder holder;
        // While enabled, the footer takes the position after the last item.
        if (enabled && position == items.size()) {

            if (footView == null) {
                // The footer is built once with the grid's width, and every return of it resets
                // its status to 0.
                footView = new FootView(parent.getContext());
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        gridView.getWidth(), AbsListView.LayoutParams.WRAP_CONTENT);
                footView.setLayoutParams(lp);
            }
            setFooterStatus(0);
            return footView;
        } else {
            // Every other position must be a real index; while disabled, getCount never offers
            // position items.size().
            PrivVideo item = items.get(position);
			String title = item.title;
			String thumbUrl = item.thumbnail;
			Integer duration = item.duration;


            // The footer has no VideoGridHolder tag, so when it is handed back for a video cell, a
            // new cell is inflated.
            if (convertView == null || (convertView != null && convertView == footView)) {
                convertView = inflater.inflate(R.layout.video_grid_item, null);

                holder = new VideoGridHolder(this);
                holder.image = (ImageView) convertView.findViewById(R.id.video_thumbnail);
				holder.title = (TextView) convertView.findViewById(R.id.video_title);
				holder.duration = (TextView) convertView.findViewById(R.id.duration);
                convertView.setTag(holder);
            } else {
                holder = (VideoGridHolder) convertView.getTag();
            }
            holder.title.setText(title);
            holder.image.setImageBitmap(null);
			// The duration is in seconds and is multiplied as a long: 95 becomes 95000 ms. Null or
			// -1 shows "0:00".
			holder.duration.setText(duration != null && duration != -1 ?
					TimeFormat.formatDuration(duration * 1000L) : "0:00");
            // Paths that are not image:// URLs are wrapped as thumbnail transforms
            String url =  thumbUrl;
            if (url.startsWith("image://")) {
                url = UrlEncoder.encode(url, "UTF-8");
            } else url = UrlEncoder.encode("image://" + UrlEncoder.encode(url, "UTF-8") + "/transform" +  "?size=thumb", "UTF-8");

            String requestUrl = ServerConfig.getInstance().getBaseUrl() + "/image/" + url;
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(requestUrl, holder.image,
                    displayOptions);


        }
        return convertView;
	}

    @Override
    public final int getCount() {
        // With 10 videos this returns 11 while enabled and 10 otherwise; an empty list shows only
        // the footer while enabled.
        return enabled ? items.size() + 1 : items.size();
    }

    /**
     * 更改footView状态
     */
    public final void setFooterStatus(int status) {
        // This does nothing until getView has created the footer.
        if (footView != null)
            footView.setStatus(status);
    }

    public final FootView getFooter() {
        return footView;
    }

}
