package renterix.me.player.api.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the list and grid adapters: holds the rows and the selected positions. busy is set while
 * the list scrolls fast, so subclasses may skip image loads.
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {
	protected final Context context;
	protected final LayoutInflater inflater;
	protected List<T> items = new ArrayList<T>();
	protected List<Integer> selectedPositions = new ArrayList<Integer>();
	public boolean busy;

	public ItemListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Shows the given rows; the list is kept, not copied. A null list shows none.
	 */
	public final void setItems(List<T> items, boolean notify) {
		this.items = items != null ? items : new ArrayList<T>();
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public final void setItems(T[] items, boolean notify) {
		setItems(items != null ? new ArrayList<T>(Arrays.asList(items)) : null, notify);
	}

	public final List<T> getItems() {
		return items;
	}

	public final void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * Makes the position the only selected one.
	 */
	public final void setSelection(int position) {
		selectedPositions.clear();
		selectedPositions.add(position);
		notifyDataSetChanged();
	}

	public final void clearSelection() {
		selectedPositions.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
