/*
 * Adapts list rows that each have a clickable collapsed part and a hidden detail part. The detail
 * expands and collapses by animating its bottom margin between minus its measured height and 0.
 * Subclasses build rows in getChildView and locate the two parts, and the final getView passes
 * every row through animateItem. animateItem caches the detail height per position, restores
 * visibility from a BitSet of expanded positions and installs the click toggle, which keeps at
 * most one row expanded by collapsing the previous one. saveState and restoreState carry the
 * expanded position and flags through a Parcel.
 */
package com.xiaomi.router.common.widget;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.BitSet;

public abstract class AnimExpandableListAdapter extends BaseAdapter {

    public interface ExpandListener {
        public void onExpand(View itemView, View itemExpandedView, int position);

        public void onCollapse(View itemView, View itemExpandedView, int position);
    }

    /**
     * Detail and row views of the expanded position as last bound; they are cleared when a
     * recycled view is rebound to another position.
     */
    private View expandedItem = null;
    private View expandedContainer = null;
    /**
     * -1 means no row is expanded.
     */
    private int expandedPosition = -1;
    /**
     * Animation length in milliseconds, also used for the follow-up scroll.
     */
    private int duration = 330;
    private ExpandListener listener;
    private ItemClickInterceptor interceptor;

    /**
     * Parent of the last row built, used after an expansion to scroll a ListView.
     */
    private ViewGroup parentView;

    public void setListener(ExpandListener l) {
        this.listener = l;
    }

    public void clearListener() {
        listener = null;
    }

    private void notifyListener(int state, View itemView, View itemExpandedView, int position) {
        if (listener != null) {
            if (state == ExpandAnimation.MODE_EXPAND) {
                listener.onExpand(itemView, itemExpandedView, position);
            } else if (state == ExpandAnimation.MODE_COLLAPSE) {
                listener.onCollapse(itemView, itemExpandedView, position);
            }
        }
    }

    /**
     * Bit n set means position n renders expanded; it is read on every bind so recycled views show
     * the right state.
     */
    private BitSet expandedFlags = new BitSet();
    /**
     * Detail height per position, measured on first bind; applyVisibility uses it as the negative
     * margin of collapsed rows.
     */
    private final SparseIntArray itemHeights = new SparseIntArray(10);

    public abstract View getChildView(int position, View convertView, ViewGroup parent);

    public abstract View getExpandedView(View itemView);

    public abstract View getCollapsedView(View itemView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        this.parentView = parent;
        View childView = getChildView(position, convertView, parent);
        animateItem(childView, position);
        return childView;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        if (duration < 0) {
            throw new IllegalArgumentException("Duration is less than zero");
        }
        this.duration = duration;
    }

    public boolean isExpanded() {
        return expandedPosition != -1;
    }

    public void animateItem(final View itemView, final int position) {
        View collapsedView = getCollapsedView(itemView);
        View expandedView = getExpandedView(itemView);

        // Measures the detail so its measured height is available to the height cache and to
        // ExpandAnimation.
        expandedView.measure(itemView.getWidth(), itemView.getHeight());

        updateExpandedState(itemView, collapsedView, expandedView, position);

        expandedView.requestLayout();
    }

