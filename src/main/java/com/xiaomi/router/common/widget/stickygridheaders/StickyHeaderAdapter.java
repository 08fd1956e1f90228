package com.xiaomi.router.common.widget.stickygridheaders;

/**
 * An item adapter with section headers, as HeaderAdapterWrapper wraps it for a sticky header grid.
 */
public interface StickyHeaderAdapter extends HeaderProvider {
}
