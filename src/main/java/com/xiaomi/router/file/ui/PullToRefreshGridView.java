/*
 * A pull-to-refresh container around a sticky-header grid that scrolls only vertically. The base
 * class calls createRefreshableView to build the inner grid and createLoadingLayout to build its
 * loading indicators. isReadyForPullStart lets a pull begin even when the grid has nothing to
 * show. XmFlipLoadinglayout replaces the library's default texts, icon and text color with this
 * app's resources.
 */
package com.xiaomi.router.file.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.FlipLoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.xiaomi.router.R;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<StickyGridHeadersGridView> {
    // An empty grid counts as ready as well.
    @Override
    protected boolean isReadyForPullStart() {
        // The null test comes first, so getCount is only reached when an adapter is attached.
        return super.isReadyForPullStart() || ((StickyGridHeadersGridView) getRefreshableView()).getAdapter() == null ||
                ((StickyGridHeadersGridView) getRefreshableView()).getAdapter().getCount() == 0;
    }

    @Override
    protected LoadingLayout createLoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray typedArray) {
        // Header and footer both use the custom flip layout with orientation fixed to vertical;
        // the mode passed through only decides which labels it carries.
        return new PullToRefreshGridView.XmFlipLoadinglayout(context, mode, PullToRefreshBase.Orientation.VERTICAL, typedArray);
    }

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshGridView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public PullToRefreshGridView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    @Override
    protected StickyGridHeadersGridView createRefreshableView(Context context, AttributeSet attrs) {

        // The container's own padding is cleared and scrolling stays allowed while a refresh is
        // running, before the inner grid is built from the same attributes.
        this.setPadding(0, 0, 0, 0);
        this.setScrollingWhileRefreshingEnabled(true);
        StickyGridHeadersGridView gridView = new StickyGridHeadersGridView(context, attrs);
        // -1 equals View.NO_ID, so the inner grid carries no id of its own.
        gridView.setId(-1);
        return gridView;
    }

    public static class XmFlipLoadinglayout extends FlipLoadingLayout {
        public XmFlipLoadinglayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
            super(context, mode, scrollDirection, attrs);
            // PULL_FROM_START gets the top-pull labels; any other mode gets the from-bottom
            // labels.
            if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
                setPullLabel(context.getString(R.string.xm_pull_to_refresh_pull_label));
                setReleaseLabel(context.getString(R.string.xm_pull_to_refresh_release_label));
            } else {
                setPullLabel(context.getString(R.string.xm_pull_to_refresh_from_bottom_pull_label));
                setReleaseLabel(context.getString(R.string.xm_pull_to_refresh_from_bottom_release_label));
            }

            setRefreshingLabel(context.getString(R.string.xm_pull_to_refresh_refreshing_label));
            setLoadingDrawable(context.getResources().getDrawable(R.drawable.refresh_img));
            // Relies on the inflated flip layout containing a view with id pull_to_refresh_text.
            TextView textView = (TextView) this.findViewById(R.id.pull_to_refresh_text);
            textView.setTextColor(getResources().getColor(R.color.common_gray));
        }
    }
}
