/*
 * A TabHost whose tabs are backed by fragments shown in a ViewPager, keeping tab selection and
 * page swipes in step. Each tab gets an empty content view, while its TabInfo holds the fragment
 * class and arguments. The adapter creates the fragment on first request and caches it in the
 * TabInfo. onPageSelected moves the tab and onTabChanged moves the pager to the page with that
 * tag, so either side drives the other. Callers add tabs with addFragmentTab and then call
 * setupPager; to refresh, they call clearAllTabs, re-add tabs and call setupPager again, which
 * keeps fragments of re-added tags.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * 此tabFragment是TabHost形式，但是在手势滑动和ViewPager切换的时，会伴随相应fragment切换的接口
 */
public class TabFragmentPager extends TabHost implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

    // pendingFragments 中的 fragment 在刷新时保留并移到其新的位置，其余的重新创建
    static class TabPagerAdapter extends FragmentStatePagerAdapter {

        private Context context;
        private List<TabInfo> tabs;
        /**
         * Fragments that survive a refresh; set just before setTabs and dropped once
         * notifyDataSetChanged has finished.
         */
        private List<Fragment> pendingFragments;

        TabPagerAdapter(Context context, FragmentManager manager, List<TabInfo> tabs) {
            super(manager);
            // The list is kept by reference, not copied, so tabs added to the same list are seen
            // here after the next notifyDataSetChanged.
            this.tabs = tabs;
            this.context = context;
        }

        public void setTabs(List<TabInfo> tabs) {
            this.tabs = tabs;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int i) {
            TabInfo tabInfo = tabs.get(i);
            // The fragment is created at most once per TabInfo and reused afterwards;
            // Fragment.instantiate builds it by class name through its public no-argument
            // constructor and applies args.
            if (tabInfo.fragment == null) {
                tabInfo.fragment = Fragment.instantiate(context, tabInfo.clazz.getName(), tabInfo.args);
                Log.d("test", "fragment instantiate");
            }
            return tabInfo.fragment;
        }

        public void setPendingFragments(List<Fragment> pendingFragments) {
            this.pendingFragments = pendingFragments;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Cleared after super because super asks getItemPosition for every page during the
            // call; clearing first would remove every page.
            pendingFragments = null;
        }

        @Override
        public int getItemPosition(Object object) {
            // Example: old pages A, B, C, and after refresh tabs are C, A with both pending. C
            // returns 0 and A returns 1, while B returns POSITION_NONE and is removed. Without a
            // pending list, every page is removed and requested again from getItem.
            if (pendingFragments != null && pendingFragments.contains(object)) {
                for (int i = 0; i < tabs.size(); i++) {
                    // Compares by identity, so the position comes from the very fragment instance
                    // stored in a TabInfo.
                    if (tabs.get(i).fragment == object) {
                        return i;
                    }
                }
            }
            return POSITION_NONE;
        }

    }

    // TabSpec 和 Fragment 的映射
    static final class TabInfo {
        /**
         * The tag is the only field equals compares, so two TabInfos with the same tag are equal
         * even with different classes.
         */
        private final String tag;
        private final Class<?> clazz;
        private final Bundle args;
        private Fragment fragment;

        TabInfo(String _tag, Class<?> _class, Bundle _args) {
            tag = _tag;
            clazz = _class;
            args = _args;
        }

        @Override
        public boolean equals(Object o) {
            // Equality by tag lets contains and indexOf in addFragmentTab find the existing entry
            // for a re-added tag.
            return o instanceof TabInfo && o != null && tag.equals(((TabInfo) o).tag);
        }
    }

    public interface OnTagPagerSelectListener {
        public void onTagSelected(int position);
    }

    // 伪造一个空的 tabcontent
    static class DummyTabContentFactory implements TabContentFactory {
        private final Context context;

        public DummyTabContentFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            // A new blank zero-size view per tag; the visible page comes from the ViewPager.
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    public static class SwipeableViewPager extends ViewPager {
        private boolean swipeEnabled = true;

        public SwipeableViewPager(Context context) {
            this(context, null);

        }

        public SwipeableViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // With swiping off, the pager never intercepts touch events from its children, but
            // setCurrentItem still changes pages.
            if (swipeEnabled) {
                return super.onInterceptTouchEvent(ev);
            } else {
                return false;
            }
        }

        public void setSwipeEnabled(boolean swipeEnabled) {
            this.swipeEnabled = swipeEnabled;
        }
    }

    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private OnTagPagerSelectListener pageSelectListener;

    private ArrayList<TabInfo> duplicateTabs; // 上次 clearAllTabs 之后添加的 TabSpec 对应的 TabInfo
    private ArrayList<TabInfo> tabs; // 所有的TabSpec对应的Fragment,去除TabSpec 的 tag 相同的

    public TabFragmentPager(Context context) {
        this(context, null);
    }

    public TabFragmentPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initTabs runs in the constructor so the listener and both lists exist before any
        // addFragmentTab call.
        initTabs();
    }

    private void initTabs() {
        setOnTabChangedListener(this);
        tabs = new ArrayList<TabInfo>();
        duplicateTabs = new ArrayList<TabInfo>();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        prepareContent(getContext());
        // super.setup() finds the TabWidget and content frame among the inflated children, so it
        // must run after inflation; the public setup() below is blocked.
        super.setup();
    }

    @Override
    public void setup() {
        // Blocks the no-argument setup for callers; inflation calls super.setup() directly
        // instead.
        throw new IllegalStateException(
                "Must call setup() that takes a Context and FragmentManager");
    }

    /*
     *  设置 Pager 以及 pagerAdapter
     */
    public void setupPager(Context context, FragmentManager fm, int containerId) {
        viewPager = (ViewPager) findViewById(containerId);
        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);

        // 获取有效的 fragment
        List<Fragment> pendingFragment = new ArrayList<Fragment>();
        // Fragments already created for re-added tags are kept on refresh, at their new position.
        for (TabInfo tabInfo : duplicateTabs) {
            if (tabInfo.fragment != null) {
                pendingFragment.add(tabInfo.fragment);
            }
        }

        // tabs 比 TabWidget 中的 tab 多时，用 duplicateTabs 重建
        if (tabs.size() > getTabWidget().getTabCount()) {
            // Example: tabs held A, B, C; after clearAllTabs and re-adding A and C, the widget has
            // 2 tabs, so tabs becomes [A, C] in add order with their existing TabInfos. When the
            // counts match, the old list stays.
            tabs = new ArrayList<TabInfo>(duplicateTabs);
        }
        // The first call creates the adapter. Later calls set the pending fragments before
        // setTabs, because setTabs triggers the position check that reads them.
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(context, fm, tabs);
            viewPager.setAdapter(pagerAdapter);
        } else { // 更新数据
            pagerAdapter.setPendingFragments(pendingFragment);
            pagerAdapter.setTabs(tabs);
            for (Fragment fragment : pendingFragment) {
                // Fragments kept through the refresh are flagged as visible to the user again.
                fragment.setUserVisibleHint(true);
            }
        }
    }

    /*
     * Fragment开始时为null，由 pagerAdapter 的 getItem 实例化
     */
    public void addFragmentTab(TabSpec tabSpec, Class<? extends Fragment> clss, Bundle args) {
        // Every tab gets the empty content view; its page lives in the pager.
        tabSpec.setContent(new DummyTabContentFactory(getContext()));
        final String tag = tabSpec.getTag();
        TabInfo info = new TabInfo(tag, clss, args);
        addTab(tabSpec);
        // A tag already in tabs keeps its existing TabInfo and any fragment already created.
        // duplicateTabs records that same instance, so setupPager finds its fragment as pending.
        if (!tabs.contains(info)) {
            tabs.add(info);
        }
        duplicateTabs.add(tabs.get(tabs.indexOf(info)));
    }

    /**
     * Counts unique tags in tabs, which can differ from the widget's tab count between
     * clearAllTabs and the next setupPager.
     */
    public int getTabCount() {
        return tabs.size();
    }

    public void setOnTagPagerSelectListener(OnTagPagerSelectListener listener) {
        pageSelectListener = listener;
    }

    public void setSwipeEnabled(boolean enabled) {
        if (viewPager instanceof SwipeableViewPager) {
            ((SwipeableViewPager) viewPager).setSwipeEnabled(enabled);
        }
    }

    public Fragment getCurrentFragment() {

        // Null before setupPager, when the current index is past tabs, or when getItem has not yet
        // created that tab's fragment.
        if (viewPager != null && viewPager.getCurrentItem() < tabs.size()) {
            return tabs.get(viewPager.getCurrentItem()).fragment;
        }

        return null;
    }

    public Fragment getFragmentAt(int position) {
        // Positions at or past the end give null, as does a tab whose fragment has not been
        // created yet.
        if (position < tabs.size()) {
            return tabs.get(position).fragment;
        }
        return null;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Moving the tab calls onTabChanged, which asks the pager for the page it already shows.
        setCurrentTab(position);
        if (pageSelectListener != null) {
            pageSelectListener.onTagSelected(position);
        }
    }

    @Override
    public void onTabChanged(String tabTag) {
        // The page index is the tag's position in tabs; a tag not found leaves the page as is, and
        // a match jumps without animation.
        int i = 0;
        for (TabInfo tabInfo : tabs) {
            if (tabTag.equals(tabInfo.tag)) {
                viewPager.setCurrentItem(i, false);
                break;
            }
            i++;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Only the current tab's tag is added to the saved state.
        ss.currentTag = getCurrentTabTag();
        return ss;
    }

    @Override
    public void clearAllTabs() {
        // The widget is null until super.setup() has run, so the superclass call is skipped then;
        // tabs is left in place for setupPager to compare against.
        if (getTabWidget() != null) {
            super.clearAllTabs();
        }
        duplicateTabs.clear();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Selecting by the saved tag restores the tab, which through onTabChanged also moves the
        // pager once it exists.
        setCurrentTabByTag(ss.currentTag);
    }

    static class SavedState extends BaseSavedState {
        String currentTag;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentTag = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(currentTag);
        }

        @Override
        public String toString() {
            return "FragmentTabHost.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " curTab=" + currentTag + "}";
        }

        /**
         * Parcelable needs this static CREATOR to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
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

    // 添加附加的初始化
    private void prepareContent(Context context) {
        // empty
    }

}
