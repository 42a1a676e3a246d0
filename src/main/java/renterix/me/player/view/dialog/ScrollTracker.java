/*
 * Records the file list's scroll spot in ScanFileDialog each time scrolling stops, so that a
 * folder tap can push it. onScroll does nothing.
 */
package renterix.me.player.view.dialog;

import android.view.View;
import android.widget.AbsListView;

import renterix.me.player.util.Logger;

final class ScrollTracker implements AbsListView.OnScrollListener {

    final ScanFileDialog owner;

    ScrollTracker(ScanFileDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            owner.firstVisiblePos = owner.fileList.getFirstVisiblePosition();
            // When no rows are shown there is no child and the offset is 0. A partly hidden first
            // row gives a negative top, for example -40.
            View first = owner.fileList.getChildAt(0);
            owner.scrollTop = first != null ? first.getTop() : 0;
            Logger.debug("ScanFileDialog", "scrollTop" + owner.scrollTop);
        }
    }
}
