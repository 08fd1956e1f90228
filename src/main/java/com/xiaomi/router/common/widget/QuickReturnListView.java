/*
 * ListView that slides a separate header view up as the content scrolls down and back down as it
 * scrolls up, so the header hides and returns. The scroll listener set in the constructor compares
 * an estimated scroll offset with the previous one and moves the header by the difference, clamped
 * between minHeaderTranslation and 0. Nothing moves until setQuickReturnView supplies a view.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class QuickReturnListView extends ListView {

    private View quickReturnView;
    private int previousScrollY = 0;
    private int headerTranslation = 0;
    /**
     * Lowest translation in px, reached when the header is fully pushed up.
     */
    private int minHeaderTranslation = -108;

    public QuickReturnListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public QuickReturnListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (quickReturnView == null) return;
                int scrollY = getListViewScrollY();
                int dy = previousScrollY - scrollY;
                if (dy != 0) {
                    if (dy < 0) {
                        // Starting at 0, a 30 px scroll down gives -30, and a further 100 px
                        // clamps at -108; scrolling back 20 px then gives -88. This branch needs
                        // no upper clamp because the sum stays at or below 0.
                        headerTranslation = Math.max(headerTranslation + dy, minHeaderTranslation);
                    } else {
                        headerTranslation = Math.min(Math.max(headerTranslation + dy, minHeaderTranslation), 0);
                    }
                    com.nineoldandroids.view.ViewHelper.setTranslationY(quickReturnView, headerTranslation);
                }
                previousScrollY = scrollY;
            }
        });
    }

    public void setQuickReturnView(View quickReturnView) {
        this.quickReturnView = quickReturnView;
    }

    public void setMinHeaderTranslation(int minHeaderTranslation) {
        this.minHeaderTranslation = minHeaderTranslation;
    }

    public int getListViewScrollY() {
        View c = getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = getFirstVisiblePosition();
        int top = c.getTop();

        // Assumes every row is as tall as the first visible child: position 3, height 50 and top
        // -20 give 170.
        return -top + firstVisiblePosition * c.getHeight();
    }
}
