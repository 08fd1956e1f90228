/*
 * Pager adapter over a fixed list of device fragments: the page count is the list size, and
 * position n shows the fragment at index n. The list is kept by reference, not copied.
 */
package com.xiaomi.router.device;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class DeviceFragmentAdapter extends FragmentPagerAdapter {

    private List<DeviceBaseFragment> fragments;

    public DeviceFragmentAdapter(List<DeviceBaseFragment> list, FragmentManager fm) {
        super(fm);
        fragments = list;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
