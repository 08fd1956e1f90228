/*
 * Stand-in for the pull-to-refresh library com.handmark.pulltorefresh.library (no registry serves
 * it). Only the members the app calls: a vertical layout holding a header loading view, a frame
 * around the refreshable view and a footer loading view. A pull at the top (or at the bottom)
 * past the loading view's height starts a refresh and calls the OnRefreshListener2.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public enum AnimationStyle {
        FLIP
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private Mode mode;
    private T refreshableView;
    private FrameLayout refreshableViewWrapper;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private OnRefreshListener2<T> refreshListener;
    private boolean scrollingWhileRefreshingEnabled;
    private boolean refreshing;
    private boolean beingDragged;
    private boolean pullFromStart;
    private float initialY;
    private float lastY;
    private final int touchSlop;

    public PullToRefreshBase(Context context) {
        // Both of these constructors default to BOTH, and the AttributeSet one reads no mode from
        // attrs; the library defaults to PULL_FROM_START and takes its mode from the ptrMode
        // attribute.
        this(context, null, Mode.BOTH);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.BOTH);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle style) {
        // style is ignored here; the library keeps it to choose the header and footer layouts.
        this(context, null, mode);
    }

    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
        super(context, attrs);
        this.mode = mode;
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        headerLayout = createLoadingLayout(context, Mode.PULL_FROM_START, null);
        footerLayout = createLoadingLayout(context, Mode.PULL_FROM_END, null);
        super.addView(headerLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        super.addView(refreshableViewWrapper, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(footerLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headerLayout.setVisibility(GONE);
        footerLayout.setVisibility(GONE);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        // This stub always builds a plain LoadingLayout, where the library builds a rotating or
        // flipping layout for the chosen style.
        return new LoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshingEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        // Both layouts are hidden at once here; the library scrolls the header or footer back out
        // of sight.
        refreshing = false;
        headerLayout.setVisibility(GONE);
        footerLayout.setVisibility(GONE);
        headerLayout.reset();
        footerLayout.reset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing && !scrollingWhileRefreshingEnabled) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (refreshing) {
                    break;
                }
                float dy = event.getY() - initialY;
                if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    beingDragged = true;
                    pullFromStart = true;
                } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    beingDragged = true;
                    pullFromStart = false;
                }
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!beingDragged) {
            return event.getAction() == MotionEvent.ACTION_DOWN && !refreshing;
        }
        LoadingLayout layout = pullFromStart ? headerLayout : footerLayout;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                lastY = event.getY();
                // Nothing moves here: the layout is only shown, and its label switches once half
                // the pull passes its height (200 px against an 80 px header gives 100 > 80); the
                // library scrolls the content by that half.
                layout.setVisibility(VISIBLE);
                layout.setPulledFarEnough(Math.abs(lastY - initialY) / 2 > layout.getContentSize());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                if (event.getAction() == MotionEvent.ACTION_UP
                        && Math.abs(event.getY() - initialY) / 2 > layout.getContentSize()) {
                    setRefreshingInternal(pullFromStart);
                } else {
                    layout.setVisibility(GONE);
                    layout.reset();
                }
                return true;
            default:
                return true;
        }
    }

    private void setRefreshingInternal(boolean fromStart) {
        refreshing = true;
        (fromStart ? headerLayout : footerLayout).refreshing();
        if (refreshListener != null) {
            if (fromStart) {
                refreshListener.onPullDownToRefresh(this);
            } else {
                refreshListener.onPullUpToRefresh(this);
            }
        }
    }
}
