/*
 * Lists the server's movies a page at a time and plays the one picked. fetch asks the VideoApi for
 * the range from start to end, with the filter and sort Bundle that buildArgs reads from the saved
 * settings. play builds a ServerItem for the movie's file and opens CorePlayerActivity on the
 * server's address for it, as a remote source named after the current server.
 */
package renterix.me.player.api.controller;

import android.os.Bundle;

import jsonrpc.api.call.model.VideoModel.MovieDetail;
import renterix.me.player.api.VideoApi;
import renterix.me.player.base.type.SourceType;
import renterix.me.player.model.ServerItem;
import renterix.me.player.util.AppSession;
import renterix.me.player.util.ServerConfig;
import renterix.me.player.util.SettingsManager;
import renterix.me.player.view.activity.CorePlayerActivity;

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
        // Both the filter and the sort come from SettingsManager and are merged into one Bundle
        // there.
        return settings.buildArgs(settings.getMovieFilter(), settings.getMovieSort());
    }

    @Override
    final VideoApi.Page<MovieDetail> fetch(VideoApi api, Bundle args, int start, int end)
    {
        // The first two arguments go as null; only args and the range narrow the request.
        return api.getMovies(null, null, args, start, end);
    }

    /**
     * The movie's file streamed from the server.
     */
    @Override
    final void play(MovieDetail item)
    {
        // The name is the path after its last '/': "films/a/Dune.mkv" gives "Dune.mkv". With no
        // '/', lastIndexOf gives -1, so the whole path is kept.
        ServerItem file = new ServerItem(item.file.substring(item.file.lastIndexOf('/') + 1), item.file, false, 0L);
        activity.startActivity(CorePlayerActivity.intent(activity, file, ServerConfig.getInstance().getFileUrl(item.file),
                SourceType.REMOTE, AppSession.getInstance().getServer().getName()));
    }
}
