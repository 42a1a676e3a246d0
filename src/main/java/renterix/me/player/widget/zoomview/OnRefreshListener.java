package renterix.me.player.widget.zoomview;

/**
 * Told when the user pulls a PullToRefreshListView down and lets it go.
 */
public interface OnRefreshListener {
	void onRefresh();
}
