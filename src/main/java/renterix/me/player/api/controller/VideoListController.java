package renterix.me.player.api.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AbsListView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.VideoModel.PrivVideo;
import renterix.me.player.R;
import renterix.me.player.api.VideoApi;
import renterix.me.player.api.adapter.VideoGridAdapter;

/**
 * Grid of a server's video list with posters. Rows come a page at a time, on a worker thread;
 * reaching the end of the grid loads the next page while the server has more.
 */
public abstract class VideoListController<T extends PrivVideo> extends BaseGridController
{
    static final int PAGE_SIZE = 24;

    private VideoGridAdapter adapter;
    private final List<T> items = new ArrayList<T>();
    private Bundle args;
    private int total;
    /**
     * Counts the loads, so the rows of an earlier load that arrive late are dropped.
     */
    int generation;

    public final void setup(Activity activity, Handler handler, GridView gridView)
    {
        initGrid(activity, handler, gridView);
        adapter = new VideoGridAdapter(activity);
        adapter.setGridView(gridView);
        adapter.setEnabled(false);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(createScrollListener(adapter));
        gridView.setOnItemClickListener(new VideoClickListener(this));
    }

    /**
     * Loads the first page with the given sort and filter.
     */
    public final void load(Bundle args)
    {
        this.args = args;
        generation++;
        items.clear();
        total = 0;
        adapter.setEnabled(false);
        adapter.setItems(new ArrayList<PrivVideo>(), true);
        showLoading(true);
        request(0);
    }

    public final void reloadList()
    {
        load(args);
    }

    /**
     * Loads the page again when it holds nothing and nothing is on its way.
     */
    public final void resume()
    {
        if (items.isEmpty() && !loading && args != null)
        {
            load(args);
        }
    }

    public final void destroy()
    {
        generation++;
    }

    public final List<T> getItems()
    {
        return items;
    }

    private void request(int start)
    {
        loading = true;
        new Thread(new VideoLoadTask<T>(this, args, start, new VideoPageCallback<T>(this, generation, start))).start();
    }

    /**
     * Plays the video of the row tapped.
     */
    abstract void play(T item);

    final void playAt(int position)
    {
        if (position >= 0 && position < items.size())
        {
            play(items.get(position));
        }
    }

    /**
     * The rows start.. of the list, and the size of the whole list.
     */
    abstract VideoApi.Page<T> fetch(VideoApi api, Bundle args, int start, int end);

    final void onPage(int generation, int start, VideoApi.Page<T> page)
    {
        if (generation != this.generation)
        {
            return;
        }
        loading = false;
        if (start == 0)
        {
            items.clear();
        }
        items.addAll(page);
        total = page.total;
        adapter.setEnabled(items.size() < total);
        adapter.setItems(new ArrayList<PrivVideo>(items), true);
        if (items.isEmpty())
        {
            showMessage(activity.getString(R.string.video_list_empty), 1);
        }
        else
        {
            showContent();
        }
    }

    @Override
    final void onScrollIdle(AbsListView view)
    {
    }

    @Override
    final void onLoadMore()
    {
        if (items.size() < total)
        {
            request(items.size());
        }
    }

    @Override
    public final void handleError(Exception e)
    {
        loading = false;
        showMessage(activity.getString(R.string.network_error), 0);
    }
}
