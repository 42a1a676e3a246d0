package renterix.me.player.api.controller;

import android.os.Bundle;

import jsonrpc.api.call.model.VideoModel.PrivVideo;
import renterix.me.player.api.VideoApi;
import renterix.me.player.api.factory.ApiFactory;

/**
 * Asks the server for one page of a video list on a worker thread; the page, or the failure, goes
 * back to the controller's thread.
 */
final class VideoLoadTask<T extends PrivVideo> implements Runnable
{
    final VideoListController<T> controller;
    final Bundle args;
    final int start;
    final VideoPageCallback<T> callback;

    VideoLoadTask(VideoListController<T> controller, Bundle args, int start, VideoPageCallback<T> callback)
    {
        this.controller = controller;
        this.args = args;
        this.start = start;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        VideoApi api = ApiFactory.getVideoApi(controller.activity);
        VideoApi.Page<T> page = controller.fetch(api, args, start, start + VideoListController.PAGE_SIZE);
        if (page == null)
        {
            controller.postError(new Exception("the server gave no list"));
        }
        else
        {
            callback.result = page;
            controller.handleResult(callback);
        }
    }
}
