package com.xiaomi.router.common.widget.sticklistheaders;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list whose section headers stick to the top while the list scrolls (the StickyListHeaders
 * library's list).
 */
public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView {

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
