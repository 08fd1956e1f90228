package com.xiaomi.router.common.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * The header of PullRefreshClassicFrameLayout: the library's classic header, which shows the pull
 * state and the time of the last update.
 */
public class PullRefreshHeader extends PtrClassicDefaultHeader {

    public PullRefreshHeader(Context context) {
        super(context);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
