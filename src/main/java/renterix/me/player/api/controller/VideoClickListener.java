package renterix.me.player.api.controller;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a video grid's row plays its video.
 */
final class VideoClickListener implements AdapterView.OnItemClickListener
{
    final VideoListController<?> controller;

    VideoClickListener(VideoListController<?> controller)
    {
        this.controller = controller;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        controller.playAt(position);
    }
}