    private void updateExpandedState(final View itemView, final View collapsedView, final View itemExpandedView, final int position) {
        // A recycled view that held the expanded detail now shows another position, so the
        // references are dropped and collapse cannot animate the wrong row.
        if (itemExpandedView == expandedItem && position != expandedPosition) {
            expandedItem = null;
            expandedContainer = null;
        }

        // Rebinding the expanded position points the references at its current views.
        if (position == expandedPosition) {
            expandedItem = itemExpandedView;
            expandedContainer = itemView;
        }

        // Only the first measurement per position is cached; later binds reuse it even if the
        // content height has changed.
        if (itemHeights.get(position, -1) == -1) {
            itemHeights.put(position, itemExpandedView.getMeasuredHeight());
            applyVisibility(itemExpandedView, position);
        } else {
            applyVisibility(itemExpandedView, position);
        }

        collapsedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // An interceptor returning true consumes the click and leaves the row unchanged.
                if (interceptor != null) {
                    boolean shouldInterceptClick = interceptor.onInterceptClick(itemView, view, position);
                    if (shouldInterceptClick) {
                        return;
                    }
                }

                Animation animation = itemExpandedView.getAnimation();
                // While this detail is mid-animation the click is deferred, and the listener
                // replays it once the running animation ends.
                if (animation != null && animation.hasStarted() && !animation.hasEnded()) {
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            view.performClick();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                } else {
                    // Clears the finished animation so the next click does not see it.
                    itemExpandedView.setAnimation(null);
                    int animMode;
                    // Current visibility decides the direction: a visible detail collapses and a
                    // gone one expands.
                    if (itemExpandedView.getVisibility() == View.VISIBLE) {
                        animMode = ExpandAnimation.MODE_COLLAPSE;
                    } else {
                        animMode = ExpandAnimation.MODE_EXPAND;
                    }

                    if (animMode == ExpandAnimation.MODE_EXPAND) {
                        expandedFlags.set(position, true);
                    } else {
                        expandedFlags.set(position, false);
                    }

                    if (animMode == ExpandAnimation.MODE_EXPAND) {
                        // Expanding a different row first collapses the previous one and clears
                        // its flag, animating it only if its views are still bound.
                        if (expandedPosition != -1 && expandedPosition != position) {
                            if (expandedItem != null) {
                                animateMargin(expandedItem, ExpandAnimation.MODE_COLLAPSE);
                                notifyListener(ExpandAnimation.MODE_COLLAPSE, expandedContainer, expandedItem, expandedPosition);
                            }
                            expandedFlags.set(expandedPosition, false);
                        }
                        expandedItem = itemExpandedView;
                        expandedContainer = itemView;
                        expandedPosition = position;
                    } else {
                        // Collapsing a row other than the tracked one leaves expandedPosition
                        // unchanged.
                        if (expandedPosition == position) {
                            expandedPosition = -1;
                        }
                    }

                    animateMargin(itemExpandedView, animMode);
                    notifyListener(animMode, itemView, itemExpandedView, position);
                }
            }
        });
    }

    public void setInterceptor(ItemClickInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public interface ItemClickInterceptor {
        boolean onInterceptClick(View containerView, View view, int position);
    }

    private void applyVisibility(final View itemExpandedView, final int position) {
        // The cast requires the detail view to sit in a LinearLayout, and it fails for any other
        // parent's layout params.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemExpandedView.getLayoutParams();

        if (expandedFlags.get(position)) {
            itemExpandedView.setVisibility(View.VISIBLE);
            params.bottomMargin = 0;
        } else {
            itemExpandedView.setVisibility(View.GONE);
            // Pulls the following content up over the hidden detail: a cached height of 120 gives
            // a bottom margin of -120.
            params.bottomMargin = 0 - itemHeights.get(position);
        }
    }

    private void animateMargin(final View itemExpandedView, final int animMode) {
        // Constructing the animation already sets the start margin and makes the view visible, so
        // the first frame is in place before startAnimation.
        Animation animation = new ExpandAnimation(itemExpandedView, animMode);
        animation.setDuration(getDuration());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // scroll the list when the expanded item is hidden or cut off at the list's bottom edge
                if (animMode == ExpandAnimation.MODE_EXPAND && parentView instanceof ListView) {
                    ListView listView = (ListView) parentView;
                    // getBottom is the detail's bottom edge within its own parent, and that offset
                    // is the distance scrolled in both cases below.
                    int bottom = itemExpandedView.getBottom();
                    Rect itemRect = new Rect();
                    boolean isVisible = itemExpandedView.getGlobalVisibleRect(itemRect);
                    Rect listRect = new Rect();
                    listView.getGlobalVisibleRect(listRect);
                    if (!isVisible) {
                        listView.smoothScrollBy(bottom, getDuration());
                    } else if (listRect.bottom == itemRect.bottom) {
                        listView.smoothScrollBy(bottom, getDuration());
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        itemExpandedView.startAnimation(animation);
    }

    /**
     * Animates the detail's bottom margin: a negative margin shrinks the space the detail takes in
     * its LinearLayout, hiding it from below.
     */
    public class ExpandAnimation extends Animation {
        public static final int MODE_COLLAPSE = 1;
        public static final int MODE_EXPAND = 0;

        private View view;
        private int measuredHeight;
        private LinearLayout.LayoutParams layoutParams;
        private int mode;

        public ExpandAnimation(View animatedView, int mode) {
            view = animatedView;
            measuredHeight = view.getMeasuredHeight();
            layoutParams = (LinearLayout.LayoutParams) animatedView.getLayoutParams();
            this.mode = mode;
            // Starting margin is fully hidden (-height) for expand and fully shown (0) for
            // collapse, and the view is made visible in both cases so the motion shows.
            if (this.mode == MODE_EXPAND) {
                layoutParams.bottomMargin = -measuredHeight;
            } else {
                layoutParams.bottomMargin = 0;
            }
            animatedView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Intermediate frames interpolate linearly: with height 200 at 0.25, expand gives -200
            // + 50 = -150 and collapse gives -50.
            if (interpolatedTime < 1f) {
                if (this.mode == MODE_EXPAND) {
                    layoutParams.bottomMargin = -measuredHeight + (int) (measuredHeight * interpolatedTime);
                } else {
                    layoutParams.bottomMargin = -(int) (measuredHeight * interpolatedTime);
                }
                view.requestLayout();
            } else {
                // The last frame snaps to the exact end margin, and a finished collapse also sets
                // GONE so the view matches what applyVisibility produces.
                if (this.mode == MODE_EXPAND) {
                    layoutParams.bottomMargin = 0;
                    view.requestLayout();
                } else {
                    layoutParams.bottomMargin = -measuredHeight;
                    view.setVisibility(View.GONE);
                    view.requestLayout();
                }
            }
        }
    }


    /**
     * Collapses the tracked row, animating only if its views are still bound, and returns whether
     * anything was expanded. The flag and position are cleared whenever it was.
     */
    public boolean collapse() {
        if (isExpanded()) {
            if (expandedItem != null) {
                animateMargin(expandedItem, ExpandAnimation.MODE_COLLAPSE);
                notifyListener(ExpandAnimation.MODE_COLLAPSE, expandedContainer, expandedItem, expandedPosition);
            }
            expandedFlags.set(expandedPosition, false);
            expandedPosition = -1;
            return true;
        } else {
            return false;
        }
    }


    /**
     * Wraps the superclass state with the expanded position and flags; the height cache is not
     * saved and is measured again on later binds.
     */
    public Parcelable saveState(Parcelable parcelState) {
        SavedState ss = new SavedState(parcelState);
        ss.expandedPosition = this.expandedPosition;
        ss.expandedFlags = this.expandedFlags;
        return ss;
    }

    /**
     * A null state leaves the current expansion unchanged.
     */
    public void restoreState(SavedState ss) {
        if (ss != null) {
            this.expandedPosition = ss.expandedPosition;
            this.expandedFlags = ss.expandedFlags;
        }
    }

    static class SavedState extends View.BaseSavedState {
        public int expandedPosition = -1;
        public BitSet expandedFlags = null;

        /**
         * Reads in the order writeToParcel writes them: the position, then the flag set.
         */
        private SavedState(Parcel in) {
            super(in);
            this.expandedPosition = in.readInt();
            this.expandedFlags = readBitSet(in);
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.expandedPosition);
            writeBitSet(out, this.expandedFlags);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Reads a count followed by that many set-bit indices, so the ints 2, 1, 4 restore bits 1 and
     * 4.
     */
    private static BitSet readBitSet(Parcel in) {
        BitSet result = new BitSet();
        if (in == null) return result;
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            result.set(in.readInt());
        }
        return result;
    }

    private static void writeBitSet(Parcel dest, BitSet bitSet) {
        // Writes the number of set bits, then each set index in ascending order; a null set writes
        // nothing.
        if (dest == null || bitSet == null) return;
        dest.writeInt(bitSet.cardinality());
        // Starting at -1 makes the first nextSetBit search from 0, and a -1 result ends the loop.
        for (int i = -1; (i = bitSet.nextSetBit(i + 1)) != -1; ) {
            dest.writeInt(i);
        }
    }

}
