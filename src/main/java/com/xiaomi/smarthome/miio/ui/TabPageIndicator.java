/*
 * Keeps a row of clickable tabs in step with a ViewPager in both directions. A tap on a tab moves
 * the pager, and the pager's page-selected callback then selects that tab and scrolls it to the
 * centre. The indicator registers itself as the pager's page-change listener and passes every
 * callback on to its own listener. notifyDataSetChanged rebuilds all tabs from the adapter, so it
 * must run after the pager's pages change.
 */
package com.xiaomi.smarthome.miio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A row of tabs over a ViewPager, one per page, titled with the adapter's page titles (and its
 * icons when it is an IconPagerAdapter). Tapping a tab shows its page; the tab of the page shown
 * is selected and scrolled into view. Page changes are passed on to the listener set here.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
    /**
     * This LinearLayout is the only child of the scroll view; it holds one tab per page, in page
     * order.
     */
    private final LinearLayout tabLayout;
    private androidx.viewpager.widget.ViewPager viewPager;
    private androidx.viewpager.widget.ViewPager.OnPageChangeListener listener;
    private int selectedIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(androidx.viewpager.widget.ViewPager pager) {
        // Setting the same pager again returns early without rebuilding the tabs, so adapter
        // changes need an explicit notifyDataSetChanged.
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        // The adapter is required because notifyDataSetChanged reads the page count and titles
        // from it.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(androidx.viewpager.widget.ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Needs a pager set by setViewPager, because it reads the pager's adapter straight away.
     */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            // A page without a title gets an empty tab that can still be tapped.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            if (iconAdapter != null) {
                // The icon goes in the top drawable slot, above the title.
                tab.setCompoundDrawablesWithIntrinsicBounds(0, iconAdapter.getIconResId(i), 0, 0);
            }
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap only moves the pager; the tab is highlighted later, when the pager
                    // reports the new page through onPageSelected.
                    viewPager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 gives every tab the same weight.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (selectedIndex >= count) {
            selectedIndex = count - 1;
        }
        // Marks the pager's current page over the rebuilt tabs. With zero pages there are no tabs,
        // so the loop in setCurrentItem does nothing.
        setCurrentItem(Math.max(0, viewPager.getCurrentItem()));
        requestLayout();
    }

    public void setCurrentItem(int item) {
        selectedIndex = item;
        // When the call comes from onPageSelected the pager is already on this page, so it is not
        // moved again.
        if (viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            tab.setSelected(i == item);
            if (i == item) {
                // Centres the tab. For example, a 400 px wide view and a 100 px tab at left 250
                // give a scroll of 250 - (400 - 100) / 2 = 100, so the tab sits at 150 to 250,
                // around the middle at 200. The scroll view clamps this, so tabs near either end
                // only scroll as far as the row allows.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tab row is updated before the outer listener hears of the new page.
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
