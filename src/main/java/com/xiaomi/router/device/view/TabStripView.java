/*
 * Abstract horizontally scrolling strip of tab views, fed by a TabAdapter and driven by a
 * ViewPager, with a rounded indicator bar drawn along its bottom edge. setAdapter attaches an
 * observer whose onChanged rebuilds the tab children from the adapter. The pager's page callbacks
 * move the indicator rectangle and scroll the strip after the current tab. Clicking a tab notifies
 * the optional listener and switches the pager page, so setViewPager must be called before any tab
 * is clicked. Subclasses restyle the tabs through onTabsRebuilt.
 */
package com.xiaomi.router.device.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.xiaomi.router.device.view.adapter.TabAdapter;

public abstract class TabStripView extends HorizontalScrollView {

    protected LinearLayout tabContainer;
    private AccelerateInterpolator accelerateInterpolator;
    private DecelerateInterpolator decelerateInterpolator;
    private Paint indicatorPaint;
    private float indicatorRadius;
    private int indicatorPadding;
    private int indicatorHeight = 4;
    private int tabCount;
    private RectF indicatorRect;
    private ViewPager viewPager;
    private TabScrollListener scrollListener;
    private DataSetObserver dataSetObserver;
    private TabAdapter adapter;
    private OnTabClickListener tabClickListener;
    /**
     * When set, the next onPageScrolled posts its indicator update to a later UI-thread message
     * instead of running it at once, then clears the flag.
     */
    boolean isScrollPending;
    private LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    private Context context;

    public TabStripView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // Replaces the field default with 2dp in pixels. For example, at density 3.0 this gives
        // (int)(6 + 0.5) = 6.
        indicatorHeight = dpToPx(context, 2);
        // The strip fills the parent's width and is 40dp tall.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 40)));
        // Stretches the tab container to at least the strip's width, so weighted tabs can share
        // the full width when they don't overflow.
        setFillViewport(true);

