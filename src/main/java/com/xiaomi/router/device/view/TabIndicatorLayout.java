/*
 * A horizontally scrolling tab strip that builds one child view per adapter item inside a
 * horizontal LinearLayout, stays in step with a ViewPager, and draws a rounded bar under the
 * current tab. Adapter change notifications reach populateTabs, which rebuilds the children and
 * wires each click to the pager. Pager callbacks pass through PagerChangeListener, which moves the
 * indicator and scrolls the strip. The indicator rectangle is shared state: updateIndicator writes
 * it and onDraw reads it. Both setAdapter and setupWithViewPager must be called before tabs are
 * built or clicked, because populateTabs reads adapter and the click handlers call viewPager.
 */
package com.xiaomi.router.device.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.adapter.ViewAdapterBase;

/**
 * Declares no abstract methods; subclasses can react to rebuilt tabs through onTabsUpdated.
 */
public abstract class TabIndicatorLayout extends HorizontalScrollView {
    private Context context;
    /**
     * Cached adapter count, set by setAdapter and populateTabs; when it is zero, drawing and strip
     * scrolling are skipped.
     */
    private int tabCount;
    protected LinearLayout tabContainer;
    private LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private Paint indicatorPaint;
    private RectF indicatorRect;
    /**
     * The default of 4 is replaced by 2dp in the constructor before indicatorRadius is derived
     * from it.
     */
    private int indicatorHeight = 4;
    private int indicatorWidth;
    private float indicatorRadius;
    private AccelerateInterpolator accelerateInterpolator;//加速插补器
    private DecelerateInterpolator decelerateInterpolator;//减速插补器
    private ViewPager viewPager;
    private ViewAdapterBase adapter;
    private DataSetObserver dataSetObserver;
    private PageScrollListener scrollListener;
    /**
     * When set, the next indicator update is posted to run later instead of running immediately.
     */
    boolean pendingIndicatorUpdate;
    private OnTabClickListener tabClickListener;


    public interface OnTabClickListener {
        void onTabClick(View v, int position);
    }

    /**
     * Every method has an empty default body, so callers override only the ones they need; being
     * an inner class, each instance needs an enclosing TabIndicatorLayout.
     */
    public abstract class PageScrollListener {
        public void onScrollStateChanged(int state) {
        }

        public void onScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected2(int position) {
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 2dp at density 2.75 gives
     * 5.5 + 0.5 = 6.
     */
    public static int dpToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public TabIndicatorLayout(Context context) {
        this(context, null);
    }

    public TabIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Set before initViews runs, so the radius computed there uses the 2dp height.
        indicatorHeight = dpToPx(context, 2);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(this.context, 40));
        setLayoutParams(layoutParams);
        setFillViewport(true);// 设置占满ScrollView的宽
        initViews();
    }

    private void initViews() {
        // onChanged is the only caller of populateTabs, so tab views exist only after the adapter
        // reports a change.
        dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                populateTabs();
            }

