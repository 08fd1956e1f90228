/*
 * Adds the NestedScrollingChild interface to a sticky-header grid view. Its three constructors
 * only forward to the matching superclass constructors for code, XML and styled XML creation, and
 * no methods are overridden.
 */
package com.xiaomi.router.file.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.view.NestedScrollingChild;

import com.xiaomi.router.common.widget.stickygridheaders.StickyGridHeadersGridView;

public class NestedScrollGridView extends StickyGridHeadersGridView implements NestedScrollingChild {

    public NestedScrollGridView(Context context) {
        super(context);
    }

    public NestedScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