        initViews();
    }

    public TabStripView(Context context) {
        this(context, null);
    }

    public TabStripView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        // Only onChanged acts: each adapter notification rebuilds every tab, and invalidation is
        // ignored.
        dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuildTabs();
            }

            @Override
            public void onInvalidated() {
            }
        };

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(tabLayoutParams);
        tabContainer.setGravity(Gravity.CENTER);
        addView(tabContainer);


        accelerateInterpolator = new AccelerateInterpolator();
        decelerateInterpolator = new DecelerateInterpolator();

        indicatorPaint = new Paint();
        indicatorPaint.setColor(Color.parseColor("#4778FF"));
        indicatorPaint.setAntiAlias(true);
        indicatorPadding = dpToPx(context, 40);
        // Integer division: a height of 6 gives radius 3, and a height of 5 gives 2.
        indicatorRadius = indicatorHeight / 2;
        indicatorRect = new RectF();
    }

    public TabStripView setViewPager (ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(new PageChangeListener());

        return this;
    }

    /**
     * Only records the count and attaches the observer. No tab views exist until the adapter calls
     * notifyChanged, which triggers rebuildTabs. A null adapter fails at the getCount call.
     */
    public TabStripView setAdapter(TabAdapter adapter) {
        if(this.adapter != null && dataSetObserver != null) {
            this.adapter.unregisterObserver();
        }
        this.adapter = adapter;
        this.tabCount = this.adapter.getCount();
        this.adapter.setObserver(dataSetObserver);

        return this;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.tabClickListener = onTabClickListener;
    }

    public void setScrollListener(TabScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Scrolls so the tab's left edge, plus positionOffset pixels, sits at the strip's left edge.
     * Out-of-range positions scroll back to 0.
     */
    private void scrollToTab(int tabPosition, int positionOffset) {
        int tabCount = this.tabCount;
        if (tabCount == 0) {
            return;
        }

        int newScrollX;
        // The pre-decrement only changes the local copy, so the test is against the last index.
        // With 3 tabs, position 3 scrolls to 0.
        if (tabPosition < 0 || tabPosition > --tabCount) {
            newScrollX = 0;
        } else {
            View selectedTab = tabContainer.getChildAt(tabPosition);
            // Before the tabs are built there is no child at this position.
            newScrollX = selectedTab == null ? 0 : selectedTab.getLeft() + positionOffset;
        }

        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        // draw indicator line
        canvas.drawRoundRect(indicatorRect, indicatorRadius, indicatorRadius, indicatorPaint);
    }

    /**
     * Centres a bar of indicatorPadding width under the current tab and slides it toward the next
     * tab. Example: a tab at left 0, 200 wide, with padding 120, gives left = 0 + 100 - 60 = 40
     * and right = 200 - 100 + 60 = 160. During a swipe, the accelerating left edge lags behind the
     * decelerating right edge, so the bar stretches and then shrinks. At offset 1 both edges have
     * moved by the next tab's width.
     */
    private void updateIndicator(int position, float positionOffset) {
        View currentTab = tabContainer.getChildAt(position);
        // The last tab uses itself as the next tab, so there is always a width to slide by.
        View nextTab = (tabContainer.getChildCount() - 1 > position)
                ? tabContainer.getChildAt(position + 1)
                : currentTab;

        // There is no child before the tabs are built, or for a position beyond the last tab.
        if(currentTab == null) {
            return;
        }
        indicatorRect.left = currentTab.getLeft()
                + currentTab.getMeasuredWidth() / 2 - indicatorPadding / 2
                + nextTab.getWidth() * accelerateInterpolator.getInterpolation(positionOffset);
        indicatorRect.right = currentTab.getRight()
                - currentTab.getMeasuredWidth() / 2 + indicatorPadding / 2
                + nextTab.getWidth() * decelerateInterpolator.getInterpolation(positionOffset);
        // The bar is 1.5 times indicatorHeight tall and ends at the strip's bottom edge.
        indicatorRect.top = getHeight() - indicatorHeight * 1.5f;
        indicatorRect.bottom = getHeight();

        invalidate();
    }

    /**
     * Discards all old tab views and asks the adapter for a new view at each index, then adds a
     * click handler that reports the index and pages the pager.
     */
    private void rebuildTabs() {
        tabContainer.removeAllViews();
        tabCount = adapter.getCount();
        for(int i = 0; i < adapter.getCount(); i++) {
            View tabView = adapter.getView(i);
            ViewGroup.LayoutParams layoutParams = tabView.getLayoutParams();
            // Layout params already set on a view are kept. Otherwise, up to 5 tabs share the
            // width equally by weight. With more than 5, each tab is screen width / 5.5 wide, so
            // about five and a half fit on screen and the strip scrolls; on a 1080px screen each
            // tab is 196px.
            if(layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1.0f);
                if (tabCount > 5) {
                    layoutParams = new LinearLayout.LayoutParams((int)(getScreenWidth(context) / 5.5f), ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
            tabView.setLayoutParams(layoutParams);
            tabContainer.addView(tabView);
            final int tabIndex = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(tabClickListener != null) {
                        tabClickListener.onTabClick(v, tabIndex);
                    }
                    viewPager.setCurrentItem(tabIndex, true);
                }
            });
        }
        // Runs after every child has been added, so subclasses see the complete set of tabs.
        onTabsRebuilt();

        invalidate();
    }

    protected void onTabsRebuilt() {

    }

    public interface OnTabClickListener {
        void onTabClick(View view, int tabIndex);
    }

    /**
     * ViewPager{@link androidx.viewpager.widget.ViewPager.OnPageChangeListener} callback.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            if (scrollListener != null) {
                scrollListener.onTabScrolled(position, positionOffset, positionOffsetPixels);
            }

            // The posted runnable uses the position and offset captured now.
            if (isScrollPending) {
                isScrollPending = false;
                post(new Runnable() {
                    @Override
                    public void run() {
                        updateIndicator(position, positionOffset);
                    }
                });
            } else {
                updateIndicator(position, positionOffset);
            }

            if (position < 0 || position > tabCount - 1 ||
                    tabContainer.getChildAt(position) == null) {
                return;
            }
            // Converts the fractional offset into pixels of the current tab. A 200px tab at offset
            // 0.5 scrolls to its left edge plus 100.
            int offset = tabContainer.getChildAt(position).getWidth();
            scrollToTab(position, (int) (positionOffset * offset));
        }

        @Override
        public void onPageSelected(int position) {
            if (scrollListener != null) {
                scrollListener.onTabSelected(position);
            }
            // On selection, snaps the strip so the selected tab's left edge is at the start.
            scrollToTab(position, 0);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(state);
            }
        }
    }

    /**
     * ViewPager{@link androidx.viewpager.widget.ViewPager.OnPageChangeListener} callback.
     */
    public abstract class TabScrollListener {
        public void onTabSelected(int position) {}
        public void onTabScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        public void onScrollStateChanged(int state){ }
    }

    /**
     * Rounds to the nearest pixel: 2dp at density 2.75 is 5.5 + 0.5, which truncates to 6.
     */
    public static int dpToPx(Context context, float size) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (size * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
