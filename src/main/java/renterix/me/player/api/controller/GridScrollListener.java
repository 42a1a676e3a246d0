/*
 * Connects a grid's scroll events to its controller and adapter: the adapter's busy flag follows
 * flings, the idle state calls onScrollIdle, and reaching the last item calls onLoadMore.
 */
package renterix.me.player.api.controller;

import android.widget.AbsListView;

import renterix.me.player.api.adapter.ItemListAdapter;

/**
 * The grid controllers' scroll listener.
 */
final class GridScrollListener implements AbsListView.OnScrollListener
{
    final BaseGridController controller;
    final ItemListAdapter<?> adapter;

    GridScrollListener(BaseGridController controller, ItemListAdapter<?> adapter)
    {
        this.controller = controller;
        this.adapter = adapter;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
        adapter.busy = scrollState == SCROLL_STATE_FLING;
        if (scrollState == SCROLL_STATE_IDLE)
        {
            controller.onScrollIdle(view);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount)
    {
        // For example, 20 items with 12 visible from position 8 reach 20, so more load; an empty
        // grid or a running load asks for none.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && !controller.loading)
        {
            controller.onLoadMore();
        }
    }
}
