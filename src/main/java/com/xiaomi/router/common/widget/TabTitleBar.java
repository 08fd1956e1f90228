/*
 * Tab strip that keeps tab views and page fragments in two parallel lists that share an index. A
 * tab click moves the ViewPager to that page. The page change then selects the tab, so the pager
 * drives all selection. setupViewPager must run before any tab is clicked.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TabTitleBar extends LinearLayout implements View.OnClickListener {
    /**
     * Index i here matches index i in fragments and the tag set on the tab.
     */
    List<View> tabViews = new ArrayList<View>();
    List<TabBaseFragment> fragments = new ArrayList<TabBaseFragment>();
    /**
     * -1 means no tab is selected yet.
     */
    private int selectedIndex = -1;
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;

    public TabTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TabTitleBar(Context context) {
        this(context, null);
    }

    /**
     * The pager shows the fragments of the added tabs; a page swipe selects the matching tab.
     */
    public void setupViewPager(FragmentActivity activity, ViewPager pager) {
        viewPager = pager;
        // The adapter reads the shared fragment list on demand, so tabs added before or after
        // setup both appear.
        pagerAdapter = new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectedTab(position);
            }
        });
    }

    /**
     * Adds a tab view and its page; the tab's tag is its index, which onClick reads.
     */
    public void addTab(View tab, TabBaseFragment fragment) {
        // The tag is the list size before the add, which is this tab's new index: 0 for the first
        // tab, 1 for the second.
        tab.setTag(Integer.valueOf(tabViews.size()));
        tab.setOnClickListener(this);
        tabViews.add(tab);
        fragments.add(fragment);
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The index must refer to an added tab; otherwise the new tab is null. Re-selecting the
     * current index does nothing.
     */
    public void setSelectedTab(int index) {
        if (selectedIndex != index) {
            View current = getCurrentTab();
            if (current != null) {
                current.setSelected(false);
            }
            selectedIndex = index;
            View tab = getCurrentTab();
            tab.setSelected(true);
        }
    }

    public int getTabCount() {
        return fragments.size();
    }

    public int getCurrentTabIndex() {
        return selectedIndex;
    }

    public TabBaseFragment getCurrentFragment() {
        return getFragment(selectedIndex);
    }

    public TabBaseFragment getFragment(int index) {
        return (index >= 0 && index < fragments.size()) ? fragments.get(index) : null;
    }

    public View getCurrentTab() {
        return getTab(selectedIndex);
    }

    public View getTab(int index) {
        return (index >= 0 && index < tabViews.size()) ? tabViews.get(index) : null;
    }

    @Override
    public void onClick(View view) {
        Integer index = (Integer) view.getTag();
        if (index != null) {
            // Animates to the page. The resulting onPageSelected callback is what updates the tab
            // selection.
            viewPager.setCurrentItem(index.intValue(), true);
        }
    }
}
