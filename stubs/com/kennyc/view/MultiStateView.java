/*
 * Stand-in for MultiStateView of the com.kennyc:multistateview library, which no registry reached
 * here serves. A FrameLayout that shows one view per state: the child at index 0 is the content
 * (state 0), and the children at indexes 1, 2 and 3, where the layout gives them, are the error,
 * empty and loading views. Only the members the app calls are here.
 */
package com.kennyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MultiStateView extends FrameLayout {
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    /** Told the new state each time setViewState changes it. */
    public interface StateListener {
        void onStateChanged(int viewState);
    }

    private int viewState = VIEW_STATE_CONTENT;
    private StateListener listener;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getViewState() {
        return viewState;
    }

    /** Shows the view of the given state and hides the others; a state with no view shows none. */
    public void setViewState(int state) {
        if (state == viewState) {
            return;
        }
        viewState = state;
        showState();
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    /** The view of the given state (the child at that index), or null when the layout has none. */
    public View getView(int state) {
        return state < getChildCount() ? getChildAt(state) : null;
    }

    public void setStateListener(StateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showState();
    }

    private void showState() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == viewState ? View.VISIBLE : View.GONE);
        }
    }
}
