/*
 * On each scroll, updatePinnedView finds the section row at or above the first visible item and
 * fetches a view for it when the section changes. It also sets how far the next section row pushes
 * that view up. dispatchDraw paints the view over the rows at the top padding plus that offset.
 * pinnedView, pinnedPosition and pinnedOffset carry this between the two, and a new adapter clears
 * them.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import com.xiaomi.router.common.widget.listview.BatchSelectListView;

/**
 * A list whose section rows (the items of a pinned view type) stay at the top while their
 * section scrolls under them; the next section row pushes the pinned one up. A shadow can be
 * drawn below the pinned row.
 */
public class PinnedSectionListView extends BatchSelectListView {

    /**
     * The adapter tells which of its view types are section rows.
     */
    public interface PinnedSectionAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * Not a child of the list; it is measured, laid out and drawn only by this class.
     */
    private View pinnedView;
    /**
     * -1 while nothing is pinned or after a data change, forcing the view to be fetched again.
     */
    private int pinnedPosition = -1;
    /**
     * Zero, or negative while the next section row pushes the pinned one above the top padding.
     */
    private int pinnedOffset;
    private boolean shadowVisible = true;
    private final GradientDrawable shadow;
    private final int shadowHeight;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x40000000, 0x00000000});
        shadowHeight = (int) (4 * getResources().getDisplayMetrics().density);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updatePinnedView(firstVisibleItem, visibleItemCount);
            }
        });
    }

    /** The rows now on screen whose tag under key equals tag. */
    public List<View> findViewsWithTag(int key, Object tag) {
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object value = child.getTag(key);
            // Rows with no tag under key are skipped, so a null tag matches nothing.
            if (value != null && value.equals(tag)) {
                views.add(child);
            }
        }
        return views;
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        // Positions and view types come from the outer adapter, but only the wrapped adapter knows
        // which types are pinned.
        ListAdapter sections = unwrap(adapter);
        int viewType = adapter.getItemViewType(position);
        return sections instanceof PinnedSectionAdapter && viewType >= 0
                && ((PinnedSectionAdapter) sections).isItemViewTypePinned(viewType);
    }

    private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || visibleItemCount == 0 || !(unwrap(adapter) instanceof PinnedSectionAdapter)) {
            clearPinnedView();
            return;
        }
        // The section row at or above the first visible item is the one to pin.
        int section = -1;
        for (int position = firstVisibleItem; position >= 0; position--) {
            if (isPinned(adapter, position)) {
                section = position;
                break;
            }
        }
        // Nothing is pinned when there is no section row above, or when the section row is itself
        // first on screen and not yet scrolled past the top padding, since the real row is then
        // fully in place.
        if (section < 0 || (section == firstVisibleItem && getChildAt(0) != null && getChildAt(0).getTop() >= getPaddingTop())) {
            clearPinnedView();
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            View recycled = pinnedView;
            // The previous view is handed back as convertView so the adapter can reuse it.
            pinnedView = adapter.getView(section, recycled, this);
            pinnedPosition = section;
            measurePinnedView();
        }
        // The next section row on screen pushes the pinned one up.
        pinnedOffset = 0;
        // Only the first section row below is checked. If its top is above the pinned view's
        // bottom, the offset is the overlap: for example, padding 0, height 40 and next top 25
        // give -15, so the pinned view ends where that row starts.
        for (int i = 1; i < visibleItemCount; i++) {
            int position = firstVisibleItem + i;
            if (position < adapter.getCount() && isPinned(adapter, position)) {
                View next = getChildAt(i);
                if (next != null && next.getTop() < pinnedView.getHeight() + getPaddingTop()) {
                    pinnedOffset = next.getTop() - pinnedView.getHeight() - getPaddingTop();
                }
                break;
            }
        }
        invalidate();
    }

    private static ListAdapter unwrap(ListAdapter adapter) {
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            return ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

    private void measurePinnedView() {
        ViewGroup.LayoutParams params = pinnedView.getLayoutParams();
        int heightSpec;
        // A fixed height in the row's params is kept; otherwise the row takes its natural height,
        // at the list's inner width.
        if (params != null && params.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedView.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), heightSpec);
        pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
    }

    private void clearPinnedView() {
        if (pinnedView != null) {
            pinnedView = null;
            pinnedPosition = -1;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView == null) {
            return;
        }
        int top = getPaddingTop() + pinnedOffset;
        canvas.save();
        // The clip starts at the top padding, so a pushed-up view is cut there rather than drawn
        // over the padding.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight());
        canvas.translate(getPaddingLeft(), top);
        drawChild(canvas, pinnedView, getDrawingTime());
        if (shadowVisible) {
            shadow.setBounds(0, pinnedView.getHeight(), pinnedView.getWidth(), pinnedView.getHeight() + shadowHeight);
            shadow.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        // The next scroll then fetches the section row again, so changed data reaches the pinned
        // view.
        pinnedPosition = -1;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Cleared first, so a view from the old adapter is neither drawn nor passed to the new one
        // as convertView.
        clearPinnedView();
        super.setAdapter(adapter);
    }
}
