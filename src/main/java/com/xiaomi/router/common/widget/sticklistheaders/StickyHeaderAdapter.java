package com.xiaomi.router.common.widget.sticklistheaders;

/**
 * The name some lists give their sticky-header adapter; the same contract as
 * StickyListHeadersAdapter.
 */
public interface StickyHeaderAdapter extends StickyListHeadersAdapter {
}
