/*
 * Guest Wi-Fi screen that shows its mode pages in a ViewPager under a tab indicator. The pages are
 * built only in onInfoLoaded, once the base class has loaded the router's guest Wi-Fi info. From
 * the enabled, shared and type flags it picks the page to open. On restart it notifies the visible
 * page again, and refreshView passes a refresh to every page. The adapter reads the activity's two
 * lists directly, so each title index must match its fragment index.
 */
package com.xiaomi.router.module.guestwifi;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.viewpagerindicator.TabPageIndicator;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;

import java.util.ArrayList;
import java.util.List;

public class GuestWiFiActivityV2 extends GuestWiFiActivityV2Base {
    @BindView(R.id.tab_page_indicator)
    TabPageIndicator mPageIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Parallel to pageTitles: position i in both lists describes one page.
     */
    private List<BaseModeFragment> modeFragments = new ArrayList<>(3);
    private List<String> pageTitles = new ArrayList<>(3);

    @Override
    protected void initView() {
        setContentView(R.layout.guest_wifi_activity_v2);
        ButterKnife.bind(this);
    }

    @Override
    protected void onInfoLoaded(CoreResponseData.GuestWiFiInfo info) {
        super.onInfoLoaded(info);
        // Each call appends, so the lists grow again if the info is loaded more than once.
        modeFragments.add(new PasswordModeFragment());
        pageTitles.add(getString(R.string.guest_wifi_tool_title));

        InfoPagerAdapter adapter = new InfoPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mPageIndicator.setViewPager(mViewPager);

        // Disabled opens page 0, and enabled but not shared opens the last page. Shared opens page
        // 1 only when the version is V3 or later and the type is "business"; otherwise it opens
        // page 0.
        boolean enabled = info.isEnabled();
        int page = 0;
        if (enabled) {
            boolean shared = info.isShared();
            if (!shared) {
                page = modeFragments.size() - 1;
            } else {
                boolean businessMode = GuestWiFiConstants.getVersion().ordinal() >= GuestWiFiConstants.Version.V3.ordinal()
                        && "business".equals(info.getType());
                page = businessMode ? 1 : 0;
            }
        } else {
            page = 0;
        }
        mPageIndicator.setCurrentItem(page);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (getGuestWifiInfo() != null) {
            int pos = mViewPager.getCurrentItem();
            // Range check so an out-of-range pager position never indexes the list.
            if (pos >= 0 && pos < modeFragments.size()) {
                modeFragments.get(pos).onModeSelected();
            }
            ignoreRouterSwitch = true;
        }
    }

    @Override
    protected void refreshView() {
        for (BaseModeFragment fragment : modeFragments) {
            fragment.refresh();
        }
    }

    /**
     * Hands out the activity's own fragment instances, so the count and titles always follow the
     * current list contents.
     */
    private class InfoPagerAdapter extends FragmentPagerAdapter {

        private InfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return modeFragments.get(position);
        }

        @Override
        public int getCount() {
            return modeFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }
    }
}
