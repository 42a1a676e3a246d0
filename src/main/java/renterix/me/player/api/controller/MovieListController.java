package renterix.me.player.api.controller;

import android.os.Bundle;

import jsonrpc.api.call.model.VideoModel.MovieDetail;
import renterix.me.player.api.VideoApi;
import renterix.me.player.util.SettingsManager;

/**
 * The server's movies as a poster grid.
 */
public final class MovieListController extends VideoListController<MovieDetail>
{
    /**
     * The saved movie filter and sort.
     */
    public static Bundle buildArgs()
    {
        SettingsManager settings = SettingsManager.getInstance();
        return settings.buildArgs(settings.getMovieFilter(), settings.getMovieSort());
    }

    @Override
    final VideoApi.Page<MovieDetail> fetch(VideoApi api, Bundle args, int start, int end)
    {
        return api.getMovies(null, null, args, start, end);
    }
}
