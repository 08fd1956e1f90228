/*
 * Shows each list element as one line of text, using the element itself when it is a CharSequence
 * and its toString() otherwise. The first character of that text serves as both the header id and
 * the header label. Item and header rows are inflated from the two layout resources given to the
 * constructor, each expected to hold a TextView with id android.R.id.text1, and recycled rows
 * reuse the holder stored in their tag.
 */
package com.xiaomi.router.common.widget.stickygridheaders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * {@link android.widget.Adapter} that shows each item as text and groups the
 * items under headers made of the first character of that text.
 */
public class HeaderListAdapter<T> extends BaseAdapter implements StickyHeaderAdapter {

	protected static final String TAG = "g";

	private LayoutInflater inflater;
	
	/**
	 * Kept by reference, so for the array constructor the Arrays.asList view stays backed by the
	 * caller's array.
	 */
	private List<T> items;
	
	private int headerLayoutRes;
	private int itemLayoutRes;
	
	public HeaderListAdapter(Context context, List<T> items, int headerLayoutRes, int itemLayoutRes) {
		initialize(context, items, headerLayoutRes, itemLayoutRes);
	}

	public HeaderListAdapter(Context context, T[] items, int headerLayoutRes, int itemLayoutRes) {
		initialize(context, Arrays.asList(items), headerLayoutRes, itemLayoutRes);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the UTF-16 code of the first character, so items starting with the same character
	 * share a header: "Apple" and "Avocado" both give 65 ('A'), while "apple" gives 97 and gets
	 * its own header. Each item must be non-null with non-empty text, or toString or subSequence
	 * throws.
	 */
	@Override
	public long getHeaderId(int position) {
		T item = getItem(position);
		CharSequence title;
		if (item instanceof CharSequence) {
			title = (CharSequence) item;
		} else {
			title = item.toString();
		}
		return title.subSequence(0, 1).charAt(0);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;

		if (convertView == null) {
			
			// Inflated with attachToRoot false because the calling list adds the row to its parent
			// itself.
			convertView = inflater.inflate(headerLayoutRes, parent, false);
			
			holder = new HeaderViewHolder();
			holder.textView = (TextView) convertView.findViewById(android.R.id.text1);
			
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		T item = getItem(position);
		
		CharSequence title;
		if (item instanceof CharSequence) {
			title = (CharSequence) item;
		} else {
			title = item.toString();
		}
		
		holder.textView.setText(title.subSequence(0, 1));

		return convertView;
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes when items before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;

		if (convertView == null) {
			
			convertView = inflater.inflate(itemLayoutRes, parent, false);
			
			holder = new ItemViewHolder();
			holder.textView = (TextView) convertView.findViewById(android.R.id.text1);

			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		T item = getItem(position);
		if (item instanceof CharSequence) {
			holder.textView.setText((CharSequence) item);
		} else {
			holder.textView.setText(item.toString());
		}

		return convertView;
	}
	
	private void initialize(Context context, List<T> items, int headerLayoutRes, int itemLayoutRes) {
		this.items = items;
		this.headerLayoutRes = headerLayoutRes;
		this.itemLayoutRes = itemLayoutRes;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Basic ViewHolder for a non-header item.
	 */
	protected class ItemViewHolder {
		public TextView textView;
	}
	
	/**
	 * Basic ViewHolder for a sticky header item.
	 */
	protected class HeaderViewHolder {
		public TextView textView;
	}
	
}
