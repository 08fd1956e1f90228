/*
 * Adds section indexing to the sticky adapter wrapper by passing each SectionIndexer call straight
 * to the wrapped adapter.
 */
package com.xiaomi.router.common.widget.sticklistheaders;

import android.content.Context;
import android.widget.SectionIndexer;

class SectionIndexerWrapper extends StickyAdapterWrapper implements SectionIndexer {

	final SectionIndexer indexer;

	SectionIndexerWrapper(Context context,
			StickyListAdapter adapterDelegate) {
		super(context, adapterDelegate);
		// The delegate must also implement SectionIndexer, or construction throws
		// ClassCastException.
		this.indexer = (SectionIndexer) adapterDelegate;
	}

	@Override
	public int getPositionForSection(int section) {
		return indexer.getPositionForSection(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return indexer.getSectionForPosition(position);
	}

	@Override
	public Object[] getSections() {
		return indexer.getSections();
	}
}
