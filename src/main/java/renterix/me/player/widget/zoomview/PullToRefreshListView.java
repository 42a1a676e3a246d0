package renterix.me.player.widget.zoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list whose first row is a header with a prompt. Pulling the list down past the top and letting
 * go tells the listener; the header then stays until onRefreshComplete hides it again.
 */
public class PullToRefreshListView extends ListView {

	private final TextView headerView;
	private OnRefreshListener listener;
	private float downY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new TextView(context);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		headerView.setPadding(padding, padding, padding, padding);
		addHeaderView(headerView, null, false);
	}

	public final void setPrompt(int resId) {
		headerView.setText(resId);
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public final int getHeaderHeight() {
		return headerView.getMeasuredHeight();
	}

	/**
	 * Scrolls the header out of sight.
	 */
	public final void onRefreshComplete() {
		setSelection(1);
	}

	/**
	 * Drops a pull that is under way.
	 */
	public final void reset() {
		downY = -1;
		onRefreshComplete();
	}

	/**
	 * Without a height of its own, the list is as tall as its rows less the header, which can so
	 * scroll out of sight.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - headerView.getMeasuredHeight());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = getFirstVisiblePosition() <= 1 ? event.getY() : -1;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (downY >= 0 && event.getY() - downY > getHeaderHeight() && listener != null) {
				listener.onRefresh();
			}
			downY = -1;
		}
		return super.onTouchEvent(event);
	}
}
