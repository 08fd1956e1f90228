package com.xiaomi.router.common.widget.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A grid whose section headers stick to the top while it scrolls (the StickyGridHeaders
 * library's grid).
 */
public class StickyGridHeadersGridView extends com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView {

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
