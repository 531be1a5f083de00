/*
 * Base list adapter that serves items by position from the list given at construction; subclasses
 * supply the views.
 */
package tsou.lib.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class TsouAdapter<T> extends BaseAdapter {

	private Context context;
	private List<T> list;
	private String type;
	private String name;

	public TsouAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Stores a type and name for subclasses and returns this, so it can be chained right after the
	 * constructor.
	 */
	public TsouAdapter<T> setType(String type, String name) {
		this.type = type;
		this.name = name;
		return this;
	}

	@Override
	public int getCount() {
		// Reads the stored list reference live, so a null list throws here.
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}
}
