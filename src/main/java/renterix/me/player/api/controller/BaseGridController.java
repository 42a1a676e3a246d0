package renterix.me.player.api.controller;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import renterix.me.player.api.adapter.ItemListAdapter;

/**
 * Base of the grid controllers: the grid, its loading and message views, and the scroll listener
 * that asks for more rows at the end of the grid.
 */
public abstract class BaseGridController extends AbstractController
{
    protected GridView gridView;
    protected View loadingView;
    protected TextView messageView;
    protected boolean loading;

    public final boolean isInitialized()
    {
        return gridView != null;
    }

    public final void initGrid(Activity activity, Handler handler, GridView gridView)
    {
        init(activity, handler);
        this.gridView = gridView;
    }

    /**
     * The views shown while the grid loads and instead of an empty grid.
     */
    public final void bindViews(View loadingView, TextView messageView)
    {
        this.loadingView = loadingView;
        this.messageView = messageView;
    }

    /**
     * A screen without its own status views gets a spinner in the footer and a message line in
     * the header.
     */
    public final void setStatusLayouts(LinearLayout footer, LinearLayout header)
    {
        loadingView = new ProgressBar(activity);
        loadingView.setVisibility(View.GONE);
        footer.addView(loadingView);
        messageView = new TextView(activity);
        messageView.setVisibility(View.GONE);
        header.addView(messageView);
    }

    /**
     * Marks the adapter busy while flinging; at rest it calls onScrollIdle, and once the last row
     * shows, onLoadMore unless a load is running.
     */
    protected final AbsListView.OnScrollListener createScrollListener(ItemListAdapter<?> adapter)
    {
        return new GridScrollListener(this, adapter);
    }

    /**
     * Shows the message in place of the grid.
     */
    public final void showMessage(String message, int type)
    {
        showLoading(false);
        if (messageView != null)
        {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
        gridView.setVisibility(View.GONE);
    }

    public final void showContent()
    {
        showLoading(false);
        if (messageView != null)
        {
            messageView.setVisibility(View.GONE);
        }
        gridView.setVisibility(View.VISIBLE);
    }

    protected final void showLoading(boolean show)
    {
        if (loadingView != null)
        {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    abstract void onScrollIdle(AbsListView view);

    abstract void onLoadMore();
}
