package renterix.me.player.cache;

import android.os.Bundle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jsonrpc.api.call.model.VideoModel.FileDetail;
import jsonrpc.api.call.model.VideoModel.TVShowDetail;
import renterix.me.player.api.VideoApi;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.manager.TaskListener;
import renterix.me.player.model.MediaFile;
import renterix.me.player.model.ServerInfo;

/**
 * Lists a server's movies (key "movie") or TV shows (key "tvshow") through VideoApi as media rows:
 * name = title, path = the media-relative file (a show is a folder), date = date added, and
 * totalCount = the number listed. sortField is the server's sort (0 title, 1 date added, 2 year,
 * 3 rating), sortType its order (0 ascending, 1 descending). A failed call has been reported to
 * the listener and gives an empty list.
 */
final class ListMoviesTask extends ManagerTask<List<MediaFile>> {
    final PlayManager manager;
    final ServerInfo server;
    final String key;
    final int sortType;
    final int sortField;
    final BackgroundTask resultCallback;

    /**
     * posterSize is not sent: the grids ask each poster at thumbnail size.
     */
    ListMoviesTask(PlayManager manager, TaskListener loader, BackgroundTask callback,
            ServerInfo server, String key, long posterSize, int sortType, int sortField,
            BackgroundTask resultCallback) {
        super(loader, callback);
        this.manager = manager;
        this.server = server;
        this.key = key;
        this.sortType = sortType;
        this.sortField = sortField;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void execute() {
        Bundle args = new Bundle();
        args.putInt("sort", sortField);
        args.putInt("order", sortType);
        resultCallback.result = list(manager, server, key, args);
    }

    /**
     * All movies or TV shows matching args (VideoApi's keys) as media rows; unknown key throws.
     */
    static List<MediaFile> list(PlayManager manager, ServerInfo server, String key, Bundle args) {
        VideoApi api = manager.getVideoApi();
        VideoApi.Page<? extends FileDetail> page;
        if ("movie".equals(key)) {
            page = api.getMovies(manager, server, args, 0, -1);
        } else if ("tvshow".equals(key)) {
            page = api.getTvShows(manager, server, args, 0, -1);
        } else {
            throw new IllegalArgumentException("not a video list: " + key);
        }
        List<MediaFile> items = new ArrayList<MediaFile>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        for (int i = 0; page != null && i < page.size(); i++) {
            FileDetail video = page.get(i);
            MediaFile item = new MediaFile();
            item.setName(video.title);
            item.setPath(video.file);
            item.setDirectory(video instanceof TVShowDetail);
            item.setMediaType(0);
            item.setType(1);
            item.setServer(server);
            item.setTotalCount(page.total);
            try {
                item.setDate(video.dateadded == null ? 0L : format.parse(video.dateadded).getTime());
            } catch (ParseException e) {
                item.setDate(0L);
            }
            items.add(item);
        }
        return items;
    }
}
