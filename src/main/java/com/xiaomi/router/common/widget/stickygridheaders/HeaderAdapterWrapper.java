/*
 * Adapts a StickyHeaderAdapter, whose items each carry a header id, into a StickyHeaderProvider
 * that reports sections, while item calls pass straight to the delegate at the same position. The
 * constructor observes the delegate and builds a Section array from its header ids. Each change or
 * invalidation the delegate reports rebuilds that array and then notifies this wrapper's own
 * observers, so sections and items stay in step. Section indices are positions in that array, and
 * a header view is requested from the delegate using the first item position of its section.
 */
package com.xiaomi.router.common.widget.stickygridheaders;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Exposes a {@link StickyHeaderAdapter} as a {@link StickyHeaderProvider} by
 * grouping its items into sections by header id.
 */
public class HeaderAdapterWrapper extends BaseAdapter implements StickyHeaderProvider {
	
	private StickyHeaderAdapter delegate;
	private AdapterDataObserver observer;
	/**
	 * True while observer is registered on the delegate; it stops a second registration and tells
	 * registerDataSetObserver when the sections may be stale.
	 */
	private boolean delegateObserved;
	
	/**
	 * Indexed by section number in order of first appearance; the whole array is replaced, never
	 * edited, whenever the delegate changes.
	 */
	private Section[] sections;

	public HeaderAdapterWrapper(StickyHeaderAdapter delegate) {
		this.delegate = delegate;
		this.observer = new AdapterDataObserver();
		delegate.registerDataSetObserver(observer);
		delegateObserved = true;
		sections = buildSections(delegate);
	}
	
	@Override
	public int getCount() {
		return delegate.getCount();
	}

	@Override
	public int getSectionItemCount(int section) {
		return sections[section].getCount();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// Here position is a section index, not an item position: if section 1 starts at item 3,
		// the delegate is asked for the header of item 3.
		return delegate.getHeaderView(sections[position].getSectionStart(), convertView, parent);
	}

	@Override
	public Object getItem(int position) {
		return delegate.getItem(position);
	}
	
	@Override
	public long getItemId(int position) {
		return delegate.getItemId(position);
	}
	
	@Override
	public int getItemViewType(int position) {
		return delegate.getItemViewType(position);
	}
	
	@Override
	public int getSectionCount() {
		return sections.length;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return delegate.getView(position, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return delegate.getViewTypeCount();
	}
	
	@Override
	public boolean hasStableIds() {
		return delegate.hasStableIds();
	}
	
	/**
	 * Scans every item once, giving each new header id a Section that starts at that item and
	 * counting every item that shares the id. Items with the same id join one section even when
	 * not adjacent: ids A,A,B,A yield section A starting at 0 with count 3 and section B starting
	 * at 2 with count 1. An empty adapter yields an empty array.
	 */
	protected Section[] buildSections(StickyHeaderAdapter adapter) {
		Map<Long, Section> hash = new HashMap<Long, Section>();
		List<Section> list = new ArrayList<Section>();
		for (int i = 0; i < adapter.getCount(); i++) {
			final long headerId = adapter.getHeaderId(i);
			Section section = hash.get(headerId);
			if (section == null) {
				section = new Section(i);
				list.add(section);
			}
			section.increment();
			hash.put(headerId, section);
		}
		return list.toArray(new Section[list.size()]);
	}
	
	@Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
        // Any call also detaches this wrapper from the delegate. After that, delegate changes no
        // longer rebuild the sections until an observer is registered again.
        if (delegate != null && delegateObserved) {
            delegate.unregisterDataSetObserver(this.observer);
            delegateObserved = false;
        }
    }

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (delegate != null && !delegateObserved) {
			delegate.registerDataSetObserver(this.observer);
			delegateObserved = true;
			// The delegate may have changed while it was unobserved, so the sections are rebuilt
			// before observers are attached.
			sections = buildSections(delegate);
		}
		super.registerDataSetObserver(observer);
	}

	private class Section {

		private int sectionStart;
		private int count;
		
		public Section(int sectionStart) {
			this.sectionStart = sectionStart;
			this.count = 0;
		}
		
		public int getCount() {
			return this.count;
		}
		
		public int getSectionStart() {
			return this.sectionStart;
		}
		
		public void increment() {
			this.count++;
		}
		
	}
	
	private final class AdapterDataObserver extends DataSetObserver {
		
		@Override
		public void onChanged() {
		    // Sections are rebuilt before notifying because observers read the section counts in
		    // response.
		    sections = buildSections(delegate);
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
		    sections = buildSections(delegate);
			notifyDataSetInvalidated();
		}
		
	}
	
}
