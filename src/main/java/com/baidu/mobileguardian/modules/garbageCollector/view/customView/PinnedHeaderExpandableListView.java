/*
 * Draws one header view over the top of an ExpandableListView, keeps it matched to the item at the
 * top, and lets a tap on it expand or collapse the pinned group. The header view is created in
 * setAdapter and refilled through the adapter's configureHeader. On each layout and scroll
 * callback the first visible flat position is mapped to a group and child, the adapter gives a
 * state of 0, 1 or 2, and the header is hidden, shown at the top or shifted up. The header is
 * never added as a child: it is measured by hand, laid out at the top and drawn after the rows.
 * Touches are checked against its bounds before the list sees them.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.baidu.mobileguardian.common.utils.GuardianLog;

/**
 * An ExpandableListView that maintains a header pinned at the top of the list. The
 * pinned header can be pushed up and dissolved as needed.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements
        AbsListView.OnScrollListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener {
    private static final String TAG = "PinnedHeaderExpandableListView";

    /**
     * The adapter that supplies the pinned header.
     */
    private PinnedHeaderAdapter mAdapter;

    /**
     * The header view;
     */
    private View mHeaderView;

    /**
     * The width of the header view;
     */
    private int mHeaderWidth = 0;

    /**
     * The height of the header view;
     */
    private int mHeaderHeight = 0;

    /**
     * These two hold the last specs from onMeasure, so onLayout and onScroll can re-measure the
     * header without their own specs.
     */
    private int mWidthMeasureSpec = 0;

    private int mHeightMeasureSpec = 0;

    /**
     * State seen by the previous layout; -1 differs from every state, so the first layout always
     * resets the header to the top.
     */
    private int mOldState = -1;

    /**
     * Controls drawing and header touches; measureHead also does nothing while it is false, so the
     * header size stays 0 until a state of 1 or 2 has been handled.
     */
    private boolean mShowHeader = false;

    /**
     * Set when a press starts inside the shown header, so a later up inside it toggles the pinned
     * group; cleared when the press ends.
     */
    private boolean mAcitonDownOnHeader = false;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        // Drops dividers and the default group arrow, and makes this view its own scroll and
        // group-click listener; the other constructors do the same.
        setDivider(null);
        setGroupIndicator(null);
        registerListener();
    }

    /**
     * The constructor used by the layout file.
     */
    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setGroupIndicator(null);
        registerListener();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDivider(null);
        setGroupIndicator(null);
        registerListener();
    }

    /**
     * Change the pinned head.
     *
     * @param groupPosition Expandable list position of the group item at the top of the list
     * @param childPosition Expandable list position of the child item at the top of the list. If
     *                      group is showing at this time instead of a child, childPosition is -1
     */
    public void configureHeaderView(int groupPosition, int childPosition) {
        // With no adapter headers there is no header view, so nothing is pinned.
        if (mHeaderView == null) {
            return;
        }

        int state = mAdapter.getHeaderState(groupPosition, childPosition, this);
        switch (state) {
            case 0: { // header gone
                mShowHeader = false;
                break;
            }

            case 1: { // header visible
                mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, this);
                // Uses the last measured size, which is 0 by 0 before the first measureHead that
                // runs while the header is shown.
                mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
                mShowHeader = true;
                break;
            }

            case 2: { // header pushed up by the next view
                // The second attached row is the one pushing the header, so its top edge is where
                // the header's bottom should sit.
                View firstView = getChildAt(1);
                // With fewer than two rows attached there is nothing to push against, and the
                // header keeps whatever visibility it had.
                if (firstView == null) {
                    GuardianLog.logVerbose(TAG, "configure pinned head getChildAt(1) == null");
                    return;
                }
                int bottom = firstView.getTop();
                int headerHeight = mHeaderHeight;
                int y;
                // With a header 60 high and the next row's top at 40, y is -20 and the header
                // slides up by 20; once that top is below 60, y stays 0.
                if (bottom <= headerHeight) {
                    y = bottom - headerHeight;
                } else {
                    y = 0;
                }
                mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, this);
                // Relayout only when the header is not already at y.
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
                }
                mShowHeader = true;
                break;
            }
        }
    }

    /**
     * Set the pinned header adapter.
     *
     * @param adapter The pinned header adapter.
     */
    public void setAdapter(PinnedHeaderAdapter adapter) {
        super.setAdapter(adapter);
        this.mAdapter = adapter;
        // Only the header at index 0 is taken, passing any earlier header as the convert view;
        // with a null adapter or no headers the old header view stays.
        if (mAdapter != null && mAdapter.getHeaderCount() > 0) {
            mHeaderView = mAdapter.getHeaderView(0, 0, mHeaderView, this);
            // Full width and content height, so measureChild sizes the header from the list's own
            // width spec.
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            mHeaderView.setLayoutParams(params);
            // Asks for a new measure pass so the new header gets measured.
            requestLayout();
        }
    }

    private void registerListener() {
        setOnScrollListener(this);
        setOnGroupClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            mWidthMeasureSpec = widthMeasureSpec;
            mHeightMeasureSpec = heightMeasureSpec;
            measureHead(mWidthMeasureSpec, mHeightMeasureSpec);
        }
    }

    private void measureHead(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHeaderView == null || !mShowHeader) {
            return;
        }
        // The list's specs are passed in, so the header width follows the list width.
        measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        mHeaderWidth = mHeaderView.getMeasuredWidth();
        mHeaderHeight = mHeaderView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        // getPackedPositionChild gives -1 when the top row is a group, which getHeaderState reads
        // as a group row.
        long flatPosition = getExpandableListPosition(getFirstVisiblePosition());

        int groupPosition = ExpandableListView.getPackedPositionGroup(flatPosition);
        int childPosition = ExpandableListView.getPackedPositionChild(flatPosition);

        int state = mAdapter.getHeaderState(groupPosition, childPosition, this);

        // Resets the header to the top only when the state changes, so a header shifted up in
        // state 2 returns to 0 once the state moves on; configureHeaderView may then shift it
        // again.
        if (mHeaderView != null && mAdapter != null && state != mOldState) {
            mOldState = state;
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
        }

        configureHeaderView(groupPosition, childPosition);
        // Re-measures after the header was bound, so the next layout uses a size that fits its new
        // content.
        measureHead(mWidthMeasureSpec, mHeightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShowHeader) {
            // Drawn after the rows so it covers them; drawChild is called directly since the
            // header is not in the view group.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int y = (int) ev.getY();
        // Only a press that starts inside the header bounds arms the toggle; a press starting
        // elsewhere never toggles, even if it ends on the header.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mShowHeader) {
                if (y >= mHeaderView.getTop() && y <= mHeaderView.getBottom()) {
                    mAcitonDownOnHeader = true;
                }
            }
        }
        if ((mShowHeader) && (mHeaderView != null) && (mAcitonDownOnHeader)) {
            if (y >= mHeaderView.getTop() && y <= mHeaderView.getBottom()) {
                // If the pinned group has no children, touches on the header pass through to the
                // list.
                if (mAdapter.getChildrenCount(mAdapter.getPinnedGroup()) != 0) {
                    if (ev.getAction() == MotionEvent.ACTION_UP) {
                        int groupPosition = mAdapter.getPinnedGroup();
                        if (!mAdapter.isGroupSelectable(groupPosition)) {
                            // An unselectable group is left as it is, as in onGroupClick.
                        } else if (isGroupExpanded(groupPosition)) {
                            collapseGroup(groupPosition);
                        } else {
                            expandGroup(groupPosition);
                        }
                        mAcitonDownOnHeader = false;
                    }
                    // Every event of an armed press inside the header is consumed, so the row
                    // beneath never sees it.
                    return true;
                }
            }
        }
        // Release or cancel outside the header disarms, so the next press starts fresh.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mAcitonDownOnHeader = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll state is ignored; only the top position matters.
        return;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Same repositioning as onLayout, run on every scroll callback.
        long flatPosition = getExpandableListPosition(firstVisibleItem);
        int groupPosition = ExpandableListView.getPackedPositionGroup(flatPosition);
        int childPosition = ExpandableListView.getPackedPositionChild(flatPosition);
        configureHeaderView(groupPosition, childPosition);
        measureHead(mWidthMeasureSpec, mHeightMeasureSpec);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View childView, int groupPosition,
                                long id) {
        // Returning true consumes the click, so an unselectable group is not expanded or collapsed
        // by a tap on its row.
        return !mAdapter.isGroupSelectable(groupPosition);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // Same rule for child rows: true consumes the click.
        return !mAdapter.isChildClickable(groupPosition, childPosition);
    }

}
