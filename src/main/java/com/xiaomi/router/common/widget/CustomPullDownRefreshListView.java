package com.xiaomi.router.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.xiaomi.router.common.widget.pullrefresh.PullDownRefreshListView;

/**
 * The pull-down refresh list with a refresh listener of its own and a call that ends the refresh.
 */
public class CustomPullDownRefreshListView extends PullDownRefreshListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public CustomPullDownRefreshListView(Context context) {
        super(context);
    }

    public CustomPullDownRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPullDownRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRefreshListener(final OnRefreshListener listener) {
        setRefreshListener(listener == null ? null : new PullRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    /**
     * Ends a running refresh and folds the header back.
     */
    public void finishRefreshing() {
        resetHeader();
    }
}
