/*
 * Draws a divider band above the rows of a grouped list and picks the drawable from the adapter's
 * item type for each row. getItemOffsets runs for each laid-out view first: it reserves top space
 * equal to the divider's intrinsic height and stores the chosen drawable in the view's
 * item_divider tag. onDraw later reads that tag back from each child and paints the drawable into
 * the reserved gap, so the view tag is the only state the two passes share.
 */
package com.xiaomi.router.client.detail.adapter.group;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.xiaomi.router.R;

public class GroupItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Divider for group title rows; like the two below, null means no gap is reserved and nothing
     * is drawn for that type.
     */
    private Drawable titleDivider;
    private Drawable firstChildDivider;
    private Drawable notFirstChildDivider;

    /**
     * When false, the item at layout position 0 gets no top offset and its divider tag is cleared.
     */
    private boolean showFirstDivider = true; // default show

    /**
     * Scratch rect refilled for each child in onDraw, so drawing allocates no Rect per frame.
     */
    private final Rect decoratedBounds = new Rect();
    private GroupRecyclerAdapter adapter;

    public GroupItemDecoration(GroupRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setTitleDivider(Drawable titleDivider) {
        this.titleDivider = titleDivider;
    }

    public void setFirstChildDivider(Drawable firstChildDivider) {
        this.firstChildDivider = firstChildDivider;
    }

    public void setNotFirstChildDivider(Drawable notFirstChildDivider) {
        this.notFirstChildDivider = notFirstChildDivider;
    }

    public void setShowFirstDivider(boolean showFirstDivider) {
        this.showFirstDivider = showFirstDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition();

        // Views are recycled, so the tag must be cleared here: a drawable left over from an
        // earlier position would make onDraw paint a divider on the first row anyway.
        if (!showFirstDivider && pos == 0) {
            view.setTag(R.id.item_divider, null);
            return;
        }

        Drawable divider = getDivider(pos);
        // A null divider leaves outRect.top untouched, so no gap is reserved, but null is still
        // stored in the tag to wipe any older drawable.
        if (null != divider) {
            outRect.top = divider.getIntrinsicHeight();
        }
        // remember the divider so onDraw can paint it
        view.setTag(R.id.item_divider, divider);
    }

    @Nullable
    private Drawable getDivider(int pos) {
        GroupRecyclerAdapter.ItemType type = adapter.getItemType(pos);

        // Any item type other than these three maps to null, which means no offset and no divider.
        switch (type) {
            case FIRST_CHILD :
                return firstChildDivider;
            case NOT_FIRST_CHILD :
                return notFirstChildDivider;
            case GROUP_TITLE :
                return titleDivider;
            default:
                return null;
        }

    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only forwards to the base class; all painting happens in onDraw, beneath the item views.
        super.onDrawOver(canvas, parent, state);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager there are no laid-out children to decorate.
        if (null == parent.getLayoutManager()) {
            return;
        }

        // save and restore keep the clip below from leaking into later drawing on the same canvas.
        canvas.save();

        int left, right, top, bottom;
        // With clipToPadding the band spans only the content width and is clipped to the padded
        // area; otherwise it runs from edge to edge.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = parent.getChildAt(i);

            // Decorated bounds include the top offset from getItemOffsets, so their top is where
            // the reserved gap starts.
            parent.getDecoratedBoundsWithMargins(child, decoratedBounds);
            Object divider = child.getTag(R.id.item_divider);

            // Children whose tag is null are skipped: the hidden first row and types without a
            // divider.
            if (null != divider && divider instanceof Drawable) {

                Drawable dividerDrawable = ((Drawable) divider);

                // Adding translationY keeps the band attached to its row while an animation shifts
                // the view.
                final int bottomWithUntranslation = decoratedBounds.top + Math.round(child.getTranslationY());
                top = bottomWithUntranslation;
                // Ends one intrinsic height below the translated decorated top, which is the gap
                // reserved in getItemOffsets. For example, top 100 and height 2 give a band from
                // 100 to 102.
                bottom = top + dividerDrawable.getIntrinsicHeight();
                dividerDrawable.setBounds(left, top, right, bottom);
                dividerDrawable.draw(canvas);

            }
        }
        canvas.restore();
    }
}