            @Override
            public void onInvalidated() {
            }
        };

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);//方向为水平
        tabContainer.setLayoutParams(tabLayoutParams);
        tabContainer.setGravity(Gravity.CENTER);//居中
        addView(tabContainer);//添加LinearLayout到滑动布局

        accelerateInterpolator = new AccelerateInterpolator();//加速插补器
        decelerateInterpolator = new DecelerateInterpolator();//减速插补器
        indicatorPaint = new Paint();
        indicatorPaint.setColor(Color.parseColor("#4778FF"));
        indicatorPaint.setAntiAlias(true);//抗锯齿
        indicatorWidth = dpToPx(context, 40);
        // Integer division happens before the float widening, e.g. a 5px height gives a radius of
        // 2.
        indicatorRadius = indicatorHeight / 2;//圆角
        indicatorRect = new RectF();

    }

    /**
     * Centres the bar under the current tab and shifts it by the next tab's width times the
     * interpolated offset. The left edge accelerates and the right edge decelerates, so the bar
     * stretches mid-swipe. Example: tab at left 0, width 200, bar 110, next width 200, offset 0.5
     * gives left 0+100-55+200*0.25=95 and right 200-100+55+200*0.75=305.
     */
    private void updateIndicator(int position, float positionOffset) {
        View currentTab = tabContainer.getChildAt(position);
        // Defaults to the current tab, so on the last position the shift uses that tab's own
        // width.
        View nextTab = tabContainer.getChildAt(position);

        final int CHILD_COUNT = tabContainer.getChildCount() - 1;
        if (CHILD_COUNT > position) {
            nextTab = tabContainer.getChildAt(position + 1);
        }

        if (currentTab == null) {
            return;
        }

        indicatorRect.left = currentTab.getLeft() + currentTab.getMeasuredWidth() / 2
                - indicatorWidth / 2 + nextTab.getWidth() * accelerateInterpolator.getInterpolation(positionOffset);
        indicatorRect.right = currentTab.getRight() - currentTab.getMeasuredWidth() / 2
                + indicatorWidth / 2 + nextTab.getWidth() * decelerateInterpolator.getInterpolation(positionOffset);
        // The bar spans the bottom 1.5 indicator heights of the view.
        indicatorRect.top = getHeight() - indicatorHeight * 1.5f;
        indicatorRect.bottom = getHeight();
        invalidate();
    }

    private void populateTabs() {
        // Old children are cleared first, so repeated notifications do not stack duplicate tabs.
        tabContainer.removeAllViews();
        tabCount = adapter.getCount();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Only views without layout params get defaults: an equal weighted share when there
            // are five or fewer tabs, otherwise a fixed screen width / 5.5 (e.g. 1080 / 5.5 gives
            // 196px), so about five and a half tabs fit and the strip scrolls.
            if (view.getLayoutParams() == null) {//当我们没有设置layoutParams时，我们在代码中重新设置
                layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                if (tabCount > 5) {
                    layoutParams = new LinearLayout.LayoutParams((int) (getScreenWidth(context) / 5.5f), LinearLayout.LayoutParams.MATCH_PARENT);
                }
            }
            view.setLayoutParams(layoutParams);
            tabContainer.addView(view);
            // Final copy of i captured by the click listener.
            final int position = i;
            view.setOnClickListener(new OnClickListener() {//设置customview的点击监听事件
                @Override
                public void onClick(View v) {
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(v, position);
                    }
                    viewPager.setCurrentItem(position, true);//当customview被点击时，viewPager必定切换到被点击的这个页面上来
                }
            });
        }

        // Subclass hook runs after all children are added and before the redraw.
        onTabsUpdated();
        invalidate();
    }

    public TabIndicatorLayout setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Each call registers another PagerChangeListener; this class never removes one.
        viewPager.addOnPageChangeListener(new PagerChangeListener());
        return this;
    }

    protected void onTabsUpdated() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn in the layout editor or when there are no tabs.
        if (isInEditMode() || tabCount == 0) {
            return;
        }

        RectF lineRect;
        lineRect = indicatorRect;
        canvas.drawRoundRect(lineRect, indicatorRadius, indicatorRadius, indicatorPaint);//画出滑动指示器
    }

    public TabIndicatorLayout setAdapter(ViewAdapterBase adapter) {
        // The previous adapter's observer is released before the new adapter is stored.
        if (this.adapter != null && this.dataSetObserver != null) {
            this.adapter.unregisterDataSetObserver();
        }
        this.adapter = adapter;
        // The count is stored now, but the tab views are built only when the observer's onChanged
        // fires.
        this.tabCount = adapter.getCount();
        this.adapter.registerDataSetObserver(dataSetObserver);
        return this;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public void setScrollListener(PageScrollListener listener) {
        scrollListener = listener;
    }


    /**
     * 控制滑动指示器的滑动以及文字显示颜色的改变
     */
    private class PagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            if (null != scrollListener) {
                scrollListener.onScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset, int positionOffsetPixels) {
            if (null != scrollListener) {
                scrollListener.onScrolled(position, positionOffset, positionOffsetPixels);
            }
            if (pendingIndicatorUpdate) {//为true时，将指示器的更新post到稍后执行
                pendingIndicatorUpdate = false;
                post(new Runnable() {//调用post()方法后，会将一段代码post到Handle中执行
                    @Override
                    public void run() {
                        updateIndicator(position, positionOffset);//控制滑动指示器的运行
                    }
                });
            } else {
                updateIndicator(position, positionOffset);
            }

            // 滚动标签栏,使当前标签随页面的滑动而移动
            if (position >= 0 && position <= tabCount - 1 && tabContainer.getChildAt(position) != null) {
                int width = tabContainer.getChildAt(position).getWidth();
                int left = (int) (positionOffset * width);
                scrollToTab(position, left);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (null != scrollListener) {
                scrollListener.onPageSelected2(position);
            }
            // On selection, the scroll snaps to the selected tab's left edge with no extra offset.
            scrollToTab(position, 0);
        }

    }


    /**
     * Scrolls so the tab's left edge plus the given pixels sits at the viewport's left. Positions
     * outside the tab range scroll back to 0, and HorizontalScrollView clamps the value to the
     * content width.
     */
    private void scrollToTab(int position, int positionOffsetPixels) {
        final int TAB_COUNT = tabCount;

        if (TAB_COUNT == 0) {
            return;
        }

        int newScrollX = 0;

        if (position >= 0 && position <= TAB_COUNT - 1 && tabContainer.getChildAt(position) != null) {
            newScrollX = tabContainer.getChildAt(position).getLeft() + positionOffsetPixels;
        }

        scrollTo(newScrollX, 0);
    }
}
