package renterix.me.player.api.controller;

import android.os.Bundle;

import jsonrpc.api.call.model.VideoModel.TVShowDetail;
import renterix.me.player.api.VideoApi;
import renterix.me.player.util.SettingsManager;

/**
 * The server's TV shows as a poster grid.
 */
public final class TvShowListController extends VideoListController<TVShowDetail>
{
    /**
     * The saved TV show filter and sort.
     */
    public static Bundle buildArgs()
    {
        SettingsManager settings = SettingsManager.getInstance();
        return settings.buildArgs(settings.getTvShowFilter(), settings.getTvShowSort());
    }

    @Override
    final VideoApi.Page<TVShowDetail> fetch(VideoApi api, Bundle args, int start, int end)
    {
        return api.getTvShows(null, null, args, start, end);
    }

    /**
     * The show's first episode, found in its folder on a worker thread, streamed from the server.
     */
    @Override
    final void play(TVShowDetail item)
    {
        new Thread(new FirstEpisodeTask(this, item.file)).start();
    }
}
