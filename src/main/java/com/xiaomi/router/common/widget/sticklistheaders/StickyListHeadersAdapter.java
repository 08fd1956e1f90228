package com.xiaomi.router.common.widget.sticklistheaders;

/**
 * The adapter of StickyListHeadersListView: the library's adapter contract, which is also this
 * package's StickyListAdapter.
 */
public interface StickyListHeadersAdapter
        extends se.emilsjolander.stickylistheaders.StickyListHeadersAdapter, StickyListAdapter {
}
