/*
 * Carries a page from VideoLoadTask to the grid: run hands the result, with the load's generation
 * and start offset, to onPage.
 */
package renterix.me.player.api.controller;

import jsonrpc.api.call.model.VideoModel.PrivVideo;
import renterix.me.player.api.VideoApi;
import renterix.me.player.api.manager.BackgroundTask;

/**
 * Hands a loaded page to its grid.
 */
final class VideoPageCallback<T extends PrivVideo> extends BackgroundTask<VideoApi.Page<T>>
{
    final VideoListController<T> controller;
    /**
     * The generation when the request was made; onPage drops the page once load or destroy has
     * moved it on.
     */
    final int generation;
    final int start;

    VideoPageCallback(VideoListController<T> controller, int generation, int start)
    {
        this.controller = controller;
        this.generation = generation;
        this.start = start;
    }

    @Override
    public final void run()
    {
        controller.onPage(generation, start, result);
    }
}
