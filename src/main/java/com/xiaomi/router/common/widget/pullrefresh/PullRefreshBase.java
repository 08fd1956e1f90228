package com.xiaomi.router.common.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list that the pull-to-refresh lists of this package build on.
 */
public class PullRefreshBase extends ListView {

    public PullRefreshBase(Context context) {
        super(context);
    }

    public PullRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
